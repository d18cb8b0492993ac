/*
 * Reads the game data header in a fixed order and publishes the data version and game size to
 * TempVar. Later readers such as DSystem consult those values, so the header must be built before
 * them.
 */
package game.data;

import main.rbrs.OWRFile;
import main.rbrs.TempVar;

public class DHeader
{
	public String MagicNumber;
	public int Version;
	public int GameWidth;
	public int GameHeight;

	public int MaxPicWidth;
	public int MaxPicHeight;
	public String ProjectGuid;
	public String ProjectTitle;
	public int ProjectVersion;
	public int Crc32;
	
	public DHeader(OWRFile reader)
	{
		MagicNumber = reader.readMs();
		Version = reader.read_int32();
		GameWidth = reader.read_int32();
		GameHeight = reader.read_int32();
		MaxPicWidth = reader.read_int32();
		MaxPicHeight = reader.read_int32();
		ProjectGuid = reader.read_string();
		ProjectTitle = reader.read_string();
		ProjectVersion = reader.read_int32();
		Crc32= reader.read_int32();
		// The trailing int after the checksum is read and discarded.
		reader.read_int32();
		
		TempVar.DataVersion = Version;
		TempVar.GameWidth = GameWidth;
		TempVar.GameHeight = GameHeight;
	}
}
