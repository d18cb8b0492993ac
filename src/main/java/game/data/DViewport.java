/*
 * Reads a rectangle from an OWRFile as x, y, width and height, after skipping one leading int32.
 */
package game.data;

import main.rbrs.OWRFile;

/**
 * A screen's scrolling area.
 */
public class DViewport
{
	public int x;
	public int y;
	public int width;
	public int height;
	
	public DViewport(OWRFile reader)
	{
		// leading field, skipped
		reader.read_int32();
		x = reader.read_int32();
		y = reader.read_int32();
		width = reader.read_int32();
		height = reader.read_int32();
	}
}
