/* Stand-in for the Facebook Android SDK's GameRequestContent: only the members this app calls. The stand-in sends no request, so the content is not kept. */
package com.facebook.share.model;

public final class GameRequestContent {

	public enum ActionType {
		SEND
	}

	private GameRequestContent() {
	}

	public static class Builder {
		public Builder setMessage(String message) {
			return this;
		}

		public Builder setTitle(String title) {
			return this;
		}

		public Builder setTo(String to) {
			return this;
		}

		public Builder setActionType(ActionType actionType) {
			return this;
		}

		public Builder setObjectId(String objectId) {
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent();
		}
	}
}
