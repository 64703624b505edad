/*
 * Tests the message layer in two ways: a sit-down request is turned into bytes and parsed back,
 * with its header bytes checked, and a net message is routed by MessageMgr to a handler method
 * registered by name.
 */
package com.syvitia.pokerdeluxe.msg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	@Test
	public void requestRoundTripsThroughTheWireFormat() {
		MsgRequestSitDown sent = new MsgRequestSitDown();
		sent.userID = 0x0102030405060708L;
		sent.seatID = 4;
		sent.buyIn = 25000;
		byte[] bytes = sent.toBytes();

		// The size in the header counts the whole message, header included.
		assertEquals(24, bytes.length);
		// little-endian header: size (header included), then type 2007
		assertArrayEquals(new byte[] { 24, 0, (byte) 0xD7, 0x07 }, new byte[] { bytes[0], bytes[1], bytes[2], bytes[3] });
		// The first body byte is the low byte of userID (0x08), so fields are little-endian too.
		assertEquals(8, bytes[4]);

		MsgRequestSitDown read = new MsgRequestSitDown();
		assertTrue(read.fromBytes(bytes));
		assertEquals(sent.userID, read.userID);
		assertEquals(4, read.seatID);
		assertEquals(25000, read.buyIn);

		// Zeroing the type's low byte turns 2007 into 0x0700, so parsing must refuse the bytes.
		bytes[2] = 0;
		assertFalse("a wrong type is refused", new MsgRequestSitDown().fromBytes(bytes));
	}

	public static class Recorder extends MessageHandler {
		short gotType;
		byte[] gotData;

		@Override
		public void onRegisterNetMessage() {
			// The string must match a method name of this class, since that is how the message is
			// routed to onTest.
			registerNetMessage((short) 31000, "onTest");
		}

		@Override
		public void onRegisterLocalMessage() {
		}

		public void onTest(short type, short size, byte[] data) {
			gotType = type;
			gotData = data;
		}
	}

	@Test
	public void netMessageReachesTheMethodRegisteredByName() {
		Recorder recorder = new Recorder();
		byte[] data = { 1, 2, 3 };
		assertTrue(MessageMgr.getInstance().sendNetMessage((short) 31000, (short) 7, data));
		// Delivery is posted to the main looper, so nothing is recorded until the looper is idled.
		ShadowLooper.idleMainLooper();
		assertEquals(31000, recorder.gotType);
		assertArrayEquals(data, recorder.gotData);
		// No handler registered 31001, so sending it returns false.
		assertFalse("no handler for an unknown type", MessageMgr.getInstance().sendNetMessage((short) 31001, (short) 4, data));
	}
}
