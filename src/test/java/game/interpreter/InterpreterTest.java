/*
 * Drives the game frame by frame under Robolectric and checks what the story interpreter does with
 * messages, choices, control flow, variables and strings, pictures, screen effects and sound.
 * Host's click, touch, tick and until step the real game loop, while run feeds a bare event list
 * to a fresh IMain. State lives in static fields of TempVar, OInput and OAudio, so each test
 * starts from newGame and resets the shared flags it changes.
 */
package game.interpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

import game.canvas.CMessage;
import game.data.DEvent;
import game.data.DGameVariables;
import game.scene.SBGM;
import game.scene.SCG;
import game.scene.SCUI;
import game.scene.SFile;
import game.scene.SGame;
import game.scene.SMenu;
import game.scene.SReplay;
import game.scene.SStart;
import game.scene.SSystem;
import game.scene.STitle;
import main.opalyer.GameMainScene;
import main.rbrs.OAudio;
import main.rbrs.OColor;
import main.rbrs.OInput;
import main.rbrs.OScrollbar;
import main.rbrs.OSprite;
import main.rbrs.TempVar;
import run.Host;

@RunWith(RobolectricTestRunner.class)
public class InterpreterTest {
	Host host = new Host();

	@After
	public void stop() {
		host.stop();
		// IsButtonTwice is static, so without this reset a test that turned it on would make later
		// tests' button choices need two taps.
		TempVar.IsButtonTwice = false;
	}

	static Object f(Object o, String name) {
		return Host.field(o, name);
	}

	static DEvent ev(int code, String... argv) {
		return new DEvent(code, 0, argv.length, argv);
	}

	static DEvent ev(int code, int indent, String... argv) {
		return new DEvent(code, indent, argv.length, argv);
	}

	/** Runs events to their end through an interpreter of the program's own; returns the frames it took. */
	static int run(DEvent... events) {
		IMain main = new IMain();
		main.JumpStory(events);
		int frames = 0;
		// The 1000-frame cap ends the loop when the events never finish, so the caller gets 1000
		// back and the test does not hang.
		while (!main.IsFinish() && frames < 1000) {
			main.Update();
			frames++;
		}
		return frames;
	}

	/** The title's New game, then the game loop stepped by the test. */
	void newGame() {
		host.title();
		host.manual();
		// extended variables a previous run kept in huge.oge
		new File(TempVar.GamePath + "huge.oge").delete();
		TempVar.system.varsEx = new DGameVariables();
		host.click(185, 187);
		assertTrue(TempVar.scene instanceof SGame);
		// New game fades the title music out, until the story starts its own
		assertTrue((Boolean) f(OAudio.class, "BGMFade"));
		host.tick(1);
	}

	CMessage msg() {
		return TempVar.canvas.message;
	}

	void until(String text) {
		host.until(text);
	}

