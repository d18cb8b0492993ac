/*
 * Reads one custom UI item from the data stream: a count-prefixed list of events, then its display
 * and binding fields in a fixed order that must match the file layout.
 */
package game.data;

import main.rbrs.OColor;
import main.rbrs.OWRFile;

public class DCustomUiItem
{
	public DEvent[] events;
	//开始type
	public int type;
	public boolean isUserString;
	public String image1;
	public String image2;
	public int stringIndex;
	public boolean isUserVar;
	public int x;
	public int y;
	public boolean isUserIndex;
	public int index;
	public int maxIndex;
	public OColor color;
	//结束type
	public DCustomUiItem(OWRFile reader)
	{
		// leading field, skipped
		reader.read_int32();
		
		//events
		events = new DEvent[reader.read_int32()];
		for (int i = 0; i < events.length; i++)
		{
			// Each event record is preceded by an int that is read and dropped.
			reader.read_int32();
			events[i] = new DEvent(reader);
		}
		
		type = reader.read_int32();
		isUserString = reader.read_bool();
		image1 = reader.read_string();
		image2 = reader.read_string();
		stringIndex = reader.read_int32();
		isUserVar = reader.read_bool();
		x = reader.read_int32();
		y = reader.read_int32();
		isUserIndex = reader.read_bool();
		index = reader.read_int32();
		maxIndex = reader.read_int32();
		color = new OColor(reader.read_string());
		
	}
}
