package game.data;

import main.rbrs.OWRFile;

public class DGameMenu
{
	public DFileName backImage;
	// Save, load, replay, auto, system, back
	public DButtonIndex[] buttons;
	
	public DGameMenu(OWRFile reader)
	{
		// leading field, skipped
		reader.read_int32();
		backImage = new DFileName(reader);
		// Count first, then each button after a dropped int, in the order named above.
		buttons = new DButtonIndex[reader.read_int32()];
		for (int i = 0; i < buttons.length; i++)
		{
			reader.read_int32();
			buttons[i] = new DButtonIndex(reader);
		}
	}
}
