/*
 * Decodes a fixed-layout profile reply: playerSince, buddy count, biggest pot and five best-hand
 * ints, then four win counters, a compare value, and four gift item ids followed by their four
 * timestamps. pack writes the same fields in the same order. The 88-byte size is 4 + 4 + 8 + 20 +
 * 20 + 16 + 16.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespUserProfileInfo extends MsgBase {
	public final static short type = 2191;
	public final static short size = 88;
	public int playerSince;
	public int buddyCount;
	public long biggestPotWon;
	public int[] bestHand = new int[5];

	public int handsPlayed;
	// 赢的手数
	public int handsWon;
	// 锦标赛赢得场
	public int sngWon;
	// 对决赢得场
	public int shootoutWon;
	// 比较成绩的值
	public int compareValue;
	// 用来表示最近赠送的某个礼物的itemID
	public int[] recentGiftItemId = new int[4];
	// 用来表示上面itemID所对应的时间戳
	public int[] recentGiftTimeStamp = new int[4];

	public MsgRespUserProfileInfo(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean unpack(RawDataInputStream instream) {
		playerSince = instream.readInt();
		buddyCount = instream.readInt();
		biggestPotWon = instream.readLong();
		// Each array is moved element by element as ints, so its length fixes the bytes consumed.
		// Resizing bestHand or either gift array shifts every later field.
		for (int i = 0; i < bestHand.length; i++) {
			bestHand[i] = instream.readInt();
		}

		handsPlayed = instream.readInt();
		handsWon = instream.readInt();
		sngWon = instream.readInt();
		shootoutWon = instream.readInt();
		compareValue = instream.readInt();

		for (int i = 0; i < recentGiftItemId.length; i++) {
			recentGiftItemId[i] = instream.readInt();
		}

		// All timestamps follow all four item ids rather than being interleaved, so index i in
		// each array describes the same gift.
		for (int i = 0; i < recentGiftTimeStamp.length; i++) {
			recentGiftTimeStamp[i] = instream.readInt();
		}
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream outstream) {
		outstream.writeInt(playerSince);
		outstream.writeInt(buddyCount);
		outstream.writeLong(biggestPotWon);
		for (int i = 0; i < bestHand.length; i++) {
			outstream.writeInt(bestHand[i]);
		}

		outstream.writeInt(handsPlayed);
		outstream.writeInt(handsWon);
		outstream.writeInt(sngWon);
		outstream.writeInt(shootoutWon);
		outstream.writeInt(compareValue);

		for (int i = 0; i < recentGiftItemId.length; i++) {
			outstream.writeInt(recentGiftItemId[i]);
		}

		for (int i = 0; i < recentGiftTimeStamp.length; i++) {
			outstream.writeInt(recentGiftTimeStamp[i]);
		}

		return true;
	}

}
