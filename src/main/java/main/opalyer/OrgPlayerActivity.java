/*
 * Hosts the game. onCreate adds the activity to TempVar.allActivities, which the game loop
 * finishes on exit. It then records the screen size and shows a GameMainScene in place of the
 * inflated layout, while pause and resume stop and restart audio.
 */
package main.opalyer;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import main.org_alone13979008406.R;
import main.rbrs.OAudio;
import main.rbrs.TempVar;

public class OrgPlayerActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		TempVar.allActivities.add(this);
    	Init();
		// Replaced immediately by the game view below.
		setContentView(R.layout.activity_org_player);
		GameMainScene gs=new GameMainScene(this);
		gs.setFocusable(true);		
		setContentView(gs);
	}
    public void Init()
    {
    	  DisplayMetrics dm=new DisplayMetrics();
    	  getWindowManager().getDefaultDisplay().getMetrics(dm);
    	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
          // Requesting a window feature has to come before setContentView, which is why Init runs
          // first.
          requestWindowFeature(Window.FEATURE_NO_TITLE);
    	  // Must be set before GameMainScene exists, since initR computes scale and offsets from
    	  // these sizes.
    	  TempVar.Sceneheight=dm.heightPixels;
    	  TempVar.Scenewidth=dm.widthPixels;
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return true;
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		// Audio stops on pause and resumes in onResume, whenever the player is back in front.
		OAudio.AudioStop();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		OAudio.AudioStart();
	}
	
	
}
