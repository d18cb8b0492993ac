/*
 * A full-screen SurfaceView that runs the game with two threads. When the surface is created and
 * no game data exists yet, it loads two loading frames and starts a daemon thread running initR,
 * which works out the scale and offsets, builds the data, system and graphics objects, and
 * installs SStart as the scene. The loop thread in run() draws the loading screen through
 * updateInit while Initing is true; after that, each frame it updates audio, draws through
 * updateDraw and steps the scene and input in update. Touch and key callbacks write static OInput
 * flags that the loop reads. ExitGame only raises isdispose, and the loop itself then tears
 * everything down.
 */
package main.opalyer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import game.data.DGameSystem;
import game.data.DMain;
import game.scene.SCUI;
import game.scene.SGame;
import game.scene.SStart;
import game.scene.STitle;

import java.math.BigDecimal;
import java.util.Random;

import main.rbrs.GraphicsMain;
import main.rbrs.OAudio;
import main.rbrs.OBitmap;
import main.rbrs.OFont;
import main.rbrs.OInput;
import main.rbrs.TempVar;

public class GameMainScene extends SurfaceView implements SurfaceHolder.Callback,View.OnLongClickListener,Runnable
{
	private SurfaceHolder sfh;
	private Thread GameThread;
	/**
	 * Written by the UI thread in surfaceDestroyed and read by the loop thread; clearing it ends
	 * the loop after the current frame.
	 */
	private static volatile Boolean GameStart;
	/**
	 * Static, so ExitGame can raise it from the dialog callback; the loop checks it once per
	 * frame.
	 */
	private static boolean isdispose;
	/**
	 * Holds two loading frames only while the first load runs; null tells updateInit there is no
	 * loading screen to draw.
	 */
	private Bitmap[] loadingBitmap;
	private int Initindex;
	/**
	 * Percentage shown on the loading screen; initR sets it to 0 at the start and to 100 just
	 * before graphics init.
	 */
	public static float Loadproess;

	public static Context mcontext ;
	long TimeStart;
	long TimeEnd;