	@Test
	public void messagesShowNameFaceAndCodesTypeOutAndAdvanceOnATap() {
		newGame();
		CMessage m = msg();
		OSprite win = (OSprite) f(m, "TalkWin");
		OSprite face = (OSprite) f(m, "Face");
		OSprite name = (OSprite) f(m, "NameMsg");
		assertEquals("Alice", m.Args[0]);
		assertEquals(220, win.y);
		assertTrue(name.visible);
		assertEquals(((OSprite) f(m, "NameWin")).x, name.x);
		assertTrue(face.visible);
		assertEquals(win.x, face.x);
		assertEquals(face.width, f(m, "FaceOfsX"));
		boolean alice = false, red = false;
		int left = ((String) f(m, "ShowingText")).length();
		// Each frame may only shorten ShowingText or leave it as it is. The loop stops when the
		// message waits for a tap or after 200 frames.
		for (int i = 0; i < 200 && !(Boolean) f(m, "WaitPress"); i++) {
			host.tick(1);
			String rest = (String) f(m, "ShowingText");
			assertTrue(rest.length() <= left);
			left = rest.length();
			// the expanded \T[2] comes back in front of the rest, less the glyph drawn this frame
			alice |= rest.startsWith("lice.");
			OColor c = (OColor) f(m, "color");
			// An R of 255 with a G of 120 shows up at some frame only if a color code inside the
			// text took effect while typing.
			red |= c.R == 255 && c.G == 120;
		}
		assertTrue(alice && red);
		assertTrue(TempVar.system.replay.replay.contains("Alice"));
		// Thirty more frames with no tap leave Alice's message in place, so the message waits for
		// input.
		host.tick(30);
		assertEquals("Alice", m.Args[0]);
		host.click(20, 300);
		host.tick(1);
		assertEquals("Bob", m.Args[0]);
		// Bob's window sits at y 110 with the face at the window's right edge, where Alice's was
		// at 220 with the face at its left.
		assertEquals(110, win.y);
		assertEquals(win.x + win.width - face.width, face.x);
		boolean vars = false, sevens = false;
		for (int i = 0; i < 200 && !(Boolean) f(m, "WaitPress"); i++) {
			host.tick(1);
			String rest = (String) f(m, "ShowingText");
			// These prefixes show that the variable codes were already replaced by their values, 5
			// and 7, before typing reached them.
			vars |= rest.startsWith("5, var three ");
			sevens |= rest.startsWith("7, ex one ");
		}
		assertTrue(vars && sevens);
		host.click(20, 300);
		host.tick(1);
		assertEquals(0, win.y);
		// a long press draws the whole message at once and goes on past it
		host.touch(MotionEvent.ACTION_DOWN, 20, 300);
		host.tick(30);
		assertTrue(TempVar.canvas.TextChoice.waiting);
		host.touch(MotionEvent.ACTION_UP, 20, 300);
		// a line break in a string breaks the message's line
		TempVar.system.string.SetString(30, "One|nTwo");
		// The text is only \T[31], paired here with string 30, just as \T[2] typed Alice, the
		// value of string 1. A NowLine of 1 means typing moved on to a second line.
		m.Talk(new String[] { "", "255,255,255", "\\T[31]", "", "0", "2", "0", "1" }, false);
		for (int i = 0; i < 100 && !(Boolean) f(m, "WaitPress"); i++)
			host.tick(1);
		assertEquals(1, f(m, "NowLine"));
	}

	@Test
	public void autoModeClosesFinishedMessagesAndTheFaceStylesPlaceTheFace() {
		newGame();
		TempVar.system.autoRun = true;
		// With auto mode on and no taps, 1500 frames carry the story past its opening messages to
		// the first text choice, which then waits.
		host.tick(1500);
		assertTrue(TempVar.canvas.TextChoice.waiting);
		TempVar.system.autoRun = false;
		for (int style = 1; style <= 2; style++) {
			// FaceStyle is shared through TempVar.data, so it is set before each new CMessage and
			// set back to 0 after the loop.
			TempVar.data.System.MessageBox.FaceStyle = style;
			CMessage m = new CMessage();
			m.Talk(new String[] { "Eve", "255,255,255", "Hi", "face1.png", "0", "2", "0", "1" }, false);
			OSprite win = (OSprite) f(m, "TalkWin");
			OSprite face = (OSprite) f(m, "Face");
			if (style == 1) {
				OSprite border = (OSprite) f(m, "FaceBorder");
				assertEquals(win.x + 4, border.x);
				assertEquals(border.y + border.height - face.height, face.y);
			} else {
				assertEquals(win.y - face.height, face.y);
			}
			m.Talk(new String[] { "Eve", "255,255,255", "Hi", "face1.png", "1", "2", "0", "1" }, false);
			// Worked: in style 1 the face's x is the window's right edge minus 4 + 96, which is
			// 100 whatever the face width. In style 2 it is the right edge minus the face width.
			assertEquals(win.x + win.width - face.width - (style == 1 ? 4 + 96 - face.width : 0), face.x);
			m.Dispose();
		}
		TempVar.data.System.MessageBox.FaceStyle = 0;
		// a long text wraps at the window's edge and, past the window's height, scrolls up a tap at a time
		CMessage m = msg();
		StringBuilder words = new StringBuilder();
		for (int i = 0; i < 40; i++)
			words.append("word").append(i).append(' ');
		m.Talk(new String[] { "", "255,255,255", words.toString(), "", "0", "2", "0", "1" }, false);
		OSprite text = (OSprite) f(m, "TalkMsg");
		for (int i = 0; i < 600 && m.IsShowing() && !(Boolean) f(m, "WaitPress"); i++) {
			// Feeding a tap whenever autoLinepause is set lets the overflowing text scroll on
			// without a real touch, and 600 frames is the cap.
			OInput.OnTouchUp = (Boolean) f(m, "autoLinepause");
			host.tick(1);
		}
		// NowLine counts from 0, so 4 or more means at least five lines. The text sprite's
		// negative y shows that it scrolled up.
		assertTrue((Integer) f(m, "NowLine") >= 4);
		assertTrue(text.y < 0);
	}

