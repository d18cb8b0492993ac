/*
 * Exercises the launcher activity. Its splash loads the game's file maps and screenshots on a
 * background thread, then shows a gallery of those pictures together with start, more-games and
 * settings buttons. Tests either build the activity with Robolectric and poll the main looper
 * until the gallery exists, or go through run.Host, which can also start the player. Robolectric's
 * paused looper and fake clock mean that the gallery's animation and the results posted by the
 * loading thread advance only when a test idles the looper or moves the clock.
 */
package main.box;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.URLEncoder;
import java.time.Duration;

import main.alone.MainAlone;

import main.box.control.BCIndexGallery;
import main.box.control.BCLoadImage;
import main.box.data.DRemberValue;
import main.opalyer.GameMainScene;
import main.opalyer.OrgPlayerActivity;
import main.org_alone13979008406.R;
import main.rbrs.TempVar;
import run.Host;

@RunWith(RobolectricTestRunner.class)
public class MainActiveTest {

	/** Launches the launcher as Android does and waits for its loading thread to show the main screen. */
	static MainActive launch() throws InterruptedException {
		ActivityController<MainActive> c = Robolectric.buildActivity(MainActive.class).setup();
		MainActive a = c.get();
		// The loading thread runs for real, so the loop sleeps and then idles the main looper to
		// run whatever the thread posted, giving up after 100 rounds of 50 ms.
		for (int i = 0; i < 100 && a.findViewById(R.id.bCIndexGallery1) == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return a;
	}

	/** Lets the gallery's scroll animation run out: it posts itself again at the same time. */
	static void settle() {
		// Each round moves the fake clock 20 ms and runs at most five queued tasks, so a task that
		// reposts itself at the same time cannot hold the loop. 100 rounds give 2 s of animation.
		for (int i = 0; i < 100; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			for (int j = 0; j < 5; j++)
				shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	@Test
	public void splashLoadsMapsAndGuidThenShowsGallery() throws Exception {
		// leaving the splash and coming back while it loads goes on loading
		ActivityController<MainActive> c = Robolectric.buildActivity(MainActive.class).setup();
		c.pause().stop().restart().resume();
		MainActive a = c.get();
		for (int i = 0; i < 100 && a.findViewById(R.id.bCIndexGallery1) == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		BCIndexGallery gallery = (BCIndexGallery) a.findViewById(R.id.bCIndexGallery1);
		assertNotNull(gallery);
		// Both the gallery's count and the bitmap array follow the number of files in the
		// screenshot assets folder.
		int shots = a.getAssets().list("screenshot").length;
		assertEquals(shots, gallery.MaxSelect);
		assertEquals(shots, a.bitmaps.length);
		assertNotNull(a.bitmaps[0]);
		// the gallery hands out every position up to Integer.MAX_VALUE
		assertSame(a.bitmaps[0], gallery.getAdapter().getItem(shots));
		// The splash filled the static file and directory maps; directory keys use a backslash
		// separator.
		assertTrue(DRemberValue.fileHash.containsValue("game.bin"));
		assertTrue(DRemberValue.dirHash.containsKey("graphics\\button"));
		assertNotNull(a.findViewById(R.id.start_game));
	}

	@Test
	public void splashOverlayCoversItsShareOfThePictureAsDrawn() {
		// Only create() runs, so the splash view is read before any loading has replaced it with
		// the gallery.
		MainActive a = Robolectric.buildActivity(MainActive.class).create().get();
		BCLoadImage splash = (BCLoadImage) a.findViewById(R.id.imageView1);
		int[][] px = new int[3][];
		for (int i = 0; i < 3; i++) {
			// Index takes the values 0, 50 and 100 in turn, and each value is drawn into a fresh
			// bitmap.
			splash.Index = i * 50;
			Bitmap b = Bitmap.createBitmap(400, 640, Bitmap.Config.ARGB_8888);
			splash.draw(new Canvas(b));
			// the 180x320 picture is drawn at twice its size from x 20: a point of its circle in
			// each half, below its middle
			px[i] = new int[] { b.getPixel(150, 340), b.getPixel(250, 340) };
		}
		// Both sampled points change between Index 0 and 100. At 50 the left point matches 100
		// while the right one still matches 0.
		assertNotEquals(px[0][0], px[2][0]);
		assertNotEquals(px[0][1], px[2][1]);
		assertArrayEquals(new int[] { px[2][0], px[0][1] }, px[1]);
	}

	@Test
	public void flingMovesOneImageAndTapMovesToTheNext() throws Exception {
		MainActive a = launch();
		BCIndexGallery gallery = (BCIndexGallery) a.findViewById(R.id.bCIndexGallery1);
		assertEquals(0, gallery.getSelectedItemPosition());
		long t = SystemClock.uptimeMillis();
		// A fling from x 400 to x 50 with negative x velocity moves forward one picture, and the
		// reverse fling moves back.
		MotionEvent from = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0);
		MotionEvent to = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0);
		gallery.onFling(from, to, -5000, 0);
		settle();
		assertEquals(1, gallery.getSelectedItemPosition());
		gallery.onFling(to, from, 5000, 0);
		settle();
		assertEquals(0, gallery.getSelectedItemPosition());
		// A click on the selected view moves on by one position.
		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		settle();
		assertEquals(1, gallery.getSelectedItemPosition());
	}

	@Test
	public void moreGamesOpensTheBrowserWithTheGuidAndTheAppName() throws Exception {
		MainActive a = launch();
		a.findViewById(R.id.more_game).performClick();
		// Robolectric records the started intent instead of opening a browser.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		String url = i.getData().toString();
		// The guid parameter is followed by &, and the URL ends with the URL-encoded app name.
		assertTrue(url, url.contains("guid=5a6d7c1e-0000-4000-8000-000000000001&"));
		assertTrue(url, url.endsWith("&name=" + URLEncoder.encode(a.getString(R.string.app_name), "UTF-8")));
	}

	@Test
	public void startGameFreesTheGalleryAndComingBackReloadsIt() {
		// Host is used so that the player activity can be started and its frames run; the finally
		// block stops it even when an assertion fails.
		Host host = new Host();
		MainActive a = host.start();
		try {
			// A second round shows that the reloaded gallery can be freed and reloaded again.
			for (int round = 0; round < 2; round++) {
				host.click("start_game");
				assertTrue(host.top() instanceof OrgPlayerActivity);
				assertEquals(DRemberValue.PathBase + a.getString(R.string.app_name) + "/", TempVar.GamePath);
				// While the player runs, every gallery slot holds the shared nullBitmap
				// placeholder.
				for (Bitmap b : a.bitmaps)
					assertSame(a.nullBitmap, b);
				for (int i = 0; i < 100 && TempVar.scene == null; i++)
					host.frames(3);
				// the loading screen read the game again
				assertNotNull(TempVar.scene);
				assertEquals(3, TempVar.data.Stories.length);
				// ExitGame ends the player. The loop waits until the launcher is on top again, and
				// by then TempVar.data has been cleared.
				GameMainScene.ExitGame();
				for (int i = 0; i < 100 && host.top() != a; i++)
					host.frames(3);
				assertSame(a, host.top());
				assertNull(TempVar.data);
				// Each slot holds a fresh picture that has not been recycled.
				for (Bitmap b : a.bitmaps)
					assertTrue(b != a.nullBitmap && !b.isRecycled());
			}
			// a second tap before the player shows keeps the placeholder that the gallery draws
			a.findViewById(R.id.start_game).performClick();
			a.findViewById(R.id.start_game).performClick();
			assertFalse(a.nullBitmap.isRecycled());
		} finally {
			host.stop();
		}
	}

	@Test
	public void backAsksToExitAndConfirmingFinishesEveryActivity() throws Exception {
		MainActive a = launch();
		// The settings click starts MainAlone. Building it from the recorded intent creates a
		// second activity that the exit must also finish.
		a.findViewById(R.id.setting).performClick();
		MainAlone panel = Robolectric.buildActivity(MainAlone.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		// Back on the launcher opens a confirmation dialog instead of finishing.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(a.getString(R.string.exit) + a.getString(R.string.app_name), shadowOf(dialog).getTitle());
		assertFalse(a.isFinishing());
		// the app ends its process after finishing the activities; here that exit is refused
		SecurityManager before = System.getSecurityManager();
		// checkExit throws, so a System.exit call becomes a SecurityException that the test can
		// catch; checkPermission is empty so that all other permission checks pass.
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
			public void checkPermission(java.security.Permission p) {
			}
		});
		try {
			// Reaching fail means that the confirmation did not lead to an exit call.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			fail("the app did not ask to exit");
		} catch (SecurityException expected) {
		} finally {
			// The previous manager is put back in finally so that later tests run under it.
			System.setSecurityManager(before);
		}
		// Both activities were already finishing before the exit call was refused.
		assertTrue(a.isFinishing());
		assertTrue(panel.isFinishing());
	}
}
