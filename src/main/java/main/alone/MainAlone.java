/*
 * Hosts one panel chosen by the intent's "type" extra; only type 4, the AGameOption settings
 * panel, is built. The activity registers in TempVar.allActivities on create and leaves it on
 * destroy. Init runs on every onStart, so a returning activity rebuilds the panel from current
 * TempVar values.
 */
package main.alone;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import main.org_alone13979008406.R;
import main.rbrs.TempVar;

public class MainAlone extends Activity {
	private RelativeLayout nowRelativeLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alone_main);

		TempVar.allActivities.add(this);
	}

	private void Init() {
		Bundle bundle = getIntent().getExtras();
		// Without extras type stays 0 and the container is left empty.
		int type = 0;
		LinearLayout mainLayout = (LinearLayout) this
				.findViewById(R.id.alone_main);
		// Clears any panel from an earlier start before building a new one.
		mainLayout.removeAllViews();
		nowRelativeLayout = null;
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		pa.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pa.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		if (bundle != null)
			type = bundle.getInt("type");

		if (type == 4) {
			nowRelativeLayout = new AGameOption(this);
			((AGameOption) nowRelativeLayout).SetMakeLayout(getLayoutInflater(),
					this);
			// The panel is added before its Init, which finds its views through this activity.
			mainLayout.addView(nowRelativeLayout, pa);
			((AGameOption) nowRelativeLayout).Init();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Init();
	}

	@Override
	protected void onDestroy() {
		// Left with the system back key the panel is still registered; it leaves the list here.
		TempVar.allActivities.remove(this);
		super.onDestroy();
	}

}
