/*
 * Drives the game's scenes inside Robolectric through run.Host. Each test reaches the title with
 * host.title(), then moves between the title, menu, file, backlog, CG room, music room and system
 * screens by taps, drags and key steps. Assertions read private scene fields by reflection through
 * Host.field. Story commands go through the program's own interpreter in run, so unlocks and
 * variables change as a story would change them. TempVar holds the current scene and the game
 * state that every step shares, and the @After method stops the host so that each test starts from
 * a fresh launch.
 */
package game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import game.data.DEvent;
import game.interpreter.IMain;
import main.rbrs.OAudio;
import main.rbrs.OSprite;
import main.rbrs.OViewport;
import main.rbrs.TempVar;
import run.Host;

@RunWith(RobolectricTestRunner.class)
public class ScenesTest {
	Host host = new Host();

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * bgm() and the PlayBGM checks pass OAudio.class as the target here to read that class's
	 * static fields.
	 */
	static Object field(Object o, String name) {
		return Host.field(o, name);
	}

	static MediaPlayer bgm() {
		return (MediaPlayer) field(OAudio.class, "BGM");
	}

	/** Runs events through an interpreter of the program's own, as a story would. */
	static void run(DEvent... events) {
		// Update is called until IsFinish reports true, so every event has taken effect before run
		// returns; an event that never finishes would keep this loop going.
		IMain main = new IMain();
		main.JumpStory(events);
		while (!main.IsFinish())
			main.Update();
	}

	/**
	 * The three frames after a tap let the scene react and switch before the next assertion reads
	 * TempVar.scene.
	 */
	void tapAndWait(int x, int y) {
		host.tap(x, y);
		host.frames(3);
	}

	@Test
	public void titleButtonsLeadToTheirScreensAndCloseComesBack() {
		host.title();
		assertTrue(bgm().isPlaying());
		assertEquals("Audio/BGM/title.wav", field(OAudio.class, "PlayBGM"));
		// Each tap point pairs with the scene class at the same index, so the first title button
		// is expected to open SFile, the second SCG, and so on.
		int[][] buttons = { { 295, 187 }, { 185, 231 }, { 295, 231 }, { 185, 275 } };
		Class<?>[] scenes = { SFile.class, SCG.class, SBGM.class, SSystem.class };
		for (int k = 0; k < buttons.length; k++) {
			tapAndWait(buttons[k][0], buttons[k][1]);
			assertEquals(scenes[k], TempVar.scene.getClass());
			// The close button at 435,23 is tapped in each of the four screens, and each is
			// expected to return to the title.
			tapAndWait(435, 23);
			// coming back shows the title at once, without the logo
			assertTrue(TempVar.scene instanceof STitle);
			assertNotNull(field(TempVar.scene, "buttons"));
		}
		// The first title button starts a new game, whose opening story is expected to be named
		// Morning.
		tapAndWait(185, 187);
		assertTrue(TempVar.scene instanceof SGame);
		assertEquals("Morning", TempVar.logic.StoryName);
	}