	@Test
	public void textButtonAndTimedChoicesJumpToTheirBranches() {
		newGame();
		until(null);
		assertEquals(2, TempVar.canvas.TextChoice.usedLits.size());
		host.click(240, 130);
		until("You went");
		assertEquals("You went right.", msg().Args[2]);
		until(null);
		assertTrue(TempVar.canvas.ButtonChoice.waiting);
		// With IsButtonTwice on, the first tap leaves the button choice waiting and only the
		// second one chooses. Var 5 then holds 2.
		TempVar.IsButtonTwice = true;
		host.click(325, 137);
		assertTrue(TempVar.canvas.ButtonChoice.waiting);
		host.click(325, 137);
		assertFalse(TempVar.canvas.ButtonChoice.waiting);
		host.tick(2);
		assertEquals(2, TempVar.system.vars.GetVar(5));
		until(null);
		// the choice whose condition fails is hidden; the time bar runs out into the last branch
		assertEquals(1, TempVar.canvas.TextChoice.usedLits.size());
		OScrollbar bar = (OScrollbar) f(TempVar.canvas.TextChoice, "timeBar");
		host.tick(TempVar.FPS);
		// After one second the bar reads 4*FPS, give or take 2, which fits a limit of 5*FPS frames
		// drained by one each frame. 4*FPS+2 more ticks then empty it.
		assertEquals(4 * TempVar.FPS, bar.value, 2);
		host.tick(4 * TempVar.FPS + 2);
		until("Time ran out.");
		// without the original-text form a choice has no time limit and waits for the player
		IMain main = new IMain();
		main.JumpStory(new DEvent[] { ev(1010, "Left", "Right"), ev(108, 1), ev(108, 1), ev(102) });
		main.Update();
		main.Update();
		// Two updates bring the choice up; while it waits, the interpreter must still report
		// itself unfinished.
		assertTrue(TempVar.canvas.TextChoice.waiting);
		assertFalse(main.IsFinish());
		TempVar.canvas.TextChoice.CloseChoice();
		// a choice offered only on a touch in an area is left out until then
		main.JumpStory(new DEvent[] { ev(1010, "ORGTEXT|2", "0", "130", "60", "0", "", "", "0", "0", "Tap",
				"MO,0,0,0,480,320,1,0", "Shown", ""), ev(108, 1), ev(108, 1), ev(102) });
		main.Update();
		// With no touch down, the option that carries the MO condition is left out, so one of the
		// two options stays lit.
		assertEquals(1, TempVar.canvas.TextChoice.usedLits.size());
	}

	@Test
	public void storyLogicSubStoryJumpAndBackToTitle() {
		newGame();
		until("Var one is at least 3.");
		assertEquals(15, TempVar.system.vars.GetVar(1));
		assertEquals(17, TempVar.system.vars.GetVar(3));
		assertEquals(2, TempVar.system.varsEx.GetVar(1));
		assertEquals("Alice", TempVar.system.string.GetString(1));
		until(null);
		assertEquals(3, TempVar.system.vars.GetVar(2));
		host.click(240, 130);
		until(null);
		host.click(325, 137);
		until(null);
		host.click(240, 100);
		until("This is a sub story.");
		assertNotNull(TempVar.logic.SubStory);
		assertEquals("Mark", TempVar.system.string.GetString(40));
		// the sub story's message ends itself (\>): the next one shows and types with no tap
		CMessage m = msg();
		for (int i = 0; i < 300 && !(m.Args[2].startsWith("Auto mode") && (Boolean) f(m, "WaitPress")); i++)
			host.tick(1);
		assertTrue(m.Args[2], m.Args[2].startsWith("Auto mode") && m.IsShowing());
		// the custom screen stops the story until it comes back
		for (int i = 0; i < 600 && !(TempVar.scene instanceof SCUI); i++)
			host.tick(1);
		host.tick(5);
		assertTrue(TempVar.scene instanceof SCUI);
		assertFalse(m.Args[2], m.Args[2].startsWith("Back from"));
		host.click(405, 277);
		host.tick(2);
		assertTrue(TempVar.scene instanceof SGame);
		assertTrue(TempVar.system.quickRun);
		// quick play runs on through the messages, with no tap left over for the next one
		for (int i = 0; i < 600 && !m.Args[2].startsWith("The end."); i++)
			host.tick(1);
		assertEquals("Ending", TempVar.logic.StoryName);
		// \= pauses the typing until a tap, which goes on typing
		for (int i = 0; i < 200 && !(Boolean) f(m, "pause"); i++)
			host.tick(1);
		String rest = (String) f(m, "ShowingText");
		host.tick(30);
		// The rest begins with a space and is unchanged after 30 frames, so typing stopped at the
		// pause instead of slowing down.
		assertTrue(rest, rest.startsWith(" ") && rest.equals(f(m, "ShowingText")));
		host.click(20, 300);
		assertTrue(((String) f(m, "ShowingText")).length() > 0);
		host.tick(200);
		host.click(20, 300);
		host.tick(5);
		// Once the last message is tapped away, the game scene gives way to the start or the title
		// scene, and either one passes.
		assertTrue(TempVar.scene instanceof SStart || TempVar.scene instanceof STitle);
	}