	/**
	 * Rounds half-up to three decimals, e.g. 600/720 = 0.83333 becomes 0.833.
	 */
	public float RoundFloat(float value)
	{
		BigDecimal bd=new BigDecimal(value);
		bd=bd.setScale(3,BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();
	}
	Runnable initR=new Runnable()
	{
		public void run()
		{
			if(TempVar.data==null)
			{
				Loadproess=0f;
				TempVar.data=new DMain();
				TempVar.isHD=false;
				if(TempVar.IsZoom)
				{
					// scale to screen height first; fall back to width when the game would not fit horizontally
					TempVar.zoomScene=RoundFloat((float)TempVar.Sceneheight/TempVar.GameHeight);
					TempVar.zoomSceneF=RoundFloat((float)TempVar.GameHeight/TempVar.Sceneheight);
					TempVar.isHD=TempVar.Sceneheight>=TempVar.GameHeight&&TempVar.Scenewidth>=TempVar.GameWidth;
					// Worked example: game 800x600 on a 1280x720 screen gives zoom 720/600 = 1.2
					// and Dleft (1280-960)/2 = 160. On a 720x1280 screen, zoom 2.133 gives a
					// negative Dleft, so the width branch gives zoom 0.9 and Dtop (1280-540)/2 =
					// 370.
					TempVar.Dleft=(int)(TempVar.Scenewidth-TempVar.GameWidth*TempVar.zoomScene)/2;
					TempVar.Dtop=0;
					if(TempVar.Dleft<0)
					{
						TempVar.zoomScene=RoundFloat((float)TempVar.Scenewidth/TempVar.GameWidth);
						TempVar.zoomSceneF=RoundFloat((float)TempVar.GameWidth/TempVar.Scenewidth);
						TempVar.Dleft=0;
						TempVar.Dtop=(int)(TempVar.Sceneheight-TempVar.GameHeight*TempVar.zoomScene)/2;
					}
				}
				else
				{
					TempVar.zoomScene=1f;
					TempVar.zoomSceneF=1f;
					// Without zoom the game keeps its native size and is centred; the offsets come
					// out negative when the screen is smaller than the game.
					TempVar.Dleft=(int)(TempVar.Scenewidth-TempVar.GameWidth*TempVar.zoomScene)/2;
					TempVar.Dtop=(int)(TempVar.Sceneheight-TempVar.GameHeight*TempVar.zoomScene)/2;
				}
				SGame.PostURL(4001);
				
				// Runs after Dleft is computed, which still needed the real screen width; from
				// here Scenewidth holds the scaled game width that the loading screen centres on.
				TempVar.Scenewidth=(int)(TempVar.GameWidth*TempVar.zoomScene);
				TempVar.system = new DGameSystem();
				// A GraphicsMain that already exists is reused, since the teardown path disposes
				// gm but never nulls it.
				if(TempVar.gm==null) TempVar.gm=new GraphicsMain(null);
				Log.d("game_w",TempVar.GameWidth+"");
				Log.d("game_h",TempVar.GameHeight+"");
				Loadproess=100f;
				TempVar.gm.Init(TempVar.IsUserBitmapFont);
				TempVar.scene=new SStart();
				Initing=false;
				// The render thread may still be drawing the loading frames in updateInit, so
				// they are left to the garbage collector rather than recycled here.
				loadingBitmap=null;
			}
		}
	};
	/**
	 * Set true in the constructor. It becomes false when initR finishes or when updateInit finds
	 * no loading frames, e.g. when data already existed at surfaceCreated.
	 */
	private boolean Initing;
	String tips[]={"小提醒:长按屏幕可以快进剧情哦","小提醒:右上角有个菜单什么的，我才不会告诉你们呢","小提醒:QAQ一定要记得多存盘啊"};
	private int tipIndex;
	
	
	public GameMainScene(Context context) 
	{
		super(context);
		mcontext=context;		
		TempVar.context=context;
		Initing=true;
		sfh=this.getHolder();
		sfh.addCallback(this);
		isdispose=false;
		setOnLongClickListener(this);		
		this.setFocusableInTouchMode(true);
		this.setFocusable(true);
		// nextInt(3) yields 0 to 2, so tips must keep at least three entries.
		tipIndex=new Random().nextInt(3);
	}

	static Handler handler=new Handler()
	{
		public void handleMessage(Message msg)
		{
		}
	};
	public static void ShowAD()
	{
		handler.sendMessage(handler.obtainMessage());
	}

	

	/**
	 * A new loop thread starts on every surface creation, but the load thread starts only while
	 * TempVar.data is null.
	 */
	public void surfaceCreated(SurfaceHolder holder) 
	{	
		if(TempVar.data==null)
		{   
			loadingBitmap=new Bitmap[2];
			loadingBitmap[0]=OBitmap.LoadBitmapAssets(getResources(),"system/qg_run_01.png");
			loadingBitmap[1]=OBitmap.LoadBitmapAssets(getResources(),"system/qg_run_02.png");
			Thread t1=new Thread(initR);
			t1.setDaemon(true);
			t1.start();
		}
		GameStart=true;
		GameThread=new Thread(this);
		GameThread.start();		
	}


	/**
	 * Being synchronized, the loop thread holds this view's lock for the whole loop, so the
	 * synchronized helpers it calls just re-enter it.
	 */
	@Override
	public synchronized void run() 
	{		
	 while(GameStart)
	 {
		long frameStart=System.currentTimeMillis();
		if(!Initing)
		{
			OAudio.Update();
			updateDraw(); 
			update();
		}
		else
			updateInit();
			
		if(isdispose)
		{
			// Audio stops first, then scene, logic, canvas, graphics and data are disposed.
			// Nulling data makes the next surfaceCreated load the game again.
			OAudio.StopBGM();
			OAudio.StopBGS();
			OAudio.StopVoice();
			TempVar.scene.dispose();
			TempVar.scene=null;
			TempVar.logic.Dispose();
			TempVar.logic=null;
			TempVar.canvas.Dispose();
			TempVar.canvas=null;
			TempVar.gm.Dispose();
			TempVar.data.Dispose();
			TempVar.data=null;
			GameStart=false;
			System.gc();
			// Finishes and unregisters the most recently added activity in TempVar.allActivities.
			TempVar.allActivities.get(TempVar.allActivities.size()-1).finish();
			TempVar.allActivities.remove(TempVar.allActivities.size()-1);
		}
		TimeEnd=System.currentTimeMillis();
		TimeStart=frameStart;
		time++;
		if(time>1000)time=0;
		try 
		{	 
			// Sleeps away the rest of the frame budget: at FPS 30 the budget is 33 ms, so a 10 ms
			// frame sleeps 23 ms. A slower frame does not sleep.
			if(TimeEnd-TimeStart<1000/TempVar.FPS)
				Thread.sleep(1000/TempVar.FPS-(TimeEnd-TimeStart));			
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	 }
	}
	
	public synchronized void updateInit()
	{
		Canvas c=sfh.lockCanvas();
		try
		{
			if(loadingBitmap==null)
			{
				Initing=false;
				return;
			}
			// Initindex/3%2 swaps the image every three ticks: ticks 1-2 show frame 0 and ticks
			// 3-5 show frame 1.
			Initindex++;
			c.drawColor(Color.BLACK);
			Paint p=new Paint();
			p.setTextSize(20);
			p.setColor(Color.WHITE);
			c.drawBitmap(loadingBitmap[Initindex/3%2], (TempVar.Scenewidth-loadingBitmap[Initindex%2].getWidth())/2, (TempVar.Sceneheight-loadingBitmap[Initindex%2].getHeight())/2-25, p);
			String loadingText="柳丁正在努力加载游戏..."+String.format("%.2f", Loadproess)+"%";
			c.drawText(loadingText, (TempVar.Scenewidth-OFont.GetWidth(loadingText, p))/2, (TempVar.Sceneheight-loadingBitmap[Initindex%2].getHeight())/2+loadingBitmap[Initindex%2].getHeight(), p);
			c.drawText(tips[tipIndex], (TempVar.Scenewidth-OFont.GetWidth(tips[tipIndex], p))/2, (TempVar.Sceneheight-loadingBitmap[Initindex%2].getHeight())/2+loadingBitmap[Initindex%2].getHeight()+40, p);
		}
		catch(Exception e)
		{
		}
		finally
		{
			// The canvas is always posted, even when drawing fails or returns early, so the
			// surface stays unlocked for the next frame; a gone surface gave no canvas to post.
			if(c!=null)
				sfh.unlockCanvasAndPost(c);
		}
	}
	
	public synchronized void updateDraw() 
	{
		if(GameStart)
		{
			try
			{
				// The locked canvas goes into gm.gd so gm.update draws onto it. Exceptions are
				// swallowed, so a failed frame is simply skipped.
				TempVar.gm.gd=sfh.lockCanvas();
				TempVar.gm.update();
			}
			catch(Exception e)
			{
			}
			finally
			{
				try
				{
					if(TempVar.gm.gd!=null)
					{
						sfh.unlockCanvasAndPost(TempVar.gm.gd);
					}
				}
				catch(Exception e)
				{
				}
			}
		}
	}
	int time=0;
    public synchronized void update()
    {
    	if(TempVar.scene!=null)
    		TempVar.scene.update(); 
    	// A null scene, after update or from the start, stops the loop.
    	if(TempVar.scene==null)
    		GameStart=false;
    	// OnTouchUp is cleared only on every fifth frame, after the scene has updated, so a
    	// release stays visible to scenes for up to five frames.
    	if(time%5==0)
    		if(OInput.OnTouchUp)
    			OInput.OnTouchUp=false;
    	if(OInput.OnTouchDown)
    		DownTime++;
    	// a touch held for 0.8 seconds counts as a long press
    	if(DownTime>=TempVar.FPS*0.8f)
    	{
    		OInput.OnTouchLong=true;
    	} 
    }
    
    public synchronized void drawFPS()
    {
      int fps=TempVar.FPS;
      int Dtime=(int)(TimeEnd-TimeStart);
      // Estimates the rate from the last frame: at FPS 30 a 50 ms frame shows 1000/50 = 20.
      if(Dtime>1000/TempVar.FPS) fps=1000/Dtime;
      
      TempVar.gm.p.setColor(Color.BLACK);
      TempVar.gm.p.setAlpha(120);
      String sbSize="同屏精灵"+TempVar.gm.sb.GetSize();
      int w=OFont.GetWidth(sbSize, TempVar.gm.p);
      // Needs gm.gd to hold a locked canvas, which is true only inside gm.update's draw.
      TempVar.gm.gd.drawRect(new Rect(0,0,w+20,50), TempVar.gm.p);
      TempVar.gm.p.setColor(Color.WHITE);
      TempVar.gm.p.setAlpha(255);
      TempVar.gm.gd.drawText("FPS:"+fps, 10, 20, TempVar.gm.p);
      TempVar.gm.gd.drawText(sbSize, 10, 40, TempVar.gm.p);
      
	}
    public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) 
    {    	
    }	
	
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		// Does not wait for the loop thread.
		GameStart=false;
	}
	