	@Test
	public void gameMenuButtonsAndMenuIndex() {
		host.title();
		tapAndWait(185, 187);
		// The six menu rows are 42 px apart from y 57. The rows at index 3 and index 5 leave the
		// scene in SGame, so no close tap follows them.
		int[] y = { 57, 99, 141, 183, 225, 267 };
		Class<?>[] scenes = { SFile.class, SFile.class, SReplay.class, SGame.class, SSystem.class, SGame.class };
		// The flag is recorded so that after the loop the test can check that the rows have left
		// autoRun inverted.
		boolean auto = TempVar.system.autoRun;
		for (int k = 0; k < y.length; k++) {
			tapAndWait(450, 15);
			assertTrue(TempVar.scene instanceof SMenu);
			tapAndWait(235, y[k]);
			assertEquals(scenes[k], TempVar.scene.getClass());
			if (k != 3 && k != 5)
				tapAndWait(435, 23);
			assertTrue(TempVar.scene instanceof SGame);
		}
		assertEquals(!auto, TempVar.system.autoRun);
		// any other MenuIndex opens that custom UI
		TempVar.data.System.MenuIndex = 0;
		host.step("menu");
		assertTrue(TempVar.scene instanceof SCUI);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void backlogShowsTheMessagesNewestAtTheBottomAndScrolls() {
		host.title();
		tapAndWait(185, 187);
		// Waiting, tapping once and waiting again lets the opening messages be shown so that they
		// enter the backlog.
		host.frames(60);
		tapAndWait(240, 160);
		host.frames(60);
		// Thirty extra lines make the backlog longer than one screen, so the scrolled position
		// below is not trivially 0.
		for (int k = 0; k < 30; k++)
			TempVar.system.replay.Add("line " + k);
		tapAndWait(450, 15);
		tapAndWait(235, 141);
		assertTrue(TempVar.scene instanceof SReplay);
		List<String> lines = (List<String>) field(TempVar.scene, "str");
		assertEquals("Alice", lines.get(0));
		// control codes are stripped, and a \n starts a new line
		assertEquals("Hello! I am .", lines.get(1));
		assertEquals("This is the sample game.", lines.get(2));
		assertTrue(lines.contains("Var one is , var three , ex one ."));
		// The backlog opens with startline equal to maxline, which means it is scrolled to the
		// newest lines at the bottom.
		int last = (Integer) field(TempVar.scene, "maxline");
		assertTrue(last > 0);
		assertEquals(last, field(TempVar.scene, "startline"));
		// A downward drag of 80 px, held for three frames before release, is expected to scroll
		// back to the first line, startline 0.
		host.touch(MotionEvent.ACTION_DOWN, 240, 200);
		host.touch(MotionEvent.ACTION_MOVE, 240, 280);
		host.frames(3);
		host.touch(MotionEvent.ACTION_UP, 240, 280);
		assertEquals(0, field(TempVar.scene, "startline"));
		host.step("back");
		assertTrue(TempVar.scene instanceof SGame);
	}

	@Test
	public void cgRoomShowsUnlockedThumbnailsAndTheFullPictureUntilTheNextTouch() {
		host.title();
		// Event 308 with argument 0 unlocks CG 0 before the room is opened; the last test reads
		// the same unlock back from cg_index.
		run(new DEvent(308, 0, 1, new String[] { "0" }));
		tapAndWait(185, 231);
		assertTrue(TempVar.scene instanceof SCG);
		// The slot at 225,95 is expected to stay locked, so tapping it leaves IsShow false; the
		// slot at 85,95 holds the unlocked picture.
		tapAndWait(225, 95);
		assertFalse((Boolean) field(TempVar.scene, "IsShow"));
		tapAndWait(85, 95);
		OSprite full = (OSprite) field(TempVar.scene, "cgBrowse");
		assertTrue(full.visible);
		// The full picture is as wide as the 480 px game, not the thumbnail size.
		assertEquals(480, full.GetBitmap().getWidth());
		// Any later tap, here low on the screen, hides the full picture again.
		tapAndWait(240, 300);
		assertFalse(full.visible);
		tapAndWait(435, 23);
		assertTrue(TempVar.scene instanceof STitle);
	}

	@Test
	public void musicRoomPlaysUnlockedTracksOnly() {
		host.title();
		// Event 307 with argument 1 unlocks track 1, which the last test reads back from
		// bgm_index.
		run(new DEvent(307, 0, 1, new String[] { "1" }));
		tapAndWait(295, 231);
		assertTrue(TempVar.scene instanceof SBGM);
		// the room's own background lies over the title picture
		OSprite back = (OSprite) field(TempVar.scene, "backImage");
		// The sampled pixel of the composed frame equals the room's background pixel, so that
		// sprite is drawn above the title picture.
		assertEquals(back.GetBitmap().getPixel(5, 5), TempVar.gm.drawBitmap.getPixel(5, 5));
		// both tracks fit in the list area: a drag does not scroll them away
		host.drag(230, 250, 230, 210, 230, 170);
		assertEquals(0, ((OViewport) field(TempVar.scene, "viewport")).oy);
		// The track rows are 40 px apart: the first holds the title music and the second the
		// unlocked bgm1.
		tapAndWait(230, 66);
		assertEquals("Audio/BGM/title.wav", field(OAudio.class, "PlayBGM"));
		tapAndWait(230, 106);
		assertEquals("Audio/BGM/bgm1.wav", field(OAudio.class, "PlayBGM"));
		assertTrue(bgm().isPlaying());
	}

	@Test
	public void saveListScrollsToItsLastRowAndADragIsNoTap() {
		host.title();
		// Slots 4 and 5 are deleted first, so the existence checks below show which slot, if any,
		// a touch saved into.
		new File(TempVar.GamePath + "save4.oge").delete();
		new File(TempVar.GamePath + "save5.oge").delete();
		tapAndWait(185, 187);
		tapAndWait(450, 15);
		tapAndWait(235, 57);
		assertTrue(TempVar.scene instanceof SFile);
		// six slots in two columns, the area shows two rows: the third is 120 px further down
		// (the list follows the finger on the screen, 1.25 times the game's pixels here)
		host.drag(345, 300, 345, 252, 345, 204);
		// The list moves up as the finger goes up, so oy becomes negative.
		assertEquals(-120, ((OViewport) field(TempVar.scene, "viewport")).oy);
		// the finger left off over slot 5
		assertTrue(TempVar.scene instanceof SFile);
		// save5 still being absent shows that lifting the finger at the end of the drag did not
		// count as a tap on that slot.
		assertFalse(new File(TempVar.GamePath + "save5.oge").exists());
		// With the list scrolled, 125,250 falls on slot 4 in the left column; saving there returns
		// to the game.
		tapAndWait(125, 250);
		assertTrue(TempVar.scene instanceof SGame);
		assertTrue(new File(TempVar.GamePath + "save4.oge").exists());
	}

	@Test
	public void systemSceneChecksBarsCloseAndToTitle() {
		host.title();
		tapAndWait(185, 275);
		assertTrue(TempVar.scene instanceof SSystem);
		// A check box acts on release after a press held for three frames: 85,77 turns autoRun on
		// and 185,77 turns it off.
		host.touch(MotionEvent.ACTION_DOWN, 85, 77);
		host.frames(3);
		host.touch(MotionEvent.ACTION_UP, 85, 77);
		host.frames(3);
		assertTrue(TempVar.system.autoRun);
		host.touch(MotionEvent.ACTION_DOWN, 185, 77);
		host.frames(3);
		host.touch(MotionEvent.ACTION_UP, 185, 77);
		host.frames(3);
		assertFalse(TempVar.system.autoRun);
		// a drag to the middle of the BGM bar sets half volume
		host.touch(MotionEvent.ACTION_DOWN, 200, 138);
		host.touch(MotionEvent.ACTION_MOVE, 240, 138);
		host.frames(3);
		host.touch(MotionEvent.ACTION_UP, 240, 138);
		// The SE volume stays at its full 100, so the drag moved only the BGM bar.
		assertEquals(50, TempVar.system.BgmV);
		assertEquals(100, TempVar.system.SeV);
		host.frames(3);
		// The button at 345,287 leaves the system screen for the title.
		tapAndWait(345, 287);
		assertTrue(TempVar.scene instanceof STitle);
	}

	@Test
	public void unlocksAndExtendedVariablesAreKeptAcrossRuns() {
		host.title();
		// huge.oge is deleted first, so its existence afterwards shows that the events wrote it.
		new File(TempVar.GamePath + "huge.oge").delete();
		// Event 213 with arguments 7, 0, 0 and 42 leaves extended variable 7 at 42, the value that
		// is read back after the restart.
		run(new DEvent(213, 0, 4, new String[] { "7", "0", "0", "42" }), new DEvent(307, 0, 1, new String[] { "1" }),
				new DEvent(308, 0, 1, new String[] { "0" }));
		assertTrue(new File(TempVar.GamePath + "huge.oge").exists());
		// Stopping and starting the host again makes the three checks below depend on what was
		// written to huge.oge.
		host.stop();
		host.title();
		assertTrue(TempVar.system.other.bgm_index.contains(1));
		assertTrue(TempVar.system.other.cg_index.contains(0));
		assertEquals(42, TempVar.system.varsEx.GetVar(7));
	}
}
