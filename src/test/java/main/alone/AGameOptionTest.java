/*
 * Checks the launcher's option panel. Each check box sets a TempVar flag, and the flags are
 * written to box.od under DRemberValue.PathBase and read back on the next launch. The test deletes
 * box.od and sets known flag values at both ends, so it does not depend on stored options and
 * leaves none behind.
 */
package main.alone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import main.box.data.DRemberValue;
import main.org_alone13979008406.R;
import main.rbrs.TempVar;
import run.Host;

@RunWith(RobolectricTestRunner.class)
public class AGameOptionTest {

	@Test
	public void everyChangeIsSavedAndComesBackOnTheNextLaunch() {
		new File(DRemberValue.PathBase + "box.od").delete();
		// The flags start from known values so that each click below has a single expected result.
		TempVar.IsAntiAlias = false;
		TempVar.IsUserBitmapFont = false;
		TempVar.IsZoom = true;
		TempVar.IsButtonTwice = false;
		TempVar.IsHeightAntiAnias = false;
		Host host = new Host();
		host.start();
		host.click("setting");
		MainAlone panel = (MainAlone) host.top();
		CheckBox anti = (CheckBox) panel.findViewById(R.id.o_check1);
		CheckBox high = (CheckBox) panel.findViewById(R.id.o_check5);
		assertFalse(anti.isChecked());
		// turning 5 on turns 1 on, and 1 cannot be cleared while 5 is on
		high.performClick();
		assertTrue(TempVar.IsHeightAntiAnias && anti.isChecked() && TempVar.IsAntiAlias);
		anti.performClick();
		assertTrue(anti.isChecked() && TempVar.IsAntiAlias);
		// the system-font box is the bitmap-font flag inverted
		((CheckBox) panel.findViewById(R.id.o_check2)).performClick();
		assertTrue(TempVar.IsUserBitmapFont);
		((CheckBox) panel.findViewById(R.id.o_check3)).performClick();
		((CheckBox) panel.findViewById(R.id.o_check4)).performClick();
		host.click("a_gameoptionback");
		assertFalse(host.top() instanceof MainAlone);

		// The flags are reset by hand before the second launch, so only the saved file can bring
		// the changed values back.
		TempVar.IsAntiAlias = TempVar.IsUserBitmapFont = TempVar.IsButtonTwice = TempVar.IsHeightAntiAnias = false;
		TempVar.IsZoom = true;
		new Host().start();
		assertTrue(TempVar.IsAntiAlias && TempVar.IsUserBitmapFont && TempVar.IsButtonTwice && TempVar.IsHeightAntiAnias);
		assertFalse(TempVar.IsZoom);
		// The defaults are restored for later tests.
		TempVar.IsUserBitmapFont = TempVar.IsButtonTwice = TempVar.IsHeightAntiAnias = false;
		TempVar.IsZoom = true;
		new File(DRemberValue.PathBase + "box.od").delete();
	}
}
