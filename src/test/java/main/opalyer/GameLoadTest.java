/*
 * Starts the player from the launcher and checks the loaded game's size, screen scaling and first
 * scenes. startGame sets IsZoom before the start click, deletes gfirst.oge so that the first-run
 * file must be written again, and runs frames until SStart appears or 300 frames pass. With zoom,
 * the 480x320 game is scaled to fill the screen height; without it, the game is drawn at its own
 * size and centred.
 */
package main.opalyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import game.scene.SGame;
import game.scene.SStart;
import game.scene.STitle;
import main.box.data.DRemberValue;
import main.rbrs.TempVar;
import run.Host;

@RunWith(RobolectricTestRunner.class)
public class GameLoadTest {
	Host host = new Host();

	@After
	public void stop() {
		host.stop();
	}

	/** Starts the player from the launcher and waits until the game data is read. */
	void startGame(boolean zoom) {
		host.start();
		TempVar.IsZoom = zoom;
		new File(DRemberValue.PathBase + "gfirst.oge").delete();
		host.click("start_game");
		for (int i = 0; i < 100 && !(TempVar.scene instanceof SStart); i++)
			host.frames(3);
	}

	@Test
	public void loadsTheGameScalesItShowsTheSplashUntilATapThenTheTitle() {
		startGame(true);
		assertTrue(host.top() instanceof OrgPlayerActivity);
		assertEquals(100f, GameMainScene.Loadproess, 0.01f);
		assertEquals(480, TempVar.GameWidth);
		assertEquals(3, TempVar.data.Stories.length);
		// a 640x400 screen shows the 480x320 game 1.25 times, centred across
		assertEquals(1.25f, TempVar.zoomScene, 0.001f);
		assertEquals(20, TempVar.Dleft);
		assertEquals(0, TempVar.Dtop);
		assertTrue(new File(DRemberValue.PathBase + "gfirst.oge").exists());
		host.frames(10);
		assertTrue(TempVar.scene instanceof SStart);
		host.tap(240, 160);
		assertTrue(TempVar.scene instanceof STitle);
	}

	@Test
	public void withoutZoomTheGameIsCentredAndSkipTitleStartsTheStory() {
		startGame(false);
		assertEquals(1f, TempVar.zoomScene, 0.001f);
		// Unscaled, the offsets are (640 − 480) / 2 = 80 and (400 − 320) / 2 = 40.
		assertEquals(80, TempVar.Dleft);
		assertEquals(40, TempVar.Dtop);
		// SkipTitle is set after loading, so the tap on the splash goes straight into the first
		// story.
		TempVar.data.System.SkipTitle = true;
		host.tap(240, 160);
		assertTrue(TempVar.scene instanceof SGame);
		assertEquals("Morning", TempVar.logic.StoryName);
		assertFalse(TempVar.logic.IsFinish());
	}
}
