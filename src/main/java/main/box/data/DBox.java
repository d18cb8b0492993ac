/*
 * Saves and restores six settings flags in box.od under DRemberValue.PathBase. The file holds only
 * the booleans in sequence, so Read and Write must keep the same order. Read returns false and
 * leaves the current values unchanged when the file is absent.
 */
package main.box.data;

import java.io.File;
import java.util.ArrayList;

import main.rbrs.OWRFile;
import main.rbrs.TempVar;

/**
 * @Description
 * Box设置的读写
 */
public class DBox {
	public static boolean Read(){
		File file = new File(DRemberValue.PathBase + "box.od");
		if(file.exists()){
			OWRFile wrFile = new OWRFile(DRemberValue.PathBase + "box.od");
			TempVar.IsAntiAlias = wrFile.read_bool();
			TempVar.IsUserBitmapFont = wrFile.read_bool();
			TempVar.IsZoom = wrFile.read_bool();
			DRemberValue.inWifi = wrFile.read_bool();
			TempVar.IsButtonTwice = wrFile.read_bool();
			TempVar.IsHeightAntiAnias = wrFile.read_bool();
			wrFile.close_read();
			return true;
		}
		return false;
	}
	public static void Write(){
		ArrayList<Byte> data = new ArrayList<Byte>();
		OWRFile.writeBool(TempVar.IsAntiAlias, data);
		OWRFile.writeBool(TempVar.IsUserBitmapFont, data);
		OWRFile.writeBool(TempVar.IsZoom, data);
		OWRFile.writeBool(DRemberValue.inWifi, data);
		OWRFile.writeBool(TempVar.IsButtonTwice, data);
		OWRFile.writeBool(TempVar.IsHeightAntiAnias, data);
		// The whole file is rewritten with the six values.
		OWRFile.writeFile(DRemberValue.PathBase + "box.od", data);
	}
}
