/*
 * Drives the player through run.Host to check touch input, the menu and back keys, and music
 * across the activity's life cycle. toTitle waits up to 200 frames for the title music to start,
 * because later checks depend on it playing. bgm() reads the MediaPlayer held in OAudio's private
 * static BGM field by reflection. shownText reads the third argument of the message window, which
 * the tests compare between frames.
 */
package main.opalyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import game.scene.SGame;
import game.scene.SMenu;
import game.scene.STitle;
import main.box.MainActive;
import main.rbrs.OAudio;
import main.rbrs.TempVar;
import run.Host;

@RunWith(RobolectricTestRunner.class)
public class PlayerInputTest {
	Host host = new Host();

	@After
	public void stop() {
		host.stop();
	}

	void toTitle() {
		host.title();
		for (int i = 0; i < 100 && !bgm().isPlaying(); i++)
			host.frames(2);
	}

	static MediaPlayer bgm() {
		try {
			Field f = OAudio.class.getDeclaredField("BGM");
			f.setAccessible(true);
			return (MediaPlayer) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	String shownText() {
		return TempVar.canvas.message.Args[2];
	}

	@Test
	public void aTapAdvancesOneMessageAndALongPressFastForwards() {
		toTitle();
		host.tap(185, 187);
		assertTrue(TempVar.scene instanceof SGame);
		// After 90 frames one tap changes the text, and 90 more frames without input leave it
		// unchanged.
		host.frames(90);
		String first = shownText();
		host.tap(240, 160);
		host.frames(5);
		String second = shownText();
		assertNotEquals(first, second);
		host.frames(90);
		assertEquals(second, shownText());
		// A press held for 60 frames fast-forwards the story, moving Pos past 12.
		host.touch(MotionEvent.ACTION_DOWN, 240, 160);
		host.frames(60);
		host.touch(MotionEvent.ACTION_UP, 240, 160);
		host.frames(3);
		assertTrue(TempVar.logic.Pos > 12);
	}

	@Test
	public void menuKeyOpensTheMenuAndBackInTheGameReturnsToTheLauncher() {
		toTitle();
		host.tap(185, 187);
		host.frames(10);
		host.step("menu");
		assertTrue(TempVar.scene instanceof SMenu);
		// The first back closes the menu; the second, in the game, asks whether to leave.
		host.step("back");
		assertTrue(TempVar.scene instanceof SGame);
		host.step("back");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the game thread tears the game down between two frames, then finishes the player
		for (int i = 0; i < 100 && !(host.top() instanceof MainActive); i++)
			host.frames(3);
		// After leaving, the scene is cleared and the launcher is the only entry left in
		// allActivities.
		assertTrue(host.top() instanceof MainActive);
		assertEquals(null, TempVar.scene);
		assertEquals(1, TempVar.allActivities.size());
	}

	@Test
	public void pausingThePlayerStopsItsMusicAndComingBackResumesIt() {
		toTitle();
		assertTrue(bgm().isPlaying());
		host.step("back");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// The last controller on Host's stack is the player activity.
		ActivityController<?> player = host.stack.get(host.stack.size() - 1);
		// Pause followed by stop stands for leaving the app, which must silence the music.
		player.pause().stop();
		assertFalse(bgm().isPlaying());
		player.restart().resume();
		assertTrue(bgm().isPlaying());
		// another window over the player pauses it without stopping it
		player.pause();
		assertFalse(bgm().isPlaying());
		player.resume();
		assertTrue(bgm().isPlaying());
	}
}
