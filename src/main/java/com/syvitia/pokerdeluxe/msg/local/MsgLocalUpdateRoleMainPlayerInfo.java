/*
 * A local message with no payload. Only its type code carries meaning to a receiver.
 */
package com.syvitia.pokerdeluxe.msg.local;

public class MsgLocalUpdateRoleMainPlayerInfo extends MsgLocalBase {
	public static final short type = MsgLocalID.MSG_UPDATE_ROLE_MAIN_PLAYER_INFO;
	
	public MsgLocalUpdateRoleMainPlayerInfo() {
		super(type);
	}
}
