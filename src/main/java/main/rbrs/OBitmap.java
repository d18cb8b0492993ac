/*
 * Static helpers that decode bitmaps from assets, resources, byte arrays or files, compute a
 * sample size for downsampling, rescale bitmaps by TempVar.zoomScene or to a set size, and write a
 * bitmap to a file under TempVar.GamePath. Every loader catches its exceptions and returns null,
 * so callers must check for null.
 */
package main.rbrs;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OBitmap {
	
	/**
	 * Suffix appended to the full path in LoadBitampAllPath before the file is checked and
	 * decoded.
	 */
	static String endIndex="0";
	//自动转换bitmap模式
	static BitmapFactory.Options autoOptions (String path) {
	    BitmapFactory.Options options = new BitmapFactory.Options ();
	    // indexOf must be above 0, so a match at the very start of the path does not count; a path
	    // with neither extension keeps the default config.
	    if ((path.indexOf ("png") > 0) || (path.indexOf ("PNG") > 0)) {
	        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    } else if ((path.indexOf ("jpg") > 0) || (path.indexOf ("JPG") > 0) || (path.indexOf ("JPGE") > 0)) {
	        options.inPreferredConfig = Bitmap.Config.RGB_565; //不透明位图
	    }
	    //临时存储
	    options.inPurgeable = true;
	    options.inInputShareable = true;
	    return options;
	}
	//设置自动缩放位图大小
	public static int computeSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels)
	{
		int initialSize = computeInitialSampleSize(options, minSideLength,
		maxNumOfPixels);
		int roundedSize;
		// Small sizes round up to a power of two and larger ones to a multiple of 8: 3 gives 4, 5
		// gives 8, 10 gives 16.
		if (initialSize <= 8) {
		roundedSize = 1;
		while (roundedSize < initialSize) {
		roundedSize <<= 1;
		}
		} else {
		roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}
	
	/**
	* 自动适应缩放的大小
	* @param options
	* @param minSideLength
	* @param maxNumOfPixels
	* @return
	*/
	private static int computeInitialSampleSize(BitmapFactory.Options options,
	int minSideLength, int maxNumOfPixels) {
	double w = options.outWidth;
	double h = options.outHeight;
	// lowerBound is the smallest ratio that keeps w*h within maxNumOfPixels; a 2000x1000 image
	// with a 500000 limit gives ceil(sqrt(4)) = 2, and -1 means no limit.
	int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
	.ceil(Math.sqrt(w * h / maxNumOfPixels));
	// upperBound is the largest ratio that keeps both sides at least minSideLength, or 128 when
	// minSideLength is -1.
	int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
	Math.floor(w / minSideLength), Math.floor(h / minSideLength));
	if (upperBound < lowerBound) {
	return lowerBound;
	}
	if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
	return 1;
	} else if (minSideLength == -1) {
	return lowerBound;
	} else {
	return upperBound;
	}
	}
	
	/**
	 * 从assets加载一个Bitmap
	 * @param PathName
	 * @return
	 */
	public static Bitmap LoadBitmapAssets(Resources res, String PathName)
	{
		try{
			// PathName is opened from the assets root as given, without the game/ prefix or name
			// mapping that LoadBitamp uses.
			InputStream in = res.getAssets().open(PathName);
			Bitmap bmp = BitmapFactory.decodeStream(in);//加载位图
			in.close();
			return bmp;
			}catch(Exception ex)
			{
				return null;
			}
	}
	/**
	 * 通过字节数组加载位图
	 * @param array 字节数组
	 * @return
	 */
	public static Bitmap LoadBitmap(byte[] array)
	{
		try{
			return BitmapFactory.decodeByteArray(array	, 0, array.length);//加载位图
			}catch(Exception ex)
			{
				return null;
			}
	}
  /**
   * 通过资源Id加载位图
   * @param id
   * @return
   */
  public static Bitmap LoadBitmap(Resources res, int id)
  {
	  try{
		 return BitmapFactory.decodeResource(res, id, autoOptions(""));//加载位图
		 }catch(Exception ex)
		 {
			 return null;
		 }
  }
    /**
     * 通过文件路径加载Bitmap
     * @param path 文件路径
     * @return
     */
	public static Bitmap LoadBitamp(String path)
	{
		try{
			Log.d("事件文件",path);
		Log.d("处理后文件",OWRFile.HashToFile(path));
		// The name is mapped through OWRFile.HashToFile and read from assets under game/; if
		// decoding yields null, the toString call below throws and the catch returns null.
		InputStream in = TempVar.context.getResources().getAssets().open("game/"+OWRFile.HashToFile(path));
		Bitmap bmp= BitmapFactory.decodeStream(in);//加载位图
		in.close();
		Log.d("Bitmap",bmp.toString());
		return bmp;
		}catch(Exception ex)
		{
			return null;
		}
	}
	/**
	 * 通过文件文件加载路径
	 * @param path 文件完整路径
	 * @return
	 */
	public static Bitmap LoadBitampAllPath(String path,BitmapFactory.Options options)
	{
		try{
		if(new File(path+endIndex).exists())
		{
			return (options==null)?BitmapFactory.decodeFile(path+endIndex):BitmapFactory.decodeFile(path+endIndex,options);
		}
		return null;
		}catch(Exception ex)
		{
			return null;
		}
	}
	/**
	 * 拉伸缩放Bitmap
	 * @param bm              位图原图
	 * @return
	 */
	public static Bitmap Zoom(Bitmap bm)
	 { 
		 if(bm==null)
		 {
			 return null;
		 }
	  int width = bm.getWidth();//原始宽度
	  int height = bm.getHeight();//原始高度
	  // Images of 1 pixel or less on either side are returned as they are, neither scaled nor
	  // recycled.
	  if(width<=1||height<=1)return bm;
	  //创建位图缩放器
	  Matrix matrix = new Matrix();
	  // 计算出这次缩放的比例
	  matrix.postScale(TempVar.zoomScene, TempVar.zoomScene);
	  // 得到新的图片
	  try{
		  Bitmap newbm = Bitmap.createBitmap((int)(width*TempVar.zoomScene), (int)(height*TempVar.zoomScene), Bitmap.Config.ARGB_8888);
		  new  Canvas(newbm).drawBitmap( bm,matrix, new Paint());
		  // The source is recycled once copied, so callers must use only the returned bitmap
		  // afterwards.
		  bm.recycle();
		  return newbm;
	  }catch(Exception ex)
	  {
		  return null; 
	  }
	 }
	
	/**
	 * 拉伸缩放Bitmap
	 * @param bm             位图原图
	 * @param setWidth       设定的位图宽
	 * @param SetHeight      设定的位图高
	 * @return               返回一个位图对象
	 */
	public static Bitmap Zoom(Bitmap bm,float setWidth,float SetHeight) {
		Bitmap newbm;
		//创建半透位图
		if(bm==null){
			// With no source, a blank transparent bitmap of the requested size times zoomScene is
			// returned.
			newbm=Bitmap.createBitmap((int)(setWidth*TempVar.zoomScene), (int)(SetHeight*TempVar.zoomScene), Bitmap.Config.ARGB_8888);
			return newbm;
		}
		
		int width = bm.getWidth();//原始宽度
		int height =bm.getHeight();//原始高度
		if(width<=1||height<=1)return bm;//非法宽高
		Matrix matrix = new Matrix();//创建位图缩放器
		// 得到图片的宽，高
		//计算缩放比例
		float scaleWidht = (setWidth*TempVar.zoomScene)/(bm.getWidth()*TempVar.zoomScene);
		float scaleHeight = (SetHeight*TempVar.zoomScene)/(bm.getHeight()*TempVar.zoomScene);
		matrix.postScale(scaleWidht, scaleHeight);
	      // 得到新的图片   
		newbm = Bitmap.createBitmap(bm, 0, 0,width,height,
		matrix, true);
		return newbm;
	}
	
	public static void saveBmp(String s,Bitmap bmp,Bitmap.CompressFormat format)
	{
		File file=null;
		FileOutputStream fos=null;
			try
			{
				file=new File(TempVar.GamePath+s);
				if(!file.exists())
				{
				file.createNewFile();
				}
				fos=new FileOutputStream(file);
				bmp.compress(format,100,fos);
				fos.close();
			}catch (IOException ioe)
			{
			Log.d(null,String.valueOf(ioe.getLocalizedMessage()));
			Log.d(null,String.valueOf(ioe.getMessage()));
			}
			
	}

}
