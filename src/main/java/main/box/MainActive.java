/*
 * Launcher activity: shows a splash with a progress image, loads settings and game data off the UI
 * thread, then replaces the splash with a screenshot gallery and buttons for settings, starting
 * the game and more games. run calls InitWork on a worker thread, waits a second and posts to
 * handler, which calls InitActive on the UI thread. InitWork fills the shared DRemberValue file
 * and directory maps from asset map files and reads the guid from game.org. The bitmaps array is
 * shared by InitWork, the gallery adapter, onRestart and disposeBitmap, with nullBitmap marking
 * released entries. Every activity registers in TempVar.allActivities so the exit dialog can
 * finish them all.
 */
package main.box;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

import main.alone.MainAlone;
import main.box.control.BCGameDetail;
import main.box.control.BCIndexGallery;
import main.box.control.BCLoadImage;
import main.box.data.DBox;
import main.box.data.DRemberValue;
import main.opalyer.OrgPlayerActivity;
import main.org_alone13979008406.R;
import main.rbrs.OBitmap;
import main.rbrs.OWRFile;
import main.rbrs.TempVar;

public class MainActive extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, Runnable {
	BCGameDetail images;
	Bitmap[] bitmaps;
	Bitmap nullBitmap;
	private String guid;
	private boolean back = false;

	public MainActive() {
		super();
		// Field initializers, including init = false further down, run before this body, so init
		// starts out true.
		init = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored for pxTodip and for starting the settings activity.
		DRemberValue.BoxContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TempVar.allActivities.add(this);
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);

		setContentView(R.layout.app_start);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Bitmap[] m = new Bitmap[2];
		m[0] = OBitmap
				.LoadBitmap(getResources(), R.drawable.defaultx_load);
		m[1] = OBitmap.LoadBitmap(getResources(), R.drawable.defaultx);

