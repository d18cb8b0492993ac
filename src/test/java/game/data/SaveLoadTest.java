package game.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import game.interpreter.IMain;
import game.scene.SFile;
import game.scene.SGame;
import game.scene.SMenu;
import game.scene.STitle;
import main.rbrs.OAudio;
import main.rbrs.OButton;
import main.rbrs.OInput;
import main.rbrs.TempVar;
import run.Host;

/**
 * Drives the real title, menu and file screens through Host with taps at game coordinates. Checks
 * the files and the state that a save or a load leaves behind.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {
	Host host = new Host();

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * Starts clean, so that a slot or extended variable left by an earlier run cannot pass or fail
	 * a test.
	 */
	void newGame() {
		host.title();
		host.manual();
		// extended variables a previous run kept in huge.oge
		new File(TempVar.GamePath + "huge.oge").delete();
		TempVar.system.varsEx = new DGameVariables();
		// Clears every slot the tests use, so an unsaved slot is empty.
		for (int i = 0; i < 4; i++)
			new File(TempVar.GamePath + "save" + i + ".oge").delete();
		// New game on the title.
		host.click(185, 187);
		host.tick(1);
	}

	/** Through the game menu's Save or Load into a slot (0 to 3). */
	void slot(boolean save, int index) {
		host.click(450, 15);
		assertTrue(TempVar.scene instanceof SMenu);
		// On the menu, Save is at y 57 and Load at y 99.
		host.click(235, save ? 57 : 99);
		assertTrue(TempVar.scene instanceof SFile);
		// Slots sit two to a row, 220 apart across and 130 down. Slot 3 is tapped at (345, 240).
		host.click(125 + index % 2 * 220, 110 + index / 2 * 130);
		host.tick(1);
	}

	String text() {
		// The message text.
		return TempVar.canvas.message.Args[2];
	}

	@Test
	public void savingWritesTheSlotAndTheSlotShowsDateStoryAndThumbnail() {
		newGame();
		host.until("Var one is");
		slot(true, 1);
		assertTrue(TempVar.scene instanceof SGame);
		assertTrue(new File(TempVar.GamePath + "save1.oge").exists());
		assertTrue(new File(TempVar.GamePath + "save_pic1.jpg0").exists());
		String[] head = DSaveFile.ReadHead(1);
		// The head holds the date in two-digit groups, then the story name.
		assertTrue(head[0], head[0].matches("\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
		assertEquals("Morning", head[1]);
		host.click(450, 15);
		host.click(235, 99);
		OButton[] slots = (OButton[]) Host.field(TempVar.scene, "buttons");
		Bitmap filled = slots[1].Sprite().GetBitmap();
		// the thumbnail at (84, 34), a quarter of the game screen, shows the picture's green
		assertTrue(Color.green(filled.getPixel(84 + 5, 34 + 5)) > 60);
		// Slot 0 was never saved, so its button shows nothing at that point.
		assertEquals(0, Color.alpha(slots[0].Sprite().GetBitmap().getPixel(84 + 5, 34 + 5)));
		// a story whose first event has not run yet is saved at its start
		IMain main = new IMain();
		main.JumpStory(1);
		List<Byte> data = new ArrayList<Byte>();
		main.SaveLogic(data);
		assertEquals(0, (int) data.get(4));
	}

	@Test
	public void loadingPutsTheStoryBackInThisRunAndTheNext() {
		newGame();
		host.until("Var one is");
		slot(true, 2);
		// Copied at the save, because the live backlog keeps growing.
		List<String> backlog = new ArrayList<String>(TempVar.system.replay.replay);
		host.until(null);
		// Values that the load must put back: 15 and "Alice".
		TempVar.system.vars.SetVar(1, 99);
		TempVar.system.string.SetString(1, "Zed");
		// an empty slot loads nothing; the back key leaves the screen
		slot(false, 3);
		assertTrue(TempVar.scene instanceof SFile);
		// Held for one tick only, so later ticks do not leave the game too.
		OInput.BackButton = true;
		host.tick(1);
		OInput.BackButton = false;
		assertTrue(TempVar.scene instanceof SGame);
		slot(false, 2);
		assertTrue(TempVar.scene instanceof SGame);
		assertRestored(backlog);

		// extended variables are not part of a save: huge.oge keeps them for the next run
		host.stop();
		host.title();
		host.manual();
		host.click(295, 187);
		host.click(125, 240);
		host.tick(1);
		assertTrue(TempVar.scene instanceof SGame);
		assertRestored(backlog);
		// what a load put on the stage is what the next save writes
		slot(true, 1);
		slot(false, 1);
		assertRestored(backlog);
	}

	void assertRestored(List<String> backlog) {
		host.tick(1);
		assertTrue(text(), text().startsWith("Var one is"));
		assertEquals(15, TempVar.system.vars.GetVar(1));
		// the events before the message are not run again
		assertEquals(2, TempVar.system.varsEx.GetVar(1));
		assertEquals("Alice", TempVar.system.string.GetString(1));
		assertNotNull(TempVar.canvas.GamePictrue[0].GetBitmap());
		assertEquals("Audio/BGM/bgm1.wav", Host.field(OAudio.class, "PlayBGM"));
		// The backlog may have grown past the saved part, so only its start is compared.
		assertEquals(backlog, TempVar.system.replay.replay.subList(0, backlog.size()));
	}

	@Test
	public void aBlockAChoiceAndASubStoryAreTakenUpAgain() {
		newGame();
		host.until("Var one is at least 3.");
		slot(true, 1);
		host.until(null);
		slot(true, 0);
		host.click(240, 130);
		host.until(null);
		host.click(325, 137);
		host.until("This is a sub story.");
		slot(true, 3);
		host.until("Auto mode");
		slot(false, 3);
		// Two ticks let the loaded story reach its message.
		host.tick(2);
		assertNotNull(TempVar.logic.SubStory);
		assertTrue(text(), text().startsWith("This is a sub story."));
		// a load ends the sub story that runs
		slot(false, 0);
		host.tick(2);
		assertNull(TempVar.logic.SubStory);
		assertTrue(TempVar.canvas.TextChoice.waiting);
		// Both choice lines come back after the load.
		assertEquals(2, TempVar.canvas.TextChoice.usedLits.size());
		assertEquals(1, TempVar.logic.IndentStack.size());
		// a message inside an if goes on to the if's end
		slot(false, 1);
		host.tick(2);
		assertEquals("Var one is at least 3.", text());
		host.until(null);
		assertTrue(TempVar.canvas.TextChoice.waiting);
		slot(false, 3);
		// Lets the sub story's message finish typing, so the tap goes on to the next message.
		host.tick(60);
		host.click(20, 300);
		host.tick(2);
		assertTrue(text(), text().startsWith("Auto mode"));
	}

	@Test
	public void aLoadOrANewGameAfterAFinishedMessageTypesItsFirstMessage() {
		newGame();
		slot(true, 0);
		host.until("Var one is");
		host.tick(200);
		slot(false, 0);
		assertTyped();
		// to title through the menu's System, then New game
		host.tick(200);
		host.click(450, 15);
		// System on the menu, then the system screen's title button.
		host.click(235, 225);
		host.click(345, 287);
		assertTrue(TempVar.scene instanceof STitle);
		host.click(185, 187);
		assertTyped();
	}

	/** The first message is typed afresh, not held by the one before, and a tap goes on past it. */
	void assertTyped() {
		host.tick(2);
		assertTrue(text(), text().startsWith("Hello!"));
		// Characters are still left to type.
		assertTrue(((String) Host.field(TempVar.canvas.message, "ShowingText")).length() > 0);
		host.tick(200);
		host.click(20, 300);
		host.tick(1);
		assertTrue(text(), text().startsWith("Var one is"));
	}
}
