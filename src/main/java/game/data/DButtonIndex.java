/*
 * Holds a button index with an x,y position, read as three ints after a skipped leading int, or
 * set directly.
 */
package game.data;

import main.rbrs.OWRFile;

public class DButtonIndex
{
	public int index;
	public int x;
	public int y;
	
	public DButtonIndex(OWRFile reader)
	{
		// leading field, skipped
		reader.read_int32();
		
		index = reader.read_int32();
		x = reader.read_int32();
		y = reader.read_int32();
	}
	
	public DButtonIndex(int index,int x,int y)
	{
		this.index = index;
		this.x = x;
		this.y = y;
	}
}
