package game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import game.data.DEvent;
import game.interpreter.IMain;
import main.rbrs.OButton;
import main.rbrs.OInput;
import main.rbrs.OScrollbar;
import main.rbrs.OSprite;
import main.rbrs.TempVar;
import run.Host;

@RunWith(RobolectricTestRunner.class)
public class CustomUiTest {
	Host host = new Host();

	@After
	public void stop() {
		host.stop();
		// Resets the static flag so a test that fails halfway does not leave the back key held for
		// the next test.
		OInput.BackButton = false;
	}

	static Object f(Object o, String name) {
		return Host.field(o, name);
	}

	void back() {
		// The flag is held for exactly one tick so the scene sees one press. Clearing it
		// afterwards keeps later ticks from reading it again.
		OInput.BackButton = true;
		host.tick(1);
		OInput.BackButton = false;
	}

	/**
	 * Matches a pixel whose alpha is over 200 and whose channels are each within 29 of the given
	 * colour. The tolerance lets edge pixels of drawn text still match.
	 */
	static boolean hasColour(Bitmap b, int r, int g, int bl) {
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++) {
				int c = b.getPixel(x, y);
				if (Color.alpha(c) > 200 && Math.abs(Color.red(c) - r) < 30 && Math.abs(Color.green(c) - g) < 30
						&& Math.abs(Color.blue(c) - bl) < 30)
					return true;
			}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void controlsFollowTheirVariablesAndButtonsRunTheirEvents() {
		host.title();
		host.manual();
		host.click(185, 187);
		host.tick(1);
		// a MenuIndex other than 0 and 10001 opens that custom UI from the menu button
		TempVar.data.System.MenuIndex = 0;
		host.click(450, 15);
		assertTrue(TempVar.scene instanceof SCUI);
		List<OButton> buttons = (List<OButton>) f(TempVar.scene, "buttons");
		List<OSprite> sprites = (List<OSprite>) f(TempVar.scene, "sprites");
		OScrollbar bar = ((List<OScrollbar>) f(TempVar.scene, "bars")).get(0);
		assertEquals(3, buttons.size());
		assertEquals(5, sprites.size());
		// the load event ran before the controls were built: variables 20 to 22 pick and place this button
		OButton picked = buttons.get(1);
		assertEquals(16, picked.index);
		assertEquals(300, ((OSprite) f(picked, "b_sprite")).x);
		assertEquals(40, ((OSprite) f(picked, "b_sprite")).y);
		// the after-load event adds 2 to the bar's variable before input is taken
		host.tick(2);
		// The value is 5: the 3 it held after loading plus the 2 that the after-load event adds.
		assertEquals(5, TempVar.system.vars.GetVar(23));
		assertEquals(5, bar.value);
		assertEquals(5, sprites.get(3).e.get("text"));
		assertEquals(10, sprites.get(4).width);
		OSprite text = sprites.get(2);
		int h = TempVar.gm.font.GetHeight("|");
		// The text has two lines, so its height is one font height per line plus 5. For example, h
		// = 16 gives 37.
		assertEquals(2 * h + 5, text.height);
		assertTrue(hasColour(text.GetBitmap(), 255, 200, 0));
		// the button's events change its own index and the bar's variable
		host.click(345, 57);
		host.tick(3);
		assertEquals(17, picked.index);
		assertEquals(6, bar.value);
		assertEquals(6, sprites.get(3).e.get("text"));
		// a changed string or image name is drawn again, at the size loading gave it
		TempVar.system.string.SetString(30, "One|nTwo|nThree");
		TempVar.system.string.SetString(31, "cui_panel.png");
		host.tick(1);
		assertEquals(3 * h + 5, text.height);
		assertEquals(460, sprites.get(1).width);
		// 214 with a custom UI's number builds it again in place
		Object screen = TempVar.scene;
		IMain main = new IMain();
		// Event 214 with "0" names custom UI 0, the one the menu button opened.
		main.JumpStory(new DEvent[] { new DEvent(214, 0, 1, new String[] { "0" }) });
		main.Update();
		// The scene is the same object. The index is back at 16, so the load event ran again on
		// the rebuild.
		assertTrue(TempVar.scene == screen);
		assertEquals(16, ((List<OButton>) f(TempVar.scene, "buttons")).get(1).index);
		// 214 opens the backlog, which comes back here; 151 returns to the game
		host.click(405, 233);
		host.tick(2);
		assertTrue(TempVar.scene instanceof SReplay);
		back();
		assertTrue(TempVar.scene instanceof SCUI);
		host.click(405, 277);
		host.tick(2);
		assertTrue(TempVar.scene instanceof SGame);
		// the back key leaves only when the data allows it
		host.click(450, 15);
		// The flag is read when the key arrives, so changing it while the screen is open takes
		// effect.
		TempVar.data.System.Cuis[0].isKeyExit = false;
		back();
		assertTrue(TempVar.scene instanceof SCUI);
		TempVar.data.System.Cuis[0].isKeyExit = true;
		back();
		assertTrue(TempVar.scene instanceof SGame);
	}
}
