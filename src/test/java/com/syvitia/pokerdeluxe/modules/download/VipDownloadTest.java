package com.syvitia.pokerdeluxe.modules.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.TestApp;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTest;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.stubserver.StubServer;
import com.syvitia.stubserver.WeekReplies;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * PAUSED looper: posted and delayed work runs only when the test idles the main looper, which
 * tapGuide and TestApp.waitFor do.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VipDownloadTest {

	/** A tap on Home's VIP guide; the app acts on it after up to 500 ms. */
	private static void tapGuide(ActivityHome home) {
		home.findViewById(R.id.home_guide_vip).performClick();
		// Moves the paused clock on by 500 ms so the work the click posted with a delay actually
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * The title is how the test tells the states apart: downloading, paused (downloadContinue) and
	 * finished (finishPleaseInstall).
	 */
	private static String title(ActivityHome home) {
		return ((TextView) home.findViewById(R.id.tvProgressTitle)).getText().toString();
	}

	@Test
	public void homesVipGuideDownloadsResumesAfterAPauseAndOffersTheInstall() throws Exception {
		StubServer server = TestApp.startServer();
		try {
			Application app = RuntimeEnvironment.getApplication();
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			// the welcome screen stores the stand-in's vip/guide (at once, for a minute); its guest button logs in
			ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
			// Both must hold before the guest button is clicked: the guide info is stored and the
			// welcome root is on screen.
			assertTrue(TestApp.waitFor(() -> PreferencesMgr.getInstance().getGuideVipInfo(app).getContinueShow() == 60000
					&& welcome.findViewById(R.id.welcome_root).isShown(), 10000));
			welcome.findViewById(R.id.welcome_guest_login).performClick();
			assertTrue(TestApp.waitFor(() -> MyApplication.getInstance().isLogin(), 10000));
			WeekReplies.sendVip(server, server.getPlayers().get(0));
			// Home's guide is only looked for once the app sees the player as MVP at level 6.
			assertTrue(TestApp.waitFor(() -> RoleMainPlayer.getInstance().isMVP() && RoleMainPlayer.getInstance().getLevel() == 6, 5000));
			// Android hands the bound activity the service's binder
			DownloadService service = Robolectric.setupService(DownloadService.class);
			// Robolectric delivers a bound service's binder only when it is registered like this,
			// under the service's component name.
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));

			ActivityHome home = WeekTest.home();
			View guide = home.findViewById(R.id.home_guide_vip);
			assertTrue(TestApp.waitFor(() -> guide.getVisibility() == View.VISIBLE, 5000));

			CountDownLatch gate = new CountDownLatch(1);
			WeekReplies.vipGate = gate;			// the stand-in holds the first range after its first bytes
			tapGuide(home);
			View bar = home.findViewById(R.id.progress_bar);
			// The ProgressBar's private progress field is read by reflection; a value above zero
			// means the first bytes were counted.
			assertTrue(TestApp.waitFor(() -> bar.getVisibility() == View.VISIBLE
					&& (int) ReflectionHelpers.getField(bar, "progress") > 0, 10000));
			assertEquals(home.getString(R.string.downloading), title(home));
			// the help pages, opened as the download starts: a swipe turns a page, Back closes them
			Intent helpIntent = shadowOf(app).getNextStartedActivity();
			ActivityDownloadHelp help = Robolectric.buildActivity(ActivityDownloadHelp.class, helpIntent).setup().get();
			View pager = help.findViewById(R.id.horizontalpager_help);
			// A right-to-left drag of four events 20 ms apart: DOWN at i 0, MOVE at 1 and 2, UP at
			// 3, with x at 0.9, 0.65, 0.4 and 0.15 of the pager's width.
			for (int i = 0; i < 4; i++) {
				pager.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
						pager.getWidth() * (0.9f - i * 0.25f), 5, 0));
			}
			// Lets the pager settle before its title is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertEquals(help.getString(R.string.downloadHelp3), ((TextView) help.findViewById(R.id.tvHelpTitle)).getText().toString());
			help.findViewById(R.id.btnBack).performClick();
			assertTrue(help.isFinishing());
			// The DAO stores a download's ranges under this URL.
			String url = WeekReplies.vipUrl();
			PokerVersionDao dao = new PokerVersionDao(app);
			// the second range arrives whole
			assertTrue(TestApp.waitFor(() -> dao.getInfos(url).get(1).getCompeleteSize() == WeekReplies.VIP_FILE.length / 2, 10000));

			tapGuide(home);						// pause
			// The gate is opened only after the pause, so a few more bytes of the first range
			// arrive while the app stops; its stored size ends above VIP_FIRST and below 32768.
			gate.countDown();
			assertTrue(TestApp.waitFor(() -> title(home).equals(home.getString(R.string.downloadContinue)), 10000));
			assertTrue(TestApp.waitFor(() -> dao.getInfos(url).get(0).getCompeleteSize() > WeekReplies.VIP_FIRST, 10000));
			DownloadInfo held = dao.getInfos(url).get(0);
			assertTrue(held.getCompeleteSize() < WeekReplies.VIP_FILE.length / 2);

			// With no gate, the resumed request is served straight through.
			WeekReplies.vipGate = null;
			tapGuide(home);						// resume from the stored ranges: only the unfinished one
			assertTrue(TestApp.waitFor(() -> title(home).equals(home.getString(R.string.finishPleaseInstall)), 10000));
			// Two first requests plus one resume: if the held size were 20000 the third would be
			// "bytes=20000-32767". The finished second half is not asked for again.
			assertEquals(new HashSet<String>(Arrays.asList("bytes=0-32767", "bytes=32768-65535", "bytes=" + held.getCompeleteSize() + "-32767")),
					new HashSet<String>(WeekReplies.vipRanges));
			// The set would hide a repeated request; the size check catches it.
			assertEquals(3, WeekReplies.vipRanges.size());
			File apk = new File(StringUtil.getLocalPackageName(WeekReplies.VIP_APK));
			assertArrayEquals(WeekReplies.VIP_FILE, Files.readAllBytes(apk.toPath()));

			tapGuide(home);						// the package is there: the finish dialog
			assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogDownloadFinish, 5000));
			ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay).performClick();
			Intent install = null;
			// Drains every started activity and keeps the last ACTION_VIEW one, since other
			// intents may be queued ahead of it.
			for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
				install = Intent.ACTION_VIEW.equals(i.getAction()) ? i : install;
			}
			assertNotNull(install);
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The install intent points at the same local file whose bytes were checked above.
			assertEquals(apk.getPath(), install.getData().getPath());
		} finally {
			// Runs even when an assertion fails, so the next test starts without open screens or a
			// logged-in player.
			WeekTest.closeScreensAndLogOut();
			server.stop();
		}
	}
}
