/* Stand-in for the Facebook Android SDK's GraphRequest: only the members this app calls. Answers from the local identity, without network. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public interface GraphJSONArrayCallback {
		void onCompleted(JSONArray objects, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final Callback callback;

	private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "me", new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				callback.onCompleted(response.getJSONObject(), response);
			}
		});
	}

	public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
		return new GraphRequest(accessToken, "me/friends", new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				JSONObject json = response.getJSONObject();
				callback.onCompleted(json == null ? null : json.optJSONArray("data"), response);
			}
		});
	}

	public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
		return new GraphRequest(accessToken, graphPath, callback);
	}

	/** The stand-in always answers id and name, whatever fields are asked for. */
	public void setParameters(Bundle parameters) {
	}

	/** Answers on the main thread, as the SDK does. */
	public void executeAsync() {
		// Returns nothing; the SDK's executeAsync returns a GraphRequestAsyncTask and fetches on a
		// background thread.
		final GraphResponse response = answer();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(response);
			}
		});
	}

	/** me and the local identity's own id give its id and name; me/friends gives an empty list; anything else is unknown. */
	private GraphResponse answer() {
		if (accessToken == null) {
			return new GraphResponse(null, new FacebookRequestError("No access token"));
		}
		try {
			if ("me/friends".equals(graphPath)) {
				return new GraphResponse(new JSONObject().put("data", new JSONArray()), null);
			}
			if ("me".equals(graphPath) || FacebookSdk.getStubUserId().equals(graphPath)) {
				JSONObject me = new JSONObject()
						.put("id", FacebookSdk.getStubUserId())
						.put("name", FacebookSdk.getStubUserName());
				return new GraphResponse(me, null);
			}
		} catch (JSONException e) {
			return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
		}
		return new GraphResponse(null, new FacebookRequestError("Unknown path " + graphPath));
	}
}
