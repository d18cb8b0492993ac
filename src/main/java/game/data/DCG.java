/*
 * Reads the picture gallery screen's images, buttons, slot grid and picture list from an OWRFile,
 * one value after another in constructor order. noPic is a file name read between the layout ints
 * and the list count, so it must stay in that position.
 */
package game.data;

import main.rbrs.OWRFile;

public class DCG
{
	public DFileName backimage;
	public DButtonIndex closeButton;
	public DButtonIndex backButton;
	public DViewport viewport;
	public int column;
	public int spanCol;
	public int spanRow;
	public int cgX;
	public int cgY;
	public DFileName noPic;
	public CGItem[] cgList;
	
	public DCG(OWRFile reader)
	{
		// leading field, skipped
		reader.read_int32();
		backimage = new DFileName(reader);
		closeButton = new DButtonIndex(reader);
		backButton = new DButtonIndex(reader);
		viewport = new DViewport(reader);
		column = reader.read_int32();
		spanCol = reader.read_int32();
		spanRow = reader.read_int32();
		cgX = reader.read_int32();
		cgY = reader.read_int32();
		noPic = new DFileName(reader);
		cgList = new CGItem[reader.read_int32()];
		for (int i = 0; i < cgList.length; i++)
		{
			// As in the other lists, one int32 ahead of each entry is consumed and discarded.
			reader.read_int32();
			cgList[i] = new CGItem(reader);
		}
	}
	
	public class CGItem
	{
		public String name;
		public DFileName cgPath;
		
		public CGItem(OWRFile reader)
		{
			reader.read_int32();
			name = reader.read_string();
			cgPath = new DFileName(reader);
		}
	}
}
