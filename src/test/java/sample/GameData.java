/*
 * Builds the bytes of the sample game's data file by appending ints, booleans and strings through
 * OWRFile's writers to one shared byte list. The order of the writes must match the order the
 * readers expect. make creates an instance, then calls header, system, a lone zero int with the
 * name "Sample", and stories, and finally turns the list into an array. Helpers such as file,
 * button, music and view each write one fixed record shape. events, e and text let event lists be
 * written as a code, an indent and string arguments.
 */
package sample;

import java.util.ArrayList;
import java.util.List;

import main.rbrs.OWRFile;

/**
 * Data/Game.bin of the sample game, in the order the game.data readers read it. Between them the
 * stories use every event code that IEventList makes.
 */
class GameData {
	/**
	 * Both values are written twice in the header.
	 */
	static final int W = 480, H = 320;
	/**
	 * Output buffer that every writer method appends to; make turns it into the final array, so
	 * the calls that fill it must run in read order.
	 */
	final List<Byte> b = new ArrayList<Byte>();

	void i(int v) { OWRFile.writeInt(v, b); }
	void bool(boolean v) { OWRFile.writeBool(v, b); }
	void s(String v) { OWRFile.writeString(v, b); }
	/**
	 * A file reference is two zero ints followed by the name, and music embeds this same shape
	 * after its own zero int.
	 */
	void file(String name) { i(0); i(0); s(name); }
	void button(int index, int x, int y) { i(0); i(index); i(x); i(y); }
	void music(String name, int volume) { i(0); file(name); i(volume); }
	void view(int x, int y, int w, int h) { i(0); i(x); i(y); i(w); i(h); }
	/**
	 * Writes the code, the indent, the argument count and then each argument string; an empty argv
	 * writes a count of zero and no strings.
	 */
	void event(int code, int indent, String... argv) {
		i(code); i(indent); i(argv.length);
		for (String a : argv) s(a);
	}
	/** An array of events: count, then a skipped int32 and the event each. */
	void events(Object[]... list) {
		i(list.length);
		for (Object[] e : list) {
			i(0);
			// Entries from e hold the code and indent in slots 0 and 1 and the string arguments
			// after them, so an entry of length 2 gives an empty argv. The casts throw if an entry
			// was not shaped that way.
			String[] argv = new String[e.length - 2];
			for (int k = 0; k < argv.length; k++) argv[k] = (String) e[k + 2];
			event((Integer) e[0], (Integer) e[1], argv);
		}
	}
	/**
	 * Packs an event for events: e(150, 0) gives {150, 0}, and e(215, 0, "1", "Alice") gives {215,
	 * 0, "1", "Alice"}.
	 */
	static Object[] e(int code, int indent, String... argv) {
		Object[] r = new Object[argv.length + 2];
		r[0] = code; r[1] = indent;
		System.arraycopy(argv, 0, r, 2, argv.length);
		return r;
	}
	/** name, name colour, text, face, face side, position, (unused), show window */
	static Object[] text(int indent, String name, String text, String face, String side, String pos) {
		// The name colour, the unused "0" and the show-window "1" are fixed, so callers vary only
		// the indent, name, text, face, side and position.
		return e(100, indent, name, "255,220,120", text, face, side, pos, "0", "1");
	}

	// the system's buttons, by index
	static final String[] BUTTONS = { "new", "load", "cg", "bgm", "setting", "exit", "save", "replay",
			"auto", "system", "back", "close", "slot", "cgslot", "bgmslot", "choice", "auto_on", "auto_off",
			"full", "window", "totitle", "choice_a", "choice_b" };
	/**
	 * Linear search of BUTTONS, so btn("cg") returns 2; an unknown name throws while the data is
	 * being built instead of writing a wrong index.
	 */
	static int btn(String name) {
		for (int k = 0; k < BUTTONS.length; k++) if (BUTTONS[k].equals(name)) return k;
		throw new IllegalArgumentException(name);
	}

	/**
	 * The order of these calls is the file's layout; inserting or swapping any of them shifts
	 * every later field.
	 */
	static byte[] make() {
		GameData d = new GameData();
		d.header();
		d.system();
		d.i(0);
		d.s("Sample");
		d.stories();
		return SampleGame.bytes(d.b);
	}

	void header() {
		OWRFile.writeMs("ORGGAM", b);
		i(103); i(W); i(H); i(W); i(H);
		s("5a6d7c1e-0000-4000-8000-000000000001");
		s("Sample");
		i(1); i(0); i(0);
	}

