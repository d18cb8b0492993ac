package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import game.scene.SStart;
import game.scene.STitle;
import main.box.MainActive;
import main.opalyer.GameMainScene;
import main.opalyer.OrgPlayerActivity;
import main.rbrs.OAudio;
import main.rbrs.OInput;
import main.rbrs.TempVar;

/**
 * Does the platform's part around the app in Robolectric: starts the activities the app asks for
 * and resumes the one below when one finishes, gives the game view a surface whose canvas is a
 * screen-sized bitmap and calls surfaceCreated as Android would, lets MediaPlayer accept the
 * game's sounds, and delivers taps and keys.
 */
public class Host {
	/**
	 * Controllers in start order; the last is the top activity.
	 */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	public GameMainScene game;
	public Bitmap screen;
	/**
	 * Numbers the screenshot files in order.
	 */
	private int shots;

	/** Clears what a previous run left in the app's statics, then launches the launcher and waits for its main screen. */
	public MainActive start() {
		stack.clear();
		game = null;
		TempVar.data = null;
		TempVar.scene = null;
		TempVar.logic = null;
		TempVar.canvas = null;
		TempVar.gm = null;
		TempVar.system = null;
		TempVar.allActivities.clear();
		// the players are static and may still play a previous run's music
		for (Runnable stop : new Runnable[] { OAudio::StopBGM, OAudio::StopBGS, OAudio::StopSE, OAudio::StopVoice })
			try {
				stop.run();
			} catch (RuntimeException e) {
			}
		OInput.OnTouchDown = OInput.OnTouchUp = OInput.OnTouchMove = OInput.OnTouchLong = false;
		OInput.BackButton = OInput.MenuButton = OInput.HomeButton = false;
		// Every sound reports 1000 ms and is prepared with no delay. Without a provider,
		// Robolectric's MediaPlayer rejects data sources it does not know.
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<MainActive> c = Robolectric.buildActivity(MainActive.class).setup();
		stack.add(c);
		// Up to 100 waits of 50 ms for the launcher's gallery to appear.
		for (int i = 0; i < 100 && c.get().findViewById(main.org_alone13979008406.R.id.bCIndexGallery1) == null; i++)
			wait(50);
		return c.get();
	}

