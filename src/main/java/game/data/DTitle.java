/*
 * Reads the title screen from an OWRFile: the logo flag, the logo and title images, and the title
 * music, then a counted list of buttons, each after a dropped int32. The read order is the file
 * layout.
 */
package game.data;

import main.rbrs.OWRFile;

public class DTitle
{
	public boolean showLogo;
	public DFileName logoImage;
	public DFileName titleImage;
	public DMusicItem bgm;
	// New game, load, CG, BGM, settings, exit
	public DButtonIndex[] buttons;
	
	public DTitle(OWRFile reader)
	{
		// leading field, skipped
		reader.read_int32();
		showLogo = reader.read_bool();
		logoImage = new DFileName(reader);
		titleImage = new DFileName(reader);
		bgm = new DMusicItem(reader);
		buttons = new DButtonIndex[reader.read_int32()];
		for (int i = 0; i < buttons.length; i++)
		{
			reader.read_int32();
			buttons[i] = new DButtonIndex(reader);
		}
	}
}
