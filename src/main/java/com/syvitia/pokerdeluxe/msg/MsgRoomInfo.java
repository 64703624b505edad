/*
 * Holds a full room snapshot: user id, a NetRoomInfo, nine seats, banker, smallBlind and bigBlind
 * bytes, five public cards, eight pools, two hand cards, padding and nine per-seat trophy values.
 * unpack also copies each trophy value into its matching seat, so the seats carry it after
 * decoding.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRoomInfo extends MsgBase {
	public final static short type = 2006;
	public final static short size = 420;
	public long userID;
	public NetRoomInfo RoomInfo;
	public NetSeatInfo[] seats;
	public byte banker;
	public byte smallBlind;
	public byte bigBlind;
	public byte[] publicCards;
	public long[] pools;
	public byte[] handCards;
	public byte[] _dummy = new byte[2];      //+2 字节对齐
	public int[] seatWeekTournamentTrinket;  //周赛奖杯

	public long getBigBlind() {
		// 2L makes the product a long: a small blind of 500 gives a big blind of 1000.
		return RoomInfo.smallBlind * 2L;
	}

	public long getSmallBlind() {
		return RoomInfo.smallBlind;
	}

	public MsgRoomInfo() {
		super(type, size);
		RoomInfo = new NetRoomInfo();
		// These lengths (9 seats, 5 cards, 8 pools, 2 hand cards, 9 trophies) fix how much pack
		// and unpack move and must match those in the byte constructor.
		seats = new NetSeatInfo[9];
		publicCards = new byte[5];
		pools = new long[8];
		handCards = new byte[2];
		seatWeekTournamentTrinket = new int[9];
	}

	public MsgRoomInfo(byte[] data) {
		super(type, size);
		RoomInfo = new NetRoomInfo();
		seats = new NetSeatInfo[9];
		publicCards = new byte[5];
		pools = new long[8];
		handCards = new byte[2];
		seatWeekTournamentTrinket = new int[9];
		fromBytes(data);
	}

	@Override
	public boolean pack(RawDataOutputStream outstream) {
		outstream.writeLong(userID);
		RoomInfo.pack(outstream);
		for (int i = 0; i < seats.length; i++) {
			seats[i].pack(outstream);
		}

		outstream.writeByte(banker);
		outstream.writeByte(smallBlind);
		outstream.writeByte(bigBlind);
		outstream.writeBytes(publicCards);
		outstream.writeLongs(pools);
		outstream.writeBytes(handCards);
		outstream.writeBytes(_dummy);
		outstream.writeInts(seatWeekTournamentTrinket);

		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream instream) {
		userID = instream.readLong();
		RoomInfo.unpack(instream);
		for (int i = 0; i < seats.length; i++) {
			// Each seat is replaced by a new NetSeatInfo before reading, so earlier seat objects
			// are not reused.
			seats[i] = new NetSeatInfo();
			seats[i].unpack(instream);
		}

		banker = instream.readByte();
		smallBlind = instream.readByte();
		bigBlind = instream.readByte();
		instream.readBytes(publicCards);
		instream.readLongs(pools);
		instream.readBytes(handCards);
		instream.readBytes(_dummy);
		instream.readInts(seatWeekTournamentTrinket);

		// This loop runs after the trophy array is read and relies on both arrays having nine
		// entries.
		for (int i = 0; i < seats.length; i++) {
			seats[i].weekTournamentTrinket = seatWeekTournamentTrinket[i];
		}


		return true;
	}

}
