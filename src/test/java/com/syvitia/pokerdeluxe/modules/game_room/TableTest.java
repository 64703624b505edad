package com.syvitia.pokerdeluxe.modules.game_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.TestApp;
import com.syvitia.pokerdeluxe.modules.graphics.GameRoom;
import com.syvitia.stubserver.Player;
import com.syvitia.stubserver.StubServer;
import com.syvitia.stubserver.TableReplies;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The table against the server stand-in's table (TableReplies): join, sit, play, chat, leave. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TableTest {
	private StubServer server;
	private Player me;
	private ActivityGameRoom room;

	@Before
	public void setUp() throws Exception {
		server = TestApp.startServer();
		me = TestApp.loginGuest(server, "Tester");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Pumps the main looper and the table's frames (the render thread's doUpdate) until cond holds. */
	static void pump(BooleanSupplier cond) throws InterruptedException {
		assertTrue("timed out", TestApp.waitFor(() -> {
			GameRoom.getInstance().doUpdate(0.1f);
			return cond.getAsBoolean();
		}, 10000));
	}

	/** Quick play from the home screen: the room id -10 in the extras, as ActivityHome sends it. */
	private void joinByQuickPlay() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putInt(ActivityGameRoom.KEY_ROOM_ID, -10);
		Intent intent = new Intent(MyApplication.getInstance(), ActivityGameRoom.class).putExtras(bundle);
		room = Robolectric.buildActivity(ActivityGameRoom.class, intent).setup().get();
		pump(() -> GameRoomMgr.getInstance().getRoomID() == TableReplies.ROOM_ID
				&& room.findViewById(R.id.game_room_loading_panel).getVisibility() == View.GONE);
	}

	/** Saves the screen (the drawn table under the views) as target/screens/table-NAME.png. */
	private void screen(String name) throws Exception {
		View root = room.findViewById(R.id.game_room_surface).getRootView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		GameRoom.getInstance().doDraw(canvas);
		// the views over the table, without the window background that the surface shows through
		View content = room.findViewById(android.R.id.content);
		int[] at = new int[2];
		content.getLocationInWindow(at);
		canvas.translate(at[0], at[1]);
		content.draw(canvas);
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "table-" + name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void quickPlayJoinsATableAndShowsItsSeats() throws Exception {
		joinByQuickPlay();
		for (int seat : TableReplies.BOT_SEATS) {
			SeatInfo s = GameRoomMgr.getInstance().getSeatInfo(seat);
			assertEquals(TableReplies.of(me).seatPlayer(seat).userId, s.getUserID());
			assertEquals(5000, s.getChipRemain());
		}
		pump(() -> "Alice".equals(GameRoomMgr.getInstance().findRoomPlayer(900001).getName()));
		screen("join");
	}
}
