/*
 * Renders each frame into an offscreen bitmap at game resolution, where the sprite box draws
 * through canvas g, then copies it to the screen canvas gd through a scaling and offset matrix.
 * Init must run after the constructor and before update, MakerScene or Dispose, since it creates
 * the bitmap, its canvas, the matrix and the font.
 */
package main.rbrs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

public class GraphicsMain {
	//Canvas
	public Canvas gd;
	//图像处理
	public Canvas g;
	//精灵集合
	public OSpriteBox sb;
	//Bitmap
	public Bitmap drawBitmap;
	//画笔
	public Paint p;
	//默认字体
	public OFont font;
	//是否是默认字体
	public boolean UserBitmapFont=true;
	//抗锯齿过滤器
	private PaintFlagsDrawFilter pfd;
	//矩阵拉伸
	private Matrix matrix;
	//字体缩放
	public float FontZoom;
    //第一次图层缩放
	public boolean FristZoom=true;
    //动画时间
	private int time;
	/**
	 * 创建图形渲染
	 * @param gds
	 */
	public GraphicsMain(Canvas gds) {
		gd = gds;
		pfd=new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);//抗锯齿
		sb=new OSpriteBox();
		p=new Paint();
		p.setColor(0xffffffff);
		FontZoom=1f;//字体缩放
		p.setTextSize(TempVar.data.System.FontSize*FontZoom);//设置默认字体
	}
	/**
	 * 初始化屏幕
	 * @param IsDefaultFont 是否使用默认字体
	 */
	public void Init(boolean IsDefaultFont)
	{
		 //使用系统脚本字库
		 UserBitmapFont=IsDefaultFont;
		 if(UserBitmapFont)
		 {
			 font=new OFont(TempVar.data.System.FontName, TempVar.data.System.FontSize);
		 }else{
			 font=new OFont(false);
		 }
		 //Bitmap位图绘制
		 drawBitmap=Bitmap.createBitmap(TempVar.GameWidth, TempVar.GameHeight,Bitmap.Config.ARGB_8888);
		 g=new Canvas(drawBitmap);
		 //拉伸矩阵
		 matrix=new Matrix();
		 // Maps game pixels to the screen as x' = zoomScene*x + Dleft, so with zoomScene 2 and
		 // Dleft 10 the game pixel at x 5 lands at x 20.
		 matrix.setValues(new float[]{
				 TempVar.zoomScene,0,TempVar.Dleft,
				 0,TempVar.zoomScene,TempVar.Dtop,
				 0,0,1
		 });
		 //设置抗锯齿
	     p.setAntiAlias(TempVar.IsAntiAlias);
		 g.setDrawFilter(TempVar.IsAntiAlias?pfd:null);
		 //第一次图层缩放
	     FristZoom=true;
	
		}
	
		//更新图层
		public void update() {
			//刷新背景
			g.drawColor(0xff000000);
			//绘制精灵
			sb.update();
			//是否开启抗锯齿
			if(TempVar.IsHeightAntiAnias)
			{
				// The filter stays on gd after this; nothing here clears it.
				gd.setDrawFilter(pfd);
			}
			gd.drawBitmap(drawBitmap, matrix, null);//绘制到屏幕
			//动画刷新
			if(++time>100)time=0;
		}
	
		/**
		 * 通过场景图 创建一个当前的 Bitmap缩略图
		 * @param ZoomScene 放大系数
		 * @return
		 */
		public Bitmap MakerScene(float ZoomScene)
		{
			//创建图层
			Bitmap bitmap=Bitmap.createBitmap((int)(drawBitmap.getWidth()*ZoomScene), (int)(drawBitmap.getHeight()*ZoomScene), Bitmap.Config.ARGB_8888);
			// The size is truncated, so a 640x480 frame at ZoomScene 0.5 gives 320x240.
			Canvas cs=new Canvas(bitmap);
			//矩阵变换
			Matrix msw=new Matrix();
			msw.setValues(new float[]{
					 ZoomScene,0,0,
					 0,ZoomScene,0,
					 0,0,1
			 });
			//重新绘制
			cs.drawBitmap(drawBitmap, msw, p);
			return bitmap;
		}
		//释放资源
		public void Dispose()
		{
			if(drawBitmap!=null)
				drawBitmap.recycle();
			drawBitmap=null;
			sb.Dispose();
			// font is only set by Init, so calling Dispose before Init fails here.
			font.Dispose();
		}
	}
