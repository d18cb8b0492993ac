package main.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import main.box.control.BCIndexGallery;
import main.box.data.DRemberValue;
import main.org_alone13979008406.R;

@RunWith(RobolectricTestRunner.class)
public class MainActiveTest {

	/** Launches the launcher as Android does and waits for its loading thread to show the main screen. */
	static MainActive launch() throws InterruptedException {
		ActivityController<MainActive> c = Robolectric.buildActivity(MainActive.class).setup();
		MainActive a = c.get();
		for (int i = 0; i < 100 && a.findViewById(R.id.bCIndexGallery1) == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return a;
	}

	/** Lets the gallery's scroll animation run out: it posts itself again at the same time. */
	static void settle() {
		for (int i = 0; i < 100; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			for (int j = 0; j < 5; j++)
				shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	@Test
	public void splashLoadsMapsAndGuidThenShowsGallery() throws Exception {
		MainActive a = launch();
		BCIndexGallery gallery = (BCIndexGallery) a.findViewById(R.id.bCIndexGallery1);
		assertNotNull(gallery);
		int shots = a.getAssets().list("screenshot").length;
		assertEquals(shots, gallery.MaxSelect);
		assertEquals(shots, a.bitmaps.length);
		assertNotNull(a.bitmaps[0]);
		assertTrue(DRemberValue.fileHash.containsValue("game.bin"));
		assertTrue(DRemberValue.dirHash.containsKey("graphics\\button"));
		assertNotNull(a.findViewById(R.id.start_game));
	}

	@Test
	public void flingMovesOneImageAndTapMovesToTheNext() throws Exception {
		MainActive a = launch();
		BCIndexGallery gallery = (BCIndexGallery) a.findViewById(R.id.bCIndexGallery1);
		assertEquals(0, gallery.getSelectedItemPosition());
		long t = SystemClock.uptimeMillis();
		MotionEvent from = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0);
		MotionEvent to = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0);
		gallery.onFling(from, to, -5000, 0);
		settle();
		assertEquals(1, gallery.getSelectedItemPosition());
		gallery.onFling(to, from, 5000, 0);
		settle();
		assertEquals(0, gallery.getSelectedItemPosition());
		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		settle();
		assertEquals(1, gallery.getSelectedItemPosition());
	}
}
