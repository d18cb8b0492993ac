package game.data;

import main.rbrs.OWRFile;

/**
 * A custom UI screen: its controls, the events run on load and after load, and whether the back
 * key leaves it.
 */
public class DCustomUIData
{
	public DEvent[] loadEvent;
	public DEvent[] afterEvent;
	public DCustomUiItem[] controls;
	public boolean isKeyExit;
	
	/**
	 * Both event lists share one reader and must stay in this order: load events, then after
	 * events, then controls, then the flag.
	 */
	public DCustomUIData(OWRFile reader)
	{
		// leading field, skipped
		reader.read_int32();
		loadEvent = ReadEvents(reader);
		afterEvent = ReadEvents(reader);
		controls = new DCustomUiItem[reader.read_int32()];
		for (int i = 0; i < controls.length; i++)
		{
			reader.read_int32();
			controls[i] = new DCustomUiItem(reader);
		}
		isKeyExit = reader.read_bool();
	}
	
	/**
	 * Reads a count, then that many events, each after a dropped int. A count of zero gives an
	 * empty array.
	 */
	private static DEvent[] ReadEvents(OWRFile reader)
	{
		DEvent[] events = new DEvent[reader.read_int32()];
		for (int i = 0; i < events.length; i++)
		{
			reader.read_int32();
			events[i] = new DEvent(reader);
		}
		return events;
	}
}