	/** [200 condition, 207 v100=1, (211, 207 v100=2,) 201], run from v100=0. */
	static int branch(boolean withElse, String... condition) {
		TempVar.system.vars.SetVar(100, 0);
		String[] argv = condition.clone();
		// A five-argument condition carries the else flag last, so it is overwritten to match the
		// events built below. A shorter condition such as PT passes unchanged.
		if (argv.length == 5)
			argv[4] = withElse ? "1" : "0";
		if (withElse)
			run(ev(200, argv), ev(207, 1, "100", "0", "0", "1"), ev(211), ev(207, 1, "100", "0", "0", "2"), ev(201));
		else
			run(ev(200, argv), ev(207, 1, "100", "0", "0", "1"), ev(201));
		// 1 means the if block ran and 2 the else block. 0 means neither ran, which can only
		// happen without an else.
		return TempVar.system.vars.GetVar(100);
	}

	@Test
	public void conditionsVariablesLoopsStringsWaitsAndMenuCalls() {
		newGame();
		TempVar.system.vars.SetVar(50, 4);
		TempVar.system.vars.SetVar(51, 4);
		TempVar.system.varsEx.SetVar(51, 5);
		TempVar.system.varsEx.SetVar(50, 9);
		int[] expect = { 1, 1, 1, 2, 2, 2 };
		// Var 50 is 4 and is compared with 4: operators 0 to 2 hold and 3 to 5 fail. With an else
		// the result is 1 or 2, and without one a failing test leaves 0.
		for (int op = 0; op < 6; op++) {
			assertEquals("op " + op, expect[op], branch(true, "50", "" + op, "0", "4", "1"));
			assertEquals("op " + op, expect[op] == 1 ? 1 : 0, branch(false, "50", "" + op, "0", "4", "0"));
		}
		assertEquals(1, branch(true, "50", "0", "1", "51", "1"));
		assertEquals(2, branch(true, "50", "0", "2", "51", "1"));
		assertEquals(1, branch(true, "EX|50", "0", "0", "9", "1"));
		assertEquals(1, branch(true, "FL", "0", "0", "0", "1"));
		assertEquals(1, branch(false, "PT", "0", "0", "3"));
		assertEquals(0, branch(false, "PT", "0", "0", "2"));
		// TouchX is in screen pixels, so adding Dleft puts the touch at game x 50, inside the
		// 0,0,100,100 area. Releasing makes the same check fail.
		OInput.TouchX = (TempVar.Dleft + 50) * 1f;
		OInput.TouchY = 50;
		OInput.OnTouchDown = true;
		assertEquals(1, branch(true, "MO", "0", "0,0,100,100", "1", "1"));
		OInput.OnTouchDown = false;
		assertEquals(2, branch(true, "MO", "0", "0,0,100,100", "1", "1"));
		// nested loops, broken out of both at once
		TempVar.system.vars.SetVar(60, 0);
		TempVar.system.vars.SetVar(61, 0);
		// Trace: the inner loop adds 1 to var 60, then the break at indent 2 with argument 2
		// leaves both loops at once. The add to var 61 after the inner loop never runs, so var 60
		// ends at 1 and var 61 at 0.
		run(ev(202, 0), ev(202, 1), ev(207, 2, "60", "1", "0", "1"), ev(209, 2, "2"), ev(203, 1),
				ev(207, 1, "61", "0", "0", "1"), ev(203, 0));
		assertEquals(1, TempVar.system.vars.GetVar(60));
		assertEquals(0, TempVar.system.vars.GetVar(61));
		// 207 and 213: each operation, operand kind and the indexed form
		int[][] ops = { { 0, 6 }, { 1, 26 }, { 2, 14 }, { 3, 120 }, { 4, 3 }, { 5, 2 } };
		// Starting from 20 with operand 6, the results 6, 26, 14, 120, 3 and 2 match set, add,
		// subtract, multiply, integer divide and remainder. Event 213 does the same to ex vars.
		for (int[] op : ops) {
			TempVar.system.vars.SetVar(70, 20);
			TempVar.system.varsEx.SetVar(70, 20);
			run(ev(207, "70", "" + op[0], "0", "6"), ev(213, "70", "" + op[0], "0", "6"));
			assertEquals(op[1], TempVar.system.vars.GetVar(70));
			assertEquals(op[1], TempVar.system.varsEx.GetVar(70));
		}
		TempVar.system.vars.SetVar(71, 8);
		TempVar.system.varsEx.SetVar(72, 9);
		TempVar.system.vars.SetVar(73, 71);
		// Kind 1 copies var 71 (8) and kind 3 copies ex var 72 (9). The last event's two extra
		// arguments send its 5 to var 71, the number that var 73 holds.
		run(ev(207, "80", "0", "1", "71"), ev(207, "81", "0", "2", "3|4"), ev(207, "82", "0", "3", "72"),
				ev(207, "83", "0", "4", "74"), ev(207, "74", "0", "0", "5", "0", "1"));
		assertEquals(8, TempVar.system.vars.GetVar(80));
		assertEquals(3, TempVar.system.vars.GetVar(81));
		assertEquals(9, TempVar.system.vars.GetVar(82));
		assertEquals(8, TempVar.system.vars.GetVar(83));
		assertEquals(5, TempVar.system.vars.GetVar(71));
		// strings, by index and by an index held in a variable
		TempVar.system.vars.SetVar(89, 12);
		// \V[72] inside the text becomes var 72's value, giving a5b. 3001 with 90 writes string
		// 11, with var 89 set to 12 beforehand.
		run(ev(215, "10", "a\\V[72]b"), ev(3001, "90", "c"));
		assertEquals("a5b", TempVar.system.string.GetString(10));
		assertEquals("c", TempVar.system.string.GetString(11));
		// a wait takes half its frames, a long press cuts it short
		assertEquals(11, run(ev(210, "20")));
		OInput.OnTouchLong = true;
		assertEquals(2, run(ev(210, "20")));
		OInput.OnTouchLong = false;
		// 103, 104 and 109
		run(ev(103, "1"), ev(104, "1"), ev(109));
		assertTrue(TempVar.system.autoRun && TempVar.system.quickRun);
		assertFalse(((OSprite) f(msg(), "TalkWin")).visible);
		run(ev(103, "0"), ev(104, "0"));
		// 214 with each menu code, and 151 back to the game
		String[] codes = { "10001", "10002", "10003", "10004", "10005", "10006", "10007", "0" };
		Class<?>[] scenes = { SMenu.class, SReplay.class, SCG.class, SBGM.class, SFile.class, SFile.class, SSystem.class, SCUI.class };
		// Each menu code opens the scene at the same position in scenes, and 151 returns to SGame
		// before the next code, so every pair starts from the game.
		for (int k = 0; k < codes.length; k++) {
			run(ev(214, codes[k]));
			assertEquals(scenes[k], TempVar.scene.getClass());
			run(ev(151));
			assertTrue(TempVar.scene instanceof SGame);
		}
		run(ev(214, "10009"));
		assertTrue(TempVar.system.autoRun);
		run(ev(214, "10008"));
		// 10008 disposes GameMainScene, so nothing after it in this test may rely on the game
		// loop.
		assertTrue((Boolean) f(GameMainScene.class, "isdispose"));
	}

