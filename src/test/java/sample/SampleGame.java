package sample;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import main.rbrs.OWRFile;

/**
 * Writes the sample game under src/main/assets/game: the game's files in hashed folders and
 * names, filelist.map and dirlist.map that OWRFile.HashToFile resolves them through, and
 * game.org. Run it from the project folder after a reader changes (see README).
 */
public class SampleGame {
	static final String OUT = "src/main/assets/game/";
	// logical path, such as "Data/Game.bin", to its bytes
	static final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	/**
	 * LinkedHashMap keeps insertion order, so the keys f0, f1 and so on follow the order the files
	 * were put.
	 */
	public static void main(String[] args) throws IOException {
		Art.make();
		files.put("Data/Game.bin", GameData.make());
		// Output from earlier runs is removed so that files under stale keys don't linger.
		deleteTree(new File(OUT));
		new File(OUT).mkdirs();
		writeMaps();
		List<Byte> org = new ArrayList<Byte>();
		OWRFile.writeMs("ORGGAM", org);
		OWRFile.writeString("sample", org);
		OWRFile.writeString("1.0", org);
		OWRFile.writeString("5a6d7c1e-0000-4000-8000-000000000001", org);
		write(OUT + "game.org", org);
	}

	/** Folder keys are "d" and a number, file keys "f" and a number, both lowercase. */
	static void writeMaps() throws IOException {
		Map<String, String> dirs = new LinkedHashMap<String, String>();
		List<Byte> fileMap = new ArrayList<Byte>();
		OWRFile.writeInt(files.size(), fileMap);
		int n = 0;
		for (Map.Entry<String, byte[]> e : files.entrySet()) {
			String path = e.getKey();
			// "Data/Game.bin" gives "\Data". A path with no '/' makes substring(0, -1) throw.
			String dir = "\\" + path.substring(0, path.lastIndexOf('/')).replace('/', '\\');
			if (!dirs.containsKey(dir))
				dirs.put(dir, "d" + dirs.size());
			// Keys count across all files, not per folder.
			String key = "f" + (n++);
			OWRFile.writeString(key, fileMap);
			OWRFile.writeString(path.substring(path.lastIndexOf('/') + 1), fileMap);
			new File(OUT + dirs.get(dir)).mkdirs();
			// For example, the first file lands at OUT + "d0/f0".
			write(OUT + dirs.get(dir) + "/" + key, e.getValue());
		}
		write(OUT + "filelist.map", fileMap);
		List<Byte> dirMap = new ArrayList<Byte>();
		OWRFile.writeInt(dirs.size(), dirMap);
		for (Map.Entry<String, String> e : dirs.entrySet()) {
			OWRFile.writeString(e.getValue(), dirMap);
			OWRFile.writeString(e.getKey(), dirMap);
		}
		write(OUT + "dirlist.map", dirMap);
	}

	static byte[] bytes(List<Byte> data) {
		byte[] b = new byte[data.size()];
		for (int i = 0; i < b.length; i++)
			b[i] = data.get(i);
		return b;
	}

	static void write(String path, List<Byte> data) throws IOException {
		byte[] b = new byte[data.size()];
		for (int i = 0; i < b.length; i++)
			b[i] = data.get(i);
		write(path, b);
	}

	static void write(String path, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		out.write(data);
		out.close();
	}

	static void deleteTree(File f) {
		// listFiles gives null for a plain file or a missing path, which ends the recursion.
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				deleteTree(c);
		f.delete();
	}
}