	void system() {
		i(0);
		s("sample"); i(18);
		s("255,255,255"); s("255,255,255");
		i(1);
		bool(false); i(1); bool(false);
		file("icon.png");
		bool(false); s(""); i(0);
		bool(false); bool(true);
		for (int k = 0; k < 4; k++) music("click.wav", 100);
		// title
		i(0); bool(true); file("logo.png"); file("title.png"); music("title.wav", 80);
		String[] title = { "new", "load", "cg", "bgm", "setting", "exit" };
		i(title.length);
		// Places the six title buttons in two columns 110 apart and in rows 44 apart. For k = 3,
		// the column is 1 and the row is 1, so x = 250 and y = 214.
		for (int k = 0; k < title.length; k++) { i(0); button(btn(title[k]), 140 + (k % 2) * 110, 170 + (k / 2) * 44); }
		// game menu
		i(0); file("menu_back.png");
		String[] menu = { "save", "load", "replay", "auto", "system", "back" };
		i(menu.length);
		// Menu buttons share x 190 and step 42 down from y 40, so the sixth, back, sits at y 250.
		for (int k = 0; k < menu.length; k++) { i(0); button(btn(menu[k]), 190, 40 + k * 42); }
		// CG room
		i(0); file("cg_back.png"); button(btn("close"), 400, 8); button(btn("cgslot"), 0, 0);
		view(20, 50, 440, 260); i(3); i(140); i(90); i(5); i(5); file("nopic.png");
		// Count of the entries that follow, here two, each being two zero ints, a title and a
		// file.
		i(2);
		i(0); i(0); s("Sunset"); file("cg1.png");
		i(0); i(0); s("Night"); file("cg2.png");
		// music room
		i(0); file("bgm_back.png"); button(btn("close"), 400, 8); button(btn("bgmslot"), 0, 0);
		view(20, 50, 440, 260); i(1); i(0); i(40); i(10); i(6); s("???");
		i(2);
		i(0); i(0); s("Title"); file("title.wav");
		i(0); i(0); s("Theme"); file("bgm1.wav");
		// save screen
		i(0); i(25); file("save_back.png"); button(btn("close"), 400, 8); button(btn("slot"), 0, 0);
		view(20, 50, 440, 260); i(6); i(2); i(220); i(130);
		bool(true); i(6); i(4); bool(true); i(6); i(26); i(84); i(34);
		// message box
		i(0); i(0); i(btn("choice"));
		i(0); i(0); i(0); file("msgbox.png"); file("faceborder.png"); i(4); i(4);
		i(16); i(0); i(14); i(0); i(0);
		i(0); i(12); i(-26); file("namebox.png"); bool(true); i(8); i(4);
		// backlog
		i(0); file("replay_back.png"); button(btn("close"), 400, 8); view(20, 50, 440, 260);
		// settings scene
		i(0); file("setting_back.png"); button(btn("close"), 400, 8); button(btn("totitle"), 300, 270);
		button(btn("auto_on"), 40, 60); button(btn("auto_off"), 140, 60);
		button(btn("full"), 260, 60); button(btn("window"), 360, 60);
		file("bar_none.png"); file("bar_move.png");
		i(140); i(130); i(140); i(170); i(140); i(210);
		// buttons
		i(BUTTONS.length);
		// a check box shows image01 when selected
		for (String name : BUTTONS) {
			// For the check-box names auto_on, auto_off, full and window, the two images are
			// swapped. "full" writes full_on.png and then full.png, while "new" writes new.png and
			// then new_on.png.
			boolean check = name.startsWith("auto_") || name.equals("full") || name.equals("window");
			i(0); file(name + (check ? "_on.png" : ".png")); file(name + (check ? ".png" : "_on.png"));
		}
		bool(false);
		// custom UIs
		i(1);
		customUi();
		i(10001);
	}

	void customUi() {
		i(0);
		// load event: variable 20 picks the button (one-based), 21 and 22 place it, 23/24 fill the bar
		events(e(207, 0, "20", "0", "0", "" + (btn("auto_on") + 1)), e(207, 0, "21", "0", "0", "300"),
				e(207, 0, "22", "0", "0", "40"), e(207, 0, "23", "0", "0", "3"), e(207, 0, "24", "0", "0", "10"),
				e(215, 0, "30", "\\c[255,200,0]Status|nReady"), e(215, 0, "31", "cui_mark.png"));
		// after-load event
		events(e(207, 0, "23", "1", "0", "2"), e(150, 0));
		// Count of the control records that follow; it must equal the nine control calls below.
		i(9);
		control(3, false, "cui_panel.png", "", 0, false, 10, 10, false, 0, 0, "255,255,255");
		control(3, true, "", "", 31, false, 400, 200, false, 0, 0, "255,255,255");
		// Controls take their events as varargs, so the controls that pass none write an empty
		// event array; this one passes a single code 151 event.
		control(0, false, "", "", 0, false, 360, 260, false, btn("back"), 0, "255,255,255", e(151, 0));
		// This is the only control with userVar and userIndex set. Its x, y and index arguments,
		// 21, 22 and 20, are the variable numbers that the load event above fills.
		control(0, false, "", "", 0, true, 21, 22, true, 20, 0, "255,255,255",
				e(207, 0, "20", "0", "0", "" + (btn("auto_off") + 1)), e(207, 0, "23", "1", "0", "1"));
		control(0, false, "", "", 0, false, 360, 216, false, btn("replay"), 0, "255,255,255", e(214, 0, "10002"));
		control(1, false, "", "", 0, false, 40, 120, false, 30, 0, "255,255,120");
		control(2, false, "", "", 0, false, 40, 180, false, 23, 0, "120,255,120");
		control(2, false, "digits.png", "", 0, false, 140, 180, true, 23, 0, "255,255,255");
		control(4, false, "bar_back.png", "bar_top.png", 0, false, 40, 230, false, 23, 24, "255,255,255");
		bool(true);
	}