	public boolean onLongClick(View v) 
	{
		return false;
	}
	int DownTime=0;
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			OInput.OnTouchDown=true;
			OInput.OnTouchUp=false;		
			// On down, TouchDX/TouchDY keep the press origin; a move updates only TouchX/TouchY.
			OInput.TouchDX=OInput.TouchX=event.getX();
			OInput.TouchDY=OInput.TouchY=event.getY();
			return true;
		}
		else if(event.getAction()==MotionEvent.ACTION_MOVE)
		{
			OInput.OnTouchMove=true;
			OInput.OnTouchUp=false;		
			OInput.TouchX=event.getX();
			OInput.TouchY=event.getY();
			return true;
		}
		else if(event.getAction()==MotionEvent.ACTION_UP)
		{
			DownTime=0;
			OInput.OnTouchUp=true;		
			OInput.OnTouchMove=false;		
			OInput.OnTouchDown=false;		
			OInput.OnTouchLong=false;		
			return true;
		}
		// Any other action, such as a cancel or an extra pointer, clears every flag and the
		// long-press counter.
		DownTime=0;
		OInput.OnTouchUp=false;		
		OInput.OnTouchMove=false;		
		OInput.OnTouchDown=false;		
		OInput.OnTouchLong=false;		
		return false;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{		
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{   
			OInput.BackButton=true;
			OInput.MenuButton=false;
			OInput.HomeButton=false; 
			// The exit dialog only appears in SGame, STitle or SCUI. Back is consumed in every
			// scene, so it never reaches the activity.
			if((TempVar.scene instanceof SGame)||(TempVar.scene instanceof STitle)||(TempVar.scene instanceof SCUI))
			{
				ReBoxDialog();
			}
			return true;
		}
		else if(keyCode==KeyEvent.KEYCODE_HOME)
		{   
			OInput.HomeButton=true;
			OInput.MenuButton=false;
			OInput.BackButton=false;
			return true;
		}
		else if(keyCode==KeyEvent.KEYCODE_MENU)
		{   
			OInput.HomeButton=false;
			OInput.MenuButton=true;
			OInput.BackButton=false;
			// Menu sets its flag but returns false, so the system still handles the key.
			return false;
		}
		OInput.MenuButton=false;
		OInput.HomeButton=false;
		OInput.BackButton=false;  
		return false;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{		
		// Any key release clears all three button flags, whatever key went up.
		OInput.HomeButton=false;
		OInput.BackButton=false;
		OInput.MenuButton=false;
		return false;
	}
	
	 public void ReBoxDialog()
     {
		AlertDialog.Builder ab=new AlertDialog.Builder(mcontext)
		.setTitle("是否返回橙光游戏中心")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) {
				ExitGame();
				}
		}).setNegativeButton("取消", null);
		ab.show();
     }
	
	 public static void ExitGame()
	 {
		 // Teardown happens later on the loop thread at the end of its current frame, so resources
		 // are not freed while a frame is being drawn.
		 isdispose=true;
	 }
}