	@Test
	public void picturesShowMoveMirrorAndGoAndTheScreenShakesAndFlashes() {
		newGame();
		OSprite pic = TempVar.canvas.GamePictrue[3];
		TempVar.system.string.SetString(31, "cui_mark.png");
		// With an empty name and the trailing 1 and 31, the file name comes from string 31,
		// cui_mark.png, whose bitmap is 48 wide.
		run(ev(400, "3", "", "0", "0", "0", "100", "100", "255", "0", "", "", "1", "31"));
		assertEquals(48, pic.GetBitmap().getWidth());
		run(ev(400, "3", "Background/bg1.png", "0", "0", "0", "100", "100", "255", "0"));
		assertEquals(480, pic.GetBitmap().getWidth());
		assertTrue(pic.visible);
		// The move takes 20 frames. After 5 ticks, x and opacity lie between start and goal; after
		// 15, the picture sits at (40, 20) with opacity 128 and half zoom.
		run(ev(402, "3", "", "0", "40", "20", "50", "50", "128", "1", "20"));
		host.tick(5);
		assertTrue(pic.x > 0 && pic.x < 40);
		assertTrue(pic.opacity > 128 && pic.opacity < 255);
		host.tick(10);
		assertEquals(128, pic.opacity);
		assertEquals(40, pic.x);
		assertEquals(20, pic.y);
		assertEquals(0.5f, pic.zoom_x, 0.001f);
		// a slow fade stops at its goal before its last frame
		run(ev(402, "3", "", "0", "40", "20", "50", "50", "100", "1", "400"));
		host.tick(100);
		assertEquals(100, pic.opacity);
		// mirrored at half size, the picture still covers x 40 to 280
		TempVar.canvas.GamePictrue[0].visible = false;
		// Hiding picture 0 and the message box leaves picture 3 alone in the drawn frame, so the
		// pixel checks see only it.
		TempVar.canvas.message.MsgboxFadeOut();
		host.tick(1);
		assertTrue(Color.green(TempVar.gm.drawBitmap.getPixel(60, 60)) > 50);
		assertEquals(0, Color.green(TempVar.gm.drawBitmap.getPixel(300, 60)));
		run(ev(401, "3"));
		assertFalse(pic.visible);
		run(ev(302, "5", "4", "0", "30"));
		host.tick(3);
		// A nonzero ox a few frames into the shake shows the viewport moving; 30 frames later it
		// must be back at 0.
		assertTrue(Math.abs(TempVar.canvas.viewport.ox) > 0);
		host.tick(30);
		assertEquals(0, TempVar.canvas.viewport.ox);
		run(ev(303, "255,255,255", "20"));
		OSprite flash = (OSprite) f(TempVar.canvas, "flashSprite");
		assertEquals(255, flash.opacity);
		host.tick(10);
		assertTrue(flash.opacity < 10);
	}

