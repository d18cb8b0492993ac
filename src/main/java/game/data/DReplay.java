/*
 * Reads the replay screen's background image, close button and viewport from an OWRFile, in that
 * order, after skipping one int32.
 */
package game.data;

import main.rbrs.OWRFile;

public class DReplay
{
	public DFileName backImage;
	public DButtonIndex closeButton;
	public DViewport viewport;
	
	public DReplay(OWRFile reader)
	{
		// leading field, skipped
		reader.read_int32();
		backImage = new DFileName(reader);
		closeButton = new DButtonIndex(reader);
		viewport = new DViewport(reader);
	}
}