	/** A private field of an object, or a static one of a class, for tests to look at. */
	public static Object field(Object o, String name) {
		try {
			// A Class means a static field, read with no instance.
			Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o instanceof Class ? null : o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** From the launcher through Start game (and the first-run splash) to the title with its buttons up. */
	public void title() {
		start();
		click("start_game");
		for (int i = 0; i < 100 && TempVar.scene == null; i++)
			frames(3);
		frames(5);
		// The splash shows only on a first run; a tap passes it.
		if (TempVar.scene instanceof SStart)
			tap(240, 160);
		// the sample's logo fades in and out over 120 frames before the title's buttons come up
		for (int i = 0; i < 300 && !(TempVar.scene instanceof STitle && field(TempVar.scene, "buttons") != null); i++)
			frames(3);
		frames(3);
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Sleeps in real time while the main looper keeps running, then follows activity changes. */
	public void wait(int millis) {
		// Real time, because the game loop runs on its own thread. The main looper is idled every
		// 10 ms so posted work and started activities are handled meanwhile.
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			follow();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	public void frames(int n) {
		// Frames to milliseconds with 5 ms spare. For example, 3 frames at 30 FPS wait 3 × 1000 /
		// 30 + 5 = 105 ms.
		wait(n * 1000 / TempVar.FPS + 5);
	}

	/** Starts the activities the app started, and drops finished ones, resuming the one below. */
	public void follow() {
		Application app = RuntimeEnvironment.getApplication();
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			// An intent with no component names no activity class and is skipped.
			if (next.getComponent() == null)
				continue;
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				// The covered activity is paused and stopped before the new one starts, as on a
				// device.
				if (!stack.isEmpty())
					stack.get(stack.size() - 1).pause().stop();
				// the manifest asks landscape for the player
				RuntimeEnvironment.setQualifiers(cls == OrgPlayerActivity.class ? "+land" : "+port");
				stack.add(Robolectric.buildActivity(cls, next).setup());
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		boolean popped = false;
		// Several may finish at once, so every finishing one on top is removed.
		while (!stack.isEmpty() && top().isFinishing()) {
			ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
			// The game's surface is destroyed first, so its loop ends before the activity does.
			if (c.get() == gameActivity()) {
				game.surfaceDestroyed(null);
				game = null;
			}
			c.pause().stop().destroy();
			popped = true;
		}
		// Back to portrait unless the uncovered activity is the player.
		if (popped && !stack.isEmpty() && !(top() instanceof OrgPlayerActivity))
			RuntimeEnvironment.setQualifiers("+port");
		if (popped && !stack.isEmpty())
			stack.get(stack.size() - 1).restart().resume();
		View content = top() == null ? null : ((android.view.ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0);
		// A game view gets its surface once; the check against game keeps a later follow from
		// giving it another.
		if (content instanceof GameMainScene && content != game)
			surface((GameMainScene) content);
	}

	private Activity gameActivity() {
		return game == null ? null : (Activity) game.getContext();
	}

	/** Gives the game view a screen-sized surface and tells it the surface exists. */
	private void surface(GameMainScene view) {
		game = view;
		screen = Bitmap.createBitmap(TempVar.Scenewidth, TempVar.Sceneheight, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(screen);
		// lockCanvas always hands out the one canvas on screen, so unlockCanvasAndPost has nothing
		// to post: each frame is already in the bitmap.
		SurfaceHolder holder = new SurfaceHolder() {
			public void addCallback(Callback callback) {}
			public void removeCallback(Callback callback) {}
			public boolean isCreating() { return false; }
			public void setType(int type) {}
			public void setFixedSize(int width, int height) {}
			public void setSizeFromLayout() {}
			public void setFormat(int format) {}
			public void setKeepScreenOn(boolean screenOn) {}
			public Canvas lockCanvas() { return canvas; }
			public Canvas lockCanvas(Rect dirty) { return canvas; }
			public void unlockCanvasAndPost(Canvas c) {}
			public Rect getSurfaceFrame() { return new Rect(0, 0, screen.getWidth(), screen.getHeight()); }
			public Surface getSurface() { return null; }
		};
		try {
			// sfh is private, so the holder is set by reflection for the view to draw through.
			Field f = GameMainScene.class.getDeclaredField("sfh");
			f.setAccessible(true);
			f.set(view, holder);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		// Focus lets the activity's key events reach the view.
		view.requestFocus();
		view.surfaceCreated(holder);
	}

	/** Tells the game view its surface is gone, which ends its loop, and waits for the loop to stop. */
	public void surfaceGone() {
		if (game != null) {
			game.surfaceDestroyed(null);
			// Time for the loop thread to see the surface gone and leave.
			wait(200);
			game = null;
		}
	}

	/**
	 * Ends the game loop's thread; from then on tick runs the loop's frames on the caller's thread,
	 * so a test steps the game frame by frame.
	 */
	public void manual() {
		game.surfaceDestroyed(null);
		wait(200);
		TempVar.gm.gd = new Canvas(screen);
	}

	/** One pass of the game loop per frame: audio fades, drawing, the scene and the input, then the frame count. */
	public void tick(int frames) {
		try {
			Field time = GameMainScene.class.getDeclaredField("time");
			time.setAccessible(true);
			for (int i = 0; i < frames; i++) {
				OAudio.Update();
				TempVar.gm.update();
				if (TempVar.scene != null)
					game.update();
				// The frame counter runs 0 to 1000, then back to 0.
				time.setInt(game, (time.getInt(game) + 1) % 1001);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * In manual mode: taps each finished message away until the story shows a message holding the
	 * text, or, for null, until a choice waits.
	 */
	public void until(String text) {
		game.canvas.CMessage m = TempVar.canvas.message;
		// At most 3000 ticks, then an AssertionError.
		for (int i = 0; i < 3000; i++) {
			if (text != null && m.Args != null && m.Args[2].contains(text) && m.IsShowing())
				return;
			if (text == null && (TempVar.canvas.TextChoice.waiting || TempVar.canvas.ButtonChoice.waiting))
				return;
			// A message waiting for a press is tapped on.
			if ((Boolean) field(m, "WaitPress"))
				click(20, 300);
			tick(1);
		}
		throw new AssertionError("never reached " + text);
	}

	/** In manual mode: a finger down for a frame, then up. */
	public void click(int x, int y) {
		// In manual mode nothing runs between ticks, so each edge gets one; tap does the same with
		// real frames while the loop runs.
		touch(MotionEvent.ACTION_DOWN, x, y);
		tick(1);
		touch(MotionEvent.ACTION_UP, x, y);
		tick(1);
	}

	/** Taps at a point of the game screen (game coordinates), as a finger down and up. */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(3);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(6);
	}

	/** A finger down at the first point, moved through the others, and up at the last. */
	public void drag(int... xy) {
		touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		frames(2);
		for (int i = 2; i < xy.length; i += 2) {
			touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
			frames(2);
		}
		touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
		frames(3);
	}

	public void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Game coordinates to view pixels: with Dleft and Dtop 0 and zoom 2, (10, 5) becomes (20,
		// 10).
		MotionEvent e = MotionEvent.obtain(t, t, action, TempVar.Dleft + x * TempVar.zoomScene,
				TempVar.Dtop + y * TempVar.zoomScene, 0);
		game.dispatchTouchEvent(e);
	}

	/** Presses and releases a key on the top activity, holding it for a few frames. */
	public void key(int code) {
		// Taken before the key-down, so a dialog the press opens shows up as a different latest
		// dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(3);
		long t = SystemClock.uptimeMillis();
		// a window that lost its focus to a dialog gets a cancelled key-up, as Android sends it
		top().dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, code, 0, 0, -1, 0,
				dialog == ShadowDialog.getLatestDialog() ? 0 : KeyEvent.FLAG_CANCELED));
		frames(3);
	}

	/** Clicks a view by its id name, in a showing dialog first, then in the top activity. */
	public void click(String idName) {
		Activity a = top();
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		// Ids the app lacks are looked up among Android's own, such as the buttons of an
		// AlertDialog.
		if (id == 0)
			id = a.getResources().getIdentifier(idName, "id", "android");
		Dialog dialog = ShadowDialog.getLatestDialog();
		View v = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
		if (v == null)
			v = a.findViewById(id);
		if (v == null)
			throw new IllegalArgumentException("no view " + idName);
		v.performClick();
		// 300 ms for what the click starts, with new activities followed meanwhile.
		wait(300);
	}

	/** Runs one step: click:ID, tap:X,Y, drag:X,Y,X,Y..., back, menu or frames:N. */
	public void step(String step) {
		// Limit 2 keeps everything after the first colon as the argument; tap reads its first two
		// numbers and drag needs X,Y pairs.
		String[] p = step.split(":", 2);
		if (p[0].equals("click"))
			click(p[1]);
		else if (p[0].equals("tap"))
			tap(Integer.parseInt(p[1].split(",")[0]), Integer.parseInt(p[1].split(",")[1]));
		else if (p[0].equals("drag"))
			drag(java.util.Arrays.stream(p[1].split(",")).mapToInt(Integer::parseInt).toArray());
		else if (p[0].equals("back"))
			key(KeyEvent.KEYCODE_BACK);
		else if (p[0].equals("menu"))
			key(KeyEvent.KEYCODE_MENU);
		else if (p[0].equals("frames"))
			frames(Integer.parseInt(p[1]));
		else
			throw new IllegalArgumentException("unknown step " + step);
	}

	/** What the screen shows: the game's surface in the player, else the activity's window, with a showing dialog on top. */
	public Bitmap capture() {
		Bitmap b;
		if (game != null && top() == gameActivity()) {
			// A copy, since the loop keeps drawing into screen.
			b = screen.copy(Bitmap.Config.ARGB_8888, true);
		} else {
			View root = top().getWindow().getDecorView();
			// At least 1×1, since createBitmap rejects a zero size before the window is laid out.
			b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View d = dialog.getWindow().getDecorView();
			Canvas c = new Canvas(b);
			// The dialog is centred over the screen.
			c.translate((b.getWidth() - d.getWidth()) / 2f, (b.getHeight() - d.getHeight()) / 2f);
			d.draw(c);
		}
		return b;
	}

	/** Writes a PNG of the screen under target/run/ and prints the activity and scene it is on. */
	public void shot(String name) throws IOException {
		File dir = new File("target/run");
		dir.mkdirs();
		// A two-digit counter, then the name with other characters as underscores: the fourth
		// shot, of tap:240,160, is 03-tap_240,160.png.
		File f = new File(dir, String.format("%02d-%s.png", shots++, name.replaceAll("[^A-Za-z0-9_,]", "_")));
		FileOutputStream out = new FileOutputStream(f);
		capture().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println(f + ": " + top().getClass().getSimpleName()
				+ (TempVar.scene != null && top() == gameActivity() ? " / " + TempVar.scene.getClass().getSimpleName() : ""));
	}

	/** Stops the game loop if one runs. */
	public void stop() {
		surfaceGone();
	}
}
