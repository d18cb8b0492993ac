/*
 * Draws a stack of bitmaps fitted to a given area, like a loading bar. The first bitmap is always
 * drawn whole, and each later one shows only its left Index percent. SetImage must run with a
 * non-empty array before the first draw, because it builds the one scale-and-offset matrix that
 * every layer uses. Dispose recycles the bitmaps and drops the array, so later draws paint
 * nothing.
 */
package main.box.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;

import main.rbrs.TempVar;

public class BCLoadImage extends View{
	private Bitmap[] images;
	/**
	 * Reveal progress in percent, read by onDraw; 100 shows each later bitmap whole.
	 */
	public int Index = 0;
	public BCLoadImage(Context context) {
		super(context);
	}
	public BCLoadImage(Context context, AttributeSet attrs) { 
	    super(context, attrs); 
	}
	
	private Matrix matrix;
	public void SetImage(Bitmap[] image,float height,float width){
		images = image;
		// Fits to the height and centres across; when TempVar.Dleft is negative it fits to the
		// width and centres down instead. A 200x100 image in a 900-wide, 300-high area gives px 3
		// and left 150.
		float px = RoundFloat(height/images[0].getHeight());
		int left = (int)(width - images[0].getWidth()*px)/2;
		int top = 0;
		if(TempVar.Dleft <0){
			px = RoundFloat(width/images[0].getWidth());
			left = 0;
			top = (int)(height - images[0].getHeight()*px)/2 ;
		}
		matrix = new Matrix();
		matrix.setValues(new float[]{px,0,left,0,px,top,0,0,1});
	}
	
	public float RoundFloat(float f){
		BigDecimal b = new BigDecimal(f);
		// Rounds half up to three decimals, e.g. 1.23456 becomes 1.235.
		return b.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	public void Dispose(){
		if(images != null){
			for(int i=0; i<images.length;i++){
				if(images[i] != null && !images[i].isRecycled()){
					images[i].recycle();
					images[i] = null;
				}
			}
			images = null;
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if(images != null){
			for(int i=0;i<images.length;i++){
				if(images[i] != null && !images[i].isRecycled()){
					if(i==0){//基础图片会完整的输出
						canvas.drawBitmap(images[i], matrix, null);
					}
					else{
						//其余图片按进度裁剪输出
						canvas.save();
						// The clip is the picture's share mapped through the same matrix it is drawn with.
						RectF clip = new RectF(0,0,images[i].getWidth()*Index/100,images[i].getHeight());
						matrix.mapRect(clip);
						canvas.clipRect(clip);
						canvas.drawBitmap(images[i], matrix, null);
						canvas.restore();
					}
				}
			}
		}
		super.onDraw(canvas);
	}
}
