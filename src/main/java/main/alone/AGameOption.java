/*
 * Shows the game option panel and keeps its five check boxes in step with the matching flags in
 * TempVar. SetMakeLayout stores the host MainAlone and inflates the option layout into this view.
 * Init then finds the back button and the boxes through that activity, loads each box from its
 * flag and registers this object as listener. A box change writes its flag, reports an event
 * through TCAgent and saves the settings with DBox.Write. Turning on the fifth box forces the
 * first one on.
 */
package main.alone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tendcloud.tenddata.TCAgent;

import main.box.data.DBox;
import main.org_alone13979008406.R;
import main.rbrs.TempVar;

public class AGameOption extends RelativeLayout implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private LayoutInflater inflater;
	/**
	 * Host activity, set by SetMakeLayout; Init and the listeners look up views and report events
	 * through it, so SetMakeLayout must come first.
	 */
	private MainAlone mainAlone;

	public AGameOption(Context context) {
		super(context);
	}

	public void SetMakeLayout(LayoutInflater inflate, MainAlone mAlone) {
		inflater = inflate;
		mainAlone = mAlone;
		RelativeLayout.LayoutParams pa = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		View v = inflater.inflate(R.layout.alone_gameoption, null);
		LinearLayout mainLayout = (LinearLayout) v
				.findViewById(R.id.a_gameoptionlayout);
		// The panel fills this layout in both directions.
		addView(mainLayout, pa);

	}

	@SuppressWarnings("unused")
	public void Init() {
		// Views are looked up on the activity, not on this layout, so Init only finds them after
		// the panel has been added to the activity's content view.
		TCAgent.onEvent(mainAlone, "\u6769\u6d98\u53c6\u5a13\u544a\u5799\u7481\u5267\u7586",
				"\u5a13\u544a\u5799\u7481\u5267\u7586\u9423\u5c84\u6f70");
		((Button) mainAlone.findViewById(R.id.a_gameoptionback))
				.setOnClickListener(this);
		((CheckBox) mainAlone.findViewById(R.id.o_check1))
				.setChecked(TempVar.IsAntiAlias);
		((CheckBox) mainAlone.findViewById(R.id.o_check1))
				.setOnCheckedChangeListener(this);

		((CheckBox) mainAlone.findViewById(R.id.o_check2))
				.setChecked(!TempVar.IsUserBitmapFont);
		((CheckBox) mainAlone.findViewById(R.id.o_check2))
				.setOnCheckedChangeListener(this);

		((CheckBox) mainAlone.findViewById(R.id.o_check3))
				.setChecked(TempVar.IsZoom);
		((CheckBox) mainAlone.findViewById(R.id.o_check3))
				.setOnCheckedChangeListener(this);

		((CheckBox) mainAlone.findViewById(R.id.o_check4))
				.setChecked(TempVar.IsButtonTwice);
		((CheckBox) mainAlone.findViewById(R.id.o_check4))
				.setOnCheckedChangeListener(this);

		((CheckBox) mainAlone.findViewById(R.id.o_check5))
				.setChecked(TempVar.IsHeightAntiAnias);
		((CheckBox) mainAlone.findViewById(R.id.o_check5))
				.setOnCheckedChangeListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.a_gameoptionback) {
			// Finishes the activity registered last and drops it from the list; with MainAlone on
			// top that is this panel's own activity.
			TempVar.allActivities.get(TempVar.allActivities.size() - 1)
					.finish();
			TempVar.allActivities.remove(TempVar.allActivities.size() - 1);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.o_check1) {
			TempVar.IsAntiAlias = isChecked;
			TCAgent.onEvent(mainAlone, "\u93b6\u6945\u656e\u69bb\ufffd", "" + TempVar.IsAntiAlias);
			// While high anti-aliasing is on, plain anti-aliasing cannot be cleared. A box changed
			// from inside its own listener does not call the listener again, so the flag is set
			// back here as well.
			if (!isChecked && TempVar.IsHeightAntiAnias) {
				TempVar.IsAntiAlias = true;
				((CheckBox) mainAlone.findViewById(R.id.o_check1))
						.setChecked(true);
			}
		} else if (buttonView.getId() == R.id.o_check2) {
			// Inverse of Init: checking the box clears IsUserBitmapFont.
			TempVar.IsUserBitmapFont = !isChecked;
			TCAgent.onEvent(mainAlone, "\u6d63\u8de8\u6564\u7eef\u8364\u7cba\u701b\u693e\u7d8b", ""
					+ !TempVar.IsUserBitmapFont);
		} else if (buttonView.getId() == R.id.o_check3) {
			TempVar.IsZoom = isChecked;
			TCAgent.onEvent(mainAlone, "\u934f\u3125\u7746\u5a13\u544a\u5799", "" + TempVar.IsZoom);
		} else if (buttonView.getId() == R.id.o_check4) {
			TempVar.IsButtonTwice = isChecked;
			TCAgent.onEvent(mainAlone, "\u93b8\u5910\u6333\u9359\u5c7d\u56ae", "" + TempVar.IsButtonTwice);
		} else if (buttonView.getId() == R.id.o_check5) {
			TempVar.IsHeightAntiAnias = isChecked;
			TCAgent.onEvent(mainAlone, "\u6942\u6a3c\u9a87\u93b6\u6945\u656e\u69bb\ufffd", "" + TempVar.IsHeightAntiAnias);
			// Checking box 1 from here runs this listener again for box 1 when it was off, which
			// sets IsAntiAlias and saves too.
			if (isChecked)
				((CheckBox) mainAlone.findViewById(R.id.o_check1))
						.setChecked(true);
		}
		// Every box change saves all settings at once; in the nested case above the save runs
		// twice.
		DBox.Write();
	}

}
