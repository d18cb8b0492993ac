/*
 * Reads the music gallery screen's layout and track list from an OWRFile in exactly the order the
 * constructor calls the reader, so adding, dropping or reordering one read shifts every later
 * field. Nested records such as file names, buttons and the viewport consume their own part of the
 * stream.
 */
package game.data;

import main.rbrs.OWRFile;

public class DBGM
{
	public DFileName backImage;
	public DButtonIndex closeButton;
	public DButtonIndex selectButton;
	public DViewport viewport;
	public int column;
	public int spanCol;
	public int spanRow;
	// text position inside a track button
	public int nx;
	public int ny;
	// shown for a track that is not unlocked yet
	public String noName;
	public BGMItem[] bgmList;
	
	public DBGM(OWRFile reader)
	{
		// leading field, skipped
		reader.read_int32();
		backImage = new DFileName(reader);
		closeButton = new DButtonIndex(reader);
		selectButton = new DButtonIndex(reader);
		viewport = new DViewport(reader);
		column = reader.read_int32();
		spanCol = reader.read_int32();
		spanRow = reader.read_int32();
		nx = reader.read_int32();
		ny = reader.read_int32();
		noName = reader.read_string();
		// The count comes straight from the stream: zero gives an empty list, and a negative value
		// makes the array creation throw.
		bgmList = new BGMItem[reader.read_int32()];
		for (int i = 0; i < bgmList.length; i++)
		{
			// One int32 before each entry is read and dropped, and only then does the item read
			// its own fields.
			reader.read_int32();
			bgmList[i] = new BGMItem(reader);
		}
	}
	
	/**
	 * As an inner, non-static class, an item can only be built with an enclosing DBGM instance, as
	 * the loop above does.
	 */
	public class BGMItem
	{
		public String name;
		public DFileName bgmPath;
		
		public BGMItem(OWRFile reader)
		{
			reader.read_int32();
			name = reader.read_string();
			bgmPath = new DFileName(reader);
		}
	}
}
