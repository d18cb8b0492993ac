/*
 * Extends Gallery so that one fling moves just one item, and draws a row of page-indicator dots
 * over it. A fling becomes a left or right D-pad key press, which Gallery handles as a single
 * step, so the fling speed is ignored. The caller sets MaxSelect to the number of real pages and
 * height to the y value the dots are placed from. onDraw then centres MaxSelect dots across the
 * view and enlarges the one that matches the selected item id modulo MaxSelect.
 */
package main.box.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import main.box.MainActive;

/**
 * @Description
 * 自己定制Gallery指示器控件
 */
public class BCIndexGallery extends Gallery{
	/**
	 * Number of dots to draw; it stays 0 until set, and then nothing is drawn.
	 */
	public int MaxSelect;
	/**
	 * Dot centres sit MainActive.pxTodip(10) above this y value.
	 */
	public int height = 0;
	public BCIndexGallery(Context context) {
		super(context);
		init();
	}
	public BCIndexGallery(Context context, AttributeSet attrs) { 
	    super(context, attrs); 
	    init();
	}

	public BCIndexGallery(Context context, AttributeSet attrs, int defStyle) { 
	     super(context, attrs, defStyle); 
	     init();
	} 
	private Paint paint;
	private void init(){
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		MaxSelect = 0;
	}
	@Override 
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { 
		int keyCode; 
		if (isScrollingLeft(e1, e2)) { 
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT; 
		} else { 
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT; 
		} 
		// A null event is passed; the key handling moves the selection by one item.
		onKeyDown(keyCode, null); 
		return true; 
	} 

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) { 
		// A finger moving right (e2 right of e1) selects the item to the left; a missing event
		// counts as a move to the right.
		return e1 != null && e2 != null && e2.getX() > e1.getX(); 
	} 
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each dot takes MainActive.pxTodip(15); fFull spans the first to the last centre, so fMid
		// centres the row. With 4 dots, a 30-pixel step and a 720-wide view, fFull = 90 and fMid =
		// 315.
		int fFull = (MaxSelect -1) * MainActive.pxTodip(15);
		int fMid = (this.getWidth()-fFull)/2;
		for(int i=0; i<MaxSelect; i++){
			paint.setAlpha(180);
			paint.setColor(Color.GRAY);
			//画一个偏移量的灰色
			canvas.drawCircle(fMid + i * (MainActive.pxTodip(15)) + MainActive.pxTodip(1), height- MainActive.pxTodip(10) + MainActive.pxTodip(1), MainActive.pxTodip(3), paint);
			paint.setColor(Color.rgb(240, 240, 240));
			//画一个正常的白色
			canvas.drawCircle(fMid + i * (MainActive.pxTodip(15)), height- MainActive.pxTodip(10), MainActive.pxTodip(3), paint);
			// The selected dot gets the same shadow and face again at radius 5 and full opacity;
			// the modulo maps the Gallery position to a dot index.
			if(this.getSelectedItemId() % MaxSelect == i){
				paint.setAlpha(255);
				paint.setColor(Color.GRAY);
				//画一个偏移量的灰色
				canvas.drawCircle(fMid + i * (MainActive.pxTodip(15)) + MainActive.pxTodip(1), height- MainActive.pxTodip(10) + MainActive.pxTodip(1), MainActive.pxTodip(5), paint);
				paint.setColor(Color.rgb(240, 240, 240));
				//画一个正常的白色
				canvas.drawCircle(fMid + i * (MainActive.pxTodip(15)), height- MainActive.pxTodip(10), MainActive.pxTodip(5), paint);
			}
		}
	}

	
}