	static MediaPlayer player(String name) {
		return (MediaPlayer) Host.field(OAudio.class, name);
	}

	@Test
	public void soundEventsPlayFadeAndStop() {
		newGame();
		run(ev(501, "BGM/title.wav", "40"), ev(504, "BGS/rain.wav", "60"), ev(502, "SE/se1.wav", "100"),
				ev(503, "Voice/voice1.wav", "70"));
		for (String p : new String[] { "BGM", "BGS", "SE", "Voice" })
			assertTrue(p, player(p).isPlaying());
		assertEquals("Audio/BGM/title.wav", f(OAudio.class, "PlayBGM"));
		// Volumes from 0 to 100 reach the player divided by 100: 40 gives 0.4 and 70 gives 0.7.
		assertEquals(0.4f, shadowOf(player("BGM")).getLeftVolume(), 0.001f);
		assertEquals(0.7f, shadowOf(player("Voice")).getLeftVolume(), 0.001f);
		assertEquals("Audio/BGS/rain.wav", TempVar.system.BgsP);
		// asking again for the track that plays does not restart it
		ShadowSystemClock.advanceBy(Duration.ofMillis(300));
		int at = player("BGM").getCurrentPosition();
		assertTrue(at > 0);
		// new String makes an equal but distinct object, so keeping the track running cannot rest
		// on the two strings being the same object.
		OAudio.StartBGM(new String("Audio/BGM/title.wav"), 40);
		assertTrue(player("BGM").getCurrentPosition() >= at);
		// After these four events, SE and voice stop at once and BgmP empties. BGM and BGS fade
		// out: still playing after half a second, silent just past a second.
		run(ev(506), ev(507), ev(505, "1"), ev(508, "1"));
		assertFalse(player("SE").isPlaying());
		assertFalse(player("Voice").isPlaying());
		assertEquals("", TempVar.system.BgmP);
		host.tick(TempVar.FPS / 2);
		assertTrue(player("BGM").isPlaying());
		host.tick(TempVar.FPS / 2 + 1);
		assertFalse(player("BGM").isPlaying());
		assertFalse(player("BGS").isPlaying());
	}
}
