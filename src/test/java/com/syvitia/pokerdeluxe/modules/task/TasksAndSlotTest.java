/*
 * Robolectric tests of the task list and the slot machine, both reached from Home, against a stub
 * server. Each test starts the server, logs in a guest and takes Home from WeekTest.home. Teardown
 * stops the server, closes screens and resets the static free-play flag. openTasks clicks Home's
 * task entry and builds ActivityTasks from the captured intent. openSlot clicks Home's slot icon
 * and waits until the bet label reads "10". pull fakes a drag of the lever. spinUntil drives the
 * paused main looper by hand, drawing the dialog between batches so the reels can advance. The
 * tests cover task tabs, claiming a finished task, opening and free-playing the slot, a paid spin,
 * the lever hint, the pay table, and too little gold.
 */
package com.syvitia.pokerdeluxe.modules.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.Constant;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.TestApp;
import com.syvitia.pokerdeluxe.modules.mall.ActivityMall;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.slot.DialogRewardTable;
import com.syvitia.pokerdeluxe.modules.slot.DialogSlot;
import com.syvitia.pokerdeluxe.modules.slot.DrawTriangleView;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTest;
import com.syvitia.pokerdeluxe.widget.SwitchTab;
import com.syvitia.stubserver.Player;
import com.syvitia.stubserver.StubServer;
import com.syvitia.stubserver.TaskReplies;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TasksAndSlotTest {
	private StubServer server;
	private Player player;
	/**
	 * Home hosts both the task entry and the slot icon that the tests click.
	 */
	private ActivityHome home;

	@Before
	public void login() throws Exception {
		server = TestApp.startServer();
		player = TestApp.loginGuest(server, "Tester");
		home = WeekTest.home();	// the terms agreed to, so Home sets up its slot entry
	}

	@After
	public void stop() {
		server.stop();
		WeekTest.closeScreensAndLogOut();
		// A static flag that the free-play test turns on; clearing it keeps later tests out of
		// free play.
		Constant.isFreePlay = false;
	}

	private ActivityTasks openTasks() {
		// Called directly with a null view. The intent Robolectric recorded is then built into the
		// tasks activity, because Robolectric does not launch it.
		home.onTaskClicked(null);
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(ActivityTasks.class, intent).setup().get();
	}

	/** The list's rows once laid out, keyed by task name. */
	private static View row(ListView list, String name) throws Exception {
		// Only laid-out rows are children, so this waits until every adapter item has one; the
		// search below scans children only and fails with the row name if none matches.
		assertTrue(TestApp.waitFor(() -> list.getChildCount() == list.getAdapter().getCount(), 3000));
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.listitem_task_name)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void tasksAreListedPerTabWithProgress() throws Exception {
		ActivityTasks tasks = openTasks();
		ListView list = tasks.findViewById(R.id.layout_dialy_tasks_listview2);
		assertEquals(3, list.getAdapter().getCount());
		View regular = row(list, "Regular");
		// The stub's progress of 3 hands out of 20 shows as "3/20".
		assertEquals("3/20", ((TextView) regular.findViewById(R.id.listitem_task_progress)).getText().toString());
		assertEquals("Play 20 hands.", ((TextView) regular.findViewById(R.id.listitem_task_desc)).getText().toString());
		assertEquals("5,000 chips", ((TextView) regular.findViewById(R.id.listitem_task_reward)).getText().toString());

		((SwitchTab) tasks.findViewById(R.id.layout_task_switchtab)).setSelection(1);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Completed", ((TextView) row(list, "First win").findViewById(R.id.listitem_task_action)).getText().toString());
	}

	@Test
	public void onlyAFinishedTaskCanBeClaimedAndItPays() throws Exception {
		ActivityTasks tasks = openTasks();
		ListView list = tasks.findViewById(R.id.layout_dialy_tasks_listview2);
		// An unfinished task, such as Regular at 3/20, hides its action button entirely.
		assertEquals(View.GONE, row(list, "Regular").findViewById(R.id.listitem_task_action).getVisibility());
		View claim = row(list, "Warm up").findViewById(R.id.listitem_task_action);
		assertEquals("Claim", ((TextView) claim).getText().toString());
		long chips = RoleMainPlayer.getInstance().getChips();

		claim.performClick();
		// Waits for both the success dialog and the 1,000-chip rise in the client balance, since
		// either may arrive first.
		assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogCliamTaskSuccess
				&& RoleMainPlayer.getInstance().getChips() == chips + 1000, 5000));
		TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_claim_task_success_tip);
		assertEquals("Task \"Warm up\" done: you got 1,000 chips and 10 exp.", tip.getText().toString());
		// After the claim, the client's task 1 moves to status 2.
		assertTrue(TestApp.waitFor(() -> TaskMgr.getInstance().findTask((short) 1).status == 2, 3000));
	}

	private DialogSlot openSlot() throws Exception {
		home.findViewById(R.id.ivSlotWnd).performClick();
		DialogSlot slot = (DialogSlot) ShadowDialog.getLatestDialog();
		// The bet label reading "10" is what marks the dialog as loaded before the tests use it.
		assertTrue(TestApp.waitFor(() -> "10".equals(text(slot, R.id.tvBetGoldThree)), 3000));
		return slot;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Drags the lever's ball from the top to the bottom of the bar, as a player pulls it. */
	private static void pull(Dialog slot) throws Exception {
		View bar = slot.findViewById(R.id.viewDrawBar);
		// The bar has zero height until laid out, and the touch coordinates depend on its size.
		assertTrue(TestApp.waitFor(() -> bar.getHeight() > 0, 2000));
		long t = SystemClock.uptimeMillis();
		// Touches 2 pixels in from the right edge; the drag goes from y 2 down to the bar's full
		// height.
		float x = bar.getWidth() - 2;
		// Down, move and up are spaced 50 ms apart and share the down time t, forming one gesture.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 2, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, bar.getHeight(), 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, bar.getHeight(), 0));
	}

	@Test
	public void slotOpensFromHomeAndByItselfOnAFreePlay() throws Exception {
		DialogSlot slot = openSlot();
		assertEquals("Slot machine", text(slot, R.id.tvTitleFree));
		slot.findViewById(R.id.btnClose).performClick();
		assertFalse(slot.isShowing());

		// The server grants a free play, and the client raises Constant.isFreePlay in response.
		TaskReplies.grantFreePlay(server, player);
		assertTrue(TestApp.waitFor(() -> Constant.isFreePlay, 3000));
		// A second Home start should open the slot by itself when free play is on.
		Robolectric.buildActivity(ActivityHome.class).setup();
		// Home opens the slot, then its other popups (the rate dialog on this second start)
		Dialog free = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Other popups may be shown after the slot, so every shown dialog is scanned and the
			// last showing DialogSlot is kept.
			free = d instanceof DialogSlot && d.isShowing() ? d : free;
		}
		assertTrue(free != null);
		assertEquals("Free spin!", text(free, R.id.tvTitleFree));
	}

	/** Runs the looper's tasks one at a time, drawing the slot between them (its reels re-post themselves until drawn onto their result). */
	private static boolean spinUntil(Dialog slot, BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
		// An offscreen 800×600 bitmap serves only as the drawing target.
		Canvas screen = new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			// Runs at most 20 tasks per round, so drawing and the condition check still happen
			// while the reels keep re-posting work.
			for (int i = 0; i < 20 && !looper.isIdle(); i++) {
				looper.runOneTask();
			}
			slot.getWindow().getDecorView().draw(screen);
			if (condition.getAsBoolean()) {
				return true;
			}
			// The timeout runs on wall-clock time, with a 5 ms pause between rounds.
			Thread.sleep(5);
		}
		return false;
	}

	/** Home's slot: the result refreshes the chips on Home's user panel. */
	@Test
	public void spinWithAChosenBetShowsTheResultAndUpdatesTheBalance() throws Exception {
		DialogSlot slot = openSlot();
		long chips = RoleMainPlayer.getInstance().getChips();
		// Picks the second bet option, which costs 5 gold per the comment below.
		slot.findViewById(R.id.lyGoldMultiple2).performClick();
		pull(slot);
		// group 25 pays 1,000 at the bet's ratio 5; the bet costs 5 of the 10 gold
		assertTrue(spinUntil(slot, () -> "$5K".equals(text(slot, R.id.tvWonChip)) && "5".equals(text(slot, R.id.tvBetGold)), 10000));
		// Home's chip label gets the 5,000 win, formatted as "$" with comma grouping.
		assertEquals(String.format("$%,d", chips + 5000), ((TextView) home.findViewById(R.id.home_chips)).getText().toString());
		// 10 gold minus the 5-gold bet leaves 5.
		assertEquals(5, RoleMainPlayer.getInstance().getGolds());
	}

	/** The lever hint closes after a pull; started again, it shows. */
	@Test
	public void theLeverHintShowsAgainWhenRestarted() throws Exception {
		DialogSlot slot = openSlot();
		DrawTriangleView hint = slot.findViewById(R.id.viewTriangle);
		assertEquals(View.VISIBLE, hint.getVisibility());
		pull(slot);
		// The hint hides as soon as the lever is pulled.
		assertEquals(View.GONE, hint.getVisibility());
		hint.start();
		assertEquals(View.VISIBLE, hint.getVisibility());
	}

	@Test
	public void rewardTableOpensFromTheSlot() throws Exception {
		DialogSlot slot = openSlot();
		slot.findViewById(R.id.btnPaytable).performClick();
		Dialog table = ShadowDialog.getLatestDialog();
		assertTrue(table instanceof DialogRewardTable && table.isShowing());
		// The pay table's own close button dismisses it, leaving the slot underneath.
		table.findViewById(R.id.dialog_close).performClick();
		assertFalse(table.isShowing());
	}

	@Test
	public void notEnoughGoldLeadsToTheMall() throws Exception {
		// 3 gold is below the 5-gold cost of the second bet option.
		TaskReplies.setGold(server, player, 3);
		assertTrue(TestApp.waitFor(() -> RoleMainPlayer.getInstance().getGolds() == 3, 3000));
		DialogSlot slot = openSlot();
		slot.findViewById(R.id.lyGoldMultiple2).performClick();
		pull(slot);
		Intent mall = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityMall.class.getName(), mall.getComponent().getClassName());
		assertFalse(mall.getBooleanExtra("showChips", true));
		// The failed pull spends no gold on the server.
		assertEquals(3, player.gold);
	}
}
