/*
 * Reads one story from an OWRFile: its id, its name and a counted event list, where each event
 * follows a dropped int32 and parses itself.
 */
package game.data;

import main.rbrs.OWRFile;

public class DStory
{
	public int Id;
	public String Name;
	public DEvent[] Events;
	
	public DStory(OWRFile reader)
	{
		// leading field, skipped
		reader.read_int32();
		Id = reader.read_int32();
		Name = reader.read_string();
		Events = new DEvent[reader.read_int32()];
		for (int i = 0; i < Events.length; i++)
		{
			reader.read_int32();
			Events[i] = new DEvent(reader);
		}
	}
}
