/*
 * Holds one script command with its code, indent depth and string arguments, read as code, indent,
 * count and then that many strings, or built directly.
 */
package game.data;

import main.rbrs.OWRFile;

public class DEvent
{
	public int Code;
	public int Indent;
	private int Argc;
	public String[] Argv;
	
	public DEvent(OWRFile reader)
	{
		Code = reader.read_int32();
		Indent = reader.read_int32();
		Argc = reader.read_int32();
		Argv = new String[Argc];
		for (int i = 0; i < Argc; i++)
		{
			Argv[i] = reader.read_string();
			// Backslashes become forward slashes in every argument except for codes 100, 215 and
			// 107.
			if(Code != 100 && Code != 215 && Code != 107)
			{
				Argv[i] = Argv[i].replace('\\', '/');
			}
		}
	}
	
	public DEvent(int code, int indent, int argc, String[] argv)
	{
		Code = code;
		Indent = indent;
		Argc = argc;
		Argv = argv;
	}
}
