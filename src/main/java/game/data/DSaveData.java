/*
 * Reads the layout used for saving and loading from an OWRFile: thumbnail zoom, images and
 * buttons, the slot grid, and then two on/off flags, each followed by the x and y where its item
 * is drawn. The reads follow declaration order strictly, with two booleans read by read_bool, so
 * changing the sequence misreads every later field.
 */
package game.data;

import main.rbrs.OWRFile;

/**
 * The save and load screen.
 */
public class DSaveData
{
	// thumbnail size in percent of the game screen
	public int zoom;
	public DFileName backImage;
	public DButtonIndex closeButton;
	// the slot button
	public DButtonIndex backButton;
	public DViewport viewport;
	public int max;
	public int column;
	public int spanCol;
	public int spanRow;
	public boolean showDate;
	public int dateX;
	public int dateY;
	public boolean showMapName;
	public int nameX;
	public int nameY;
	public int picX;
	public int picY;
	
	public DSaveData(OWRFile reader)
	{
		// leading field, skipped
		reader.read_int32();
		zoom = reader.read_int32();
		backImage = new DFileName(reader);
		closeButton = new DButtonIndex(reader);
		backButton = new DButtonIndex(reader);
		viewport = new DViewport(reader);
		max = reader.read_int32();
		column = reader.read_int32();
		spanCol = reader.read_int32();
		spanRow = reader.read_int32();
		showDate = reader.read_bool();
		dateX = reader.read_int32();
		dateY = reader.read_int32();
		showMapName = reader.read_bool();
		nameX = reader.read_int32();
		nameY = reader.read_int32();
		picX = reader.read_int32();
		picY = reader.read_int32();
	}
}
