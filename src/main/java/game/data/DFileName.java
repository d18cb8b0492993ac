/*
 * Holds a file name plus its From int, read after a skipped leading int; IsNil is true for an
 * empty name.
 */
package game.data;

import main.rbrs.OWRFile;

public class DFileName
{
	public int From;
	public String name;
	
	public DFileName(OWRFile reader)
	{
		// leading field, skipped
		reader.read_int32();
		From = reader.read_int32();
		name = reader.read_string();
	}
	
	@Override
	public String toString()
	{
		return name;
	}
	
	public boolean IsNil()
	{
		return name.length() <=0;
	}
	
}
