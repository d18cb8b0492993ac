package game.data;

import main.rbrs.OAudio;
import main.rbrs.OWRFile;

public class DMusicItem
{
	public DFileName FileName;
	public int Volume;
	
	public DMusicItem(OWRFile reader)
	{
		// leading field, skipped
		reader.read_int32();
		FileName = new DFileName(reader);
		// The volume follows the file name.
		Volume = reader.read_int32();
	}
	
	/**
	 * Plays the item as a sound effect; an empty name plays nothing.
	 */
	public void Play()
	{
		if (!FileName.IsNil())
		{
			// The stored name is relative to Audio/SE/.
			OAudio.PalyerSE("Audio/SE/" + FileName.name, Volume);
		}
	}
}