	/**
	 * Writes one control record: two zero ints, then its event array, then the remaining fields in
	 * parameter order.
	 */
	void control(int type, boolean userString, String image1, String image2, int stringIndex, boolean userVar,
			int x, int y, boolean userIndex, int index, int maxIndex, String color, Object[]... events) {
		// the array's skipped int32, then the record's own
		i(0); i(0);
		events(events);
		i(type); bool(userString); s(image1); s(image2); i(stringIndex); bool(userVar);
		i(x); i(y); bool(userIndex); i(index); i(maxIndex); s(color);
	}

	void stories() {
		// Story count; it must match the three story calls below, each of which is preceded by its
		// own zero int.
		i(3);
		i(0); story(1, "Morning", mainStory());
		i(0); story(2, "Side", new Object[][] {
				text(0, "Bob", "This is a sub story.\\>", "", "0", "1"),
				e(502, 0, "SE/se1.wav", "100") });
		i(0); story(3, "Ending", new Object[][] {
				e(104, 0, "0"),
				text(0, "", "The end.\\= \\V[2] steps, string \\T[2].", "", "0", "2"),
				e(208, 0) });
	}

	/**
	 * A story is a zero int, its id, its name and then its event list.
	 */
	void story(int id, String name, Object[][] list) {
		i(0); i(id); s(name);
		events(list);
	}

	/**
	 * Indents are written exactly as given. A code 108 entry appears once for each option of the
	 * 101 event before it (two) and of the 1010 event (three), and a code 212 entry appears once
	 * for each of the 204 event's two buttons.
	 */
	static Object[][] mainStory() {
		return new Object[][] {
			e(501, 0, "BGM/bgm1.wav", "80"),
			e(504, 0, "BGS/rain.wav", "60"),
			e(400, 0, "0", "Background/bg1.png", "0", "0", "0", "100", "100", "255", "0"),
			e(215, 0, "1", "Alice"),
			text(0, "Alice", "Hello! I am \\T[2].\\nThis is the \\c[255,120,120]sample\\c[255,255,255] game.", "face1.png", "0", "2"),
			e(207, 0, "1", "0", "0", "15"),
			e(107, 0, "@i~207|4|3|0|0|17"),
			e(213, 0, "1", "1", "0", "2"),
			text(0, "Bob", "Var one is \\V[2], var three \\V[4], ex one \\X[2].", "face1.png", "1", "1"),
			e(200, 0, "1", "1", "0", "3", "1"),
			text(1, "", "Var one is at least 3.", "", "0", "0"),
			e(211, 0),
			text(1, "", "Var one is below 3.", "", "0", "0"),
			e(201, 0),
			e(202, 0),
			e(207, 1, "2", "1", "0", "1"),
			e(200, 1, "2", "1", "0", "3", "0"),
			e(209, 2, "1"),
			e(201, 1),
			e(203, 0),
			e(101, 0, "Go left", "Go right"),
			e(108, 1),
			text(1, "", "You went left.", "", "0", "2"),
			e(108, 1),
			text(1, "", "You went right.", "", "0", "2"),
			e(102, 0),
			e(204, 0, btn("choice_a") + ",120,120", btn("choice_b") + ",280,120"),
			e(212, 1),
			e(207, 1, "5", "0", "0", "1"),
			e(212, 1),
			e(207, 1, "5", "0", "0", "2"),
			e(205, 0),
			e(1010, 0, "ORGTEXT|3", "0", "130", "60", "5", "timebar_back.png", "timebar.png", "140", "30",
					"Wait", "", "Hidden", "1,0,0,99,0", "ORGTIMEOVER|", ""),
			e(108, 1),
			text(1, "", "You waited.", "", "0", "2"),
			e(108, 1),
			text(1, "", "Never shown.", "", "0", "2"),
			e(108, 1),
			text(1, "", "Time ran out.", "", "0", "2"),
			e(102, 0),
			e(402, 0, "0", "", "0", "40", "20", "80", "80", "200", "1", "30"),
			e(210, 0, "20"),
			e(302, 0, "5", "4", "0", "30"),
			e(303, 0, "255,255,255", "20"),
			e(502, 0, "SE/se1.wav", "100"),
			e(503, 0, "Voice/voice1.wav", "100"),
			e(307, 0, "1"),
			e(308, 0, "0"),
			e(207, 0, "3", "0", "0", "41"),
			e(3001, 0, "4", "Mark"),
			e(251, 0, "2"),
			e(103, 0, "1"),
			text(0, "", "Auto mode closes this message.", "", "0", "2"),
			e(103, 0, "0"),
			e(104, 0, "1"),
			e(109, 0),
			e(214, 0, "0"),
			text(0, "", "Back from the custom screen.", "", "0", "2"),
			e(506, 0),
			e(507, 0),
			e(505, 0, "1"),
			e(508, 0, "1"),
			e(401, 0, "0"),
			e(206, 0, "3", "1"),
		};
	}
}