		((BCLoadImage) this.findViewById(R.id.imageView1)).SetImage(m,
				dm.heightPixels, dm.widthPixels);
		((BCLoadImage) this.findViewById(R.id.imageView1)).Index = 100;

	}

	private boolean init = false;

	@Override
	protected void onStart() {
		super.onStart();
		Bundle b = this.getIntent().getExtras();
		back = false;
		if (b != null)
			back = b.getBoolean("back");
		// When "back" is set, the screen is built right away without reloading. Otherwise loading
		// runs off the UI thread only while init is still true. init is cleared while the loader
		// runs, so a return to the splash starts no second one, and InitWork sets it again when
		// it ends with an exception.
		if (back) {
			this.InitActive();
		} else if (init) {
			init = false;
			new Thread(this).start();
		}

	}

	@Override
	protected void onRestart() {

		String x[];
		// Until InitActive has built the gallery there is nothing to reload.
		if (this.images != null)
		try {
			x = this.getAssets().list("screenshot");
			for (int i = 0; i < x.length; i++) {
				// Reloads any screenshot released by disposeBitmap, either recycled or swapped for
				// the placeholder, when the user comes back from the game.
				if (this.bitmaps[i] == null || this.bitmaps[i].isRecycled()
						|| bitmaps[i] == nullBitmap)
					this.bitmaps[i] = OBitmap.LoadBitmapAssets(getResources(),
							"screenshot/" + x[i]);
			}

			// Makes the gallery redraw with the reloaded bitmaps.
			this.images.notifyDataSetChanged();
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onRestart();
	}

	@SuppressWarnings("unused")
	@Override
	public void run() {
		try {
			InitWork();
			Thread.sleep(1000);

		} catch (Exception e) {
			Log.e(e.getMessage(), e.getLocalizedMessage());
		}

		// The message is sent even after a failure, so InitActive always runs.
		Message message = handler.obtainMessage();

		handler.sendMessage(message);
	}

	/**
	 * Created with this activity on the UI thread, so its message runs InitActive there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			InitActive();
		}
	};
	Handler visiblePT = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			((BCLoadImage) MainActive.this.findViewById(R.id.imageView1)).Index = 0;
			((TextView) MainActive.this.findViewById(R.id.textView1))
					.setVisibility(View.VISIBLE);
		}
	};
	/**
	 * Posts to updateP every 100 ms until FileProess reaches 100; only updateP recomputes
	 * FileProess.
	 */
	Runnable updateR = new Runnable() {
		@Override
		public void run() {
			do {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
				}
				Message msg = MainActive.this.updateP.obtainMessage();

				updateP.sendMessage(msg);
			} while (DRemberValue.FileProess != 100);
		}

	};
	Handler updateP = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BCLoadImage loadImage = (BCLoadImage) MainActive.this
					.findViewById(R.id.imageView1);
			// Integer percent: FileNow 30 of FileMax 120 gives 30 * 100 / 120 = 25.
			DRemberValue.FileProess = DRemberValue.FileNow * 100
					/ DRemberValue.FileMax;
			if (DRemberValue.FileProess >= 100 && loadImage != null)
				((BCLoadImage) MainActive.this.findViewById(R.id.imageView1))
						.Dispose();

			if (loadImage != null) {
				((TextView) MainActive.this.findViewById(R.id.textView1))
						.setText(MainActive.this.getResources().getString(
								R.string.start_text)
								+ DRemberValue.FileProess + "%");
				((BCLoadImage) MainActive.this.findViewById(R.id.imageView1)).Index = DRemberValue.FileProess;
				((BCLoadImage) MainActive.this.findViewById(R.id.imageView1))
						.invalidate();
			}
		}
	};

	@SuppressWarnings("resource")
	public void InitWork() {
		// mkdir creates only the last level, before DBox.Read loads the saved settings from there.
		File X = new File(DRemberValue.PathBase);
		if (!X.exists())
			X.mkdir();
		DBox.Read();

		try {
			this.nullBitmap = OBitmap.LoadBitmap(getResources(),
					R.drawable.nil);
			String x[] = this.getAssets().list("screenshot");
			// The array is kept across calls and sized from the first listing of the screenshot
			// assets.
			if (this.bitmaps == null)
				this.bitmaps = new Bitmap[x.length];
			for (int i = 0; i < x.length; i++) {
				if (this.bitmaps[i] == null || this.bitmaps[i].isRecycled()
						|| bitmaps[i] == nullBitmap)
					this.bitmaps[i] = OBitmap.LoadBitmapAssets(getResources(),
							"screenshot/" + x[i]);
			}

			DRemberValue.fileHash = new HashMap<String, String>();
			DRemberValue.dirHash = new HashMap<String, String>();

			try {
				File t = new File(DRemberValue.PathBase
						+ getResources().getString(R.string.app_name) + "/");
				// Creates the game folder under PathBase named after the app; start_game points
				// TempVar.GamePath at the same folder.
				t.mkdirs();

				OWRFile Rf = new OWRFile(getResources().getAssets()
						.open("game/filelist.map"));
				// filelist.map holds an int32 count, then that many key and value string pairs;
				// values are stored lower-case, and a repeated key keeps its last value.
				int Count = Rf.read_int32();

				for (int j = 0; j < Count; j++) {
					String key = Rf.read_string();
					String value = Rf.read_string().toLowerCase();
					DRemberValue.fileHash.put(key, value);
				}
				Rf.close_read();

				Rf = new OWRFile(getResources().getAssets().open(
						"game/dirlist.map"));
				Count = Rf.read_int32();

				for (int j = 0; j < Count; j++) {
					String key = Rf.read_string();
					String value = Rf.read_string();
					// drop a leading backslash from the directory path
					int k = value.indexOf('\\', 0);
					if (k == 0)
						value = value.substring(1, value.length());
					value = value.toLowerCase();

					DRemberValue.dirHash.put(value, key);
				}
				Rf.close_read();

				Rf = new OWRFile(getResources().getAssets()
						.open("game/game.org"));
				// After readMs the first two strings are skipped; the third is the guid used by
				// the more-games link.
				Rf.readMs();
				Rf.read_string();
				Rf.read_string();
				guid = Rf.read_string();
				Rf.close_read();

			} catch (IOException e) {
			}
			init = false;
		} catch (Exception e) {
			// Any other failure, such as in bitmap loading, sets init again so the next onStart
			// retries the load.
			init = true;
		}
	}

	@SuppressWarnings("deprecation")
	public void InitActive() {
		setContentView(R.layout.main_layout);
		this.findViewById(R.id.setting).setOnClickListener(this);
		this.findViewById(R.id.start_game).setOnClickListener(this);
		this.findViewById(R.id.more_game).setOnClickListener(this);
		this.images = new BCGameDetail(this, bitmaps);
		((BCIndexGallery) this.findViewById(R.id.bCIndexGallery1))
				.setAdapter(this.images);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((BCIndexGallery) this
				.findViewById(R.id.bCIndexGallery1)).getLayoutParams();
		// Gallery height follows the first screenshot scaled to screen width: 1080 wide against a
		// 540 by 300 image gives 1080 / 540 * 300 = 600; the 1.0f keeps the division in floating
		// point.
		int sz = (int) (1.0f
				* getResources().getDisplayMetrics().widthPixels / bitmaps[0]
						.getWidth() * bitmaps[0].getHeight());
		((BCIndexGallery) this.findViewById(R.id.bCIndexGallery1)).height = params.height = pxTodip(20)
				+ sz;
		((BCIndexGallery) this.findViewById(R.id.bCIndexGallery1)).MaxSelect = bitmaps.length;
		((BCIndexGallery) this.findViewById(R.id.bCIndexGallery1))
				.setLayoutParams(params);
		((BCIndexGallery) this.findViewById(R.id.bCIndexGallery1))
				.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((BCIndexGallery) MainActive.this.findViewById(R.id.bCIndexGallery1))
				.setSelection(position + 1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			ReBoxDialog();

		// Every key, not only back, is reported as handled.
		return true;
	}

	public void ReBoxDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(
						this.getResources().getString(R.string.exit)
								+ this.getResources().getString(
										R.string.app_name))
				.setPositiveButton(
						this.getResources().getString(R.string.enter),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Finishes every registered activity, then ends the process.
								for (Activity aActivity : TempVar.allActivities)
									aActivity.finish();
								System.exit(0);
							}
						})
				.setNegativeButton(
						this.getResources().getString(R.string.close), null);

		builder.show();
	}

	/**
	 * Multiplies by screen density and rounds: 20 at density 2.0 gives 40; returns 0 before
	 * onCreate has set BoxContext.
	 */
	public static int pxTodip(float px) {
		if (DRemberValue.BoxContext == null)
			return 0;
		float density = DRemberValue.BoxContext.getResources()
				.getDisplayMetrics().density;
		return (int) (px * density + 0.5f);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.setting) {
			Intent i = new Intent();
			i.setClass(this, MainAlone.class);
			// Type 4 is the only type MainAlone builds, the settings panel.
			i.putExtra("type", 4);
			DRemberValue.BoxContext.startActivity(i);
		} else if (v.getId() == R.id.start_game) {
			TCAgent.onEvent(this, getResources().getString(R.string.enter),
					getResources().getString(R.string.app_name));

			// Releases the previous game object before the player activity starts a new one.
			if (TempVar.gm != null)
				TempVar.gm.Dispose();
			TempVar.gm = null;
			System.gc();
			TempVar.GamePath = DRemberValue.PathBase
					+ getResources().getString(R.string.app_name) + "/";
			Intent i = new Intent();
			i.setClass(this, OrgPlayerActivity.class);
			this.startActivity(i);
			// Screenshots are released while the game runs; onRestart loads them back.
			disposeBitmap();
		} else if (v.getId() == R.id.more_game) {
			Intent i = new Intent();
			// Opens a web page in the browser, passing the guid and the app name URL-encoded.
			i.setData(Uri
					.parse("http://api.portal.example/m/redirect.php?id=10&guid="
							+ URLEncoder.encode(guid)
							+ "&name="
							+ URLEncoder.encode(getResources().getString(
									R.string.app_name))));
			i.setAction(Intent.ACTION_VIEW);
			this.startActivity(i);
		}

	}

	public void disposeBitmap() {
		// Each entry is swapped for the placeholder and the old bitmap recycled, unless it already
		// was the placeholder.
		Bitmap checkB = nullBitmap;
		for (int i = 0; i < bitmaps.length; i++) {
			checkB = bitmaps[i];
			bitmaps[i] = nullBitmap;
			// A second tap finds the placeholder itself here, which the gallery still draws.
			if (checkB != nullBitmap)
				checkB.recycle();
		}
		images.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// A recreated launcher registers again in onCreate, so the old one leaves the list.
		TempVar.allActivities.remove(this);
		super.onDestroy();
	}
}
