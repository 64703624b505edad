/*
 * Carries a room's surplus-chip pool notice of user, returned bet and seat id. The byte
 * constructor decodes one, and the no-argument constructor fills one for the local player.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;

/**
 * @ClassName MsgReturnPoolInfo
 * @Description 房间   多余筹码池信息
 */
public class MsgReturnPoolInfo extends MsgBase {
	public static final short type = 8568;
	public static final short size = 8;
	public long userId;
	//多余筹码
	public long returnBet;
	//座位号
	public byte seatId;


	public MsgReturnPoolInfo() {
		super(type, size);
		this.returnBet = 1000;
		// The seat id comes from GameRoomMgr's seat record for RoleMainPlayer's user id and is
		// cast down to a byte.
		this.seatId = (byte) GameRoomMgr.getInstance().getSeatInfoByUserId(RoleMainPlayer.getInstance().getUserID()).getSeatId();
	}


	public MsgReturnPoolInfo(byte data[]) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean pack(RawDataOutputStream outstream) {
		return false;
	}

	@Override
	public boolean unpack(RawDataInputStream instream) {
		userId = instream.readLong();
		returnBet = instream.readLong();
		seatId = instream.readByte();
		return true;
	}

	@Override
	public String toString() {
		return "MsgReturnPoolInfo [userId=" + userId
				+ ", returnBet=" + returnBet
				+ ", seatId=" + seatId + "]";
	}

}
