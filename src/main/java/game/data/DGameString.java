/*
 * Keeps a fixed table of 9999 game strings, where unset entries read as empty.
 */
package game.data;

import java.util.List;

import main.rbrs.OWRFile;

public class DGameString
{
	private String[] data;

	public DGameString()
	{
		data = new String[9999];
	}
	
	public String GetString(int index)
	{
		return (data[index] != null ? data[index] : "");
	}
	
	public void SetString(int index, String value)
	{
		data[index] = value;
	}
	
	
	public void SaveData(List<Byte> buffer)
	{
		int LAST_UPGRADE = 2013122016;
		OWRFile.writeInt(LAST_UPGRADE, buffer);
		for(int i = 0; i < data.length; i++)
		{
			// Every slot is written after the marker int, with null entries written as empty
			// strings.
			OWRFile.writeString(GetString(i), buffer);
		}
	}
	
	public void LoadData(OWRFile reader)
	{
		int LAST_UPGRADE = 2013122016;
		int ver =  reader.read_int32();
		// older saves have no version marker and only 999 entries
		int length = (ver == LAST_UPGRADE ? data.length : 999);
		if(ver != LAST_UPGRADE)
		{
			// Rewinds so the int just read is parsed again as the start of the first string; slots
			// from 999 on keep their current values.
			reader.m_rpos-=4;
		}
		
		for (int i = 0; i < length; i++)
		{
			data[i] = reader.read_string();
		}
	}
}
