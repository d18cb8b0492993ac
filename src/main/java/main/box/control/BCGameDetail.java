/*
 * Feeds a Gallery with full-width bitmap pages that repeat endlessly. The count is
 * Integer.MAX_VALUE and each position is reduced modulo the array length, so scrolling never
 * reaches an end. The constructor reads the screen metrics once from the shared activity in
 * DRemberValue.BoxContext, which must already be set. getView then scales the chosen bitmap to
 * that width and keeps its aspect ratio.
 */
package main.box.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import main.box.data.DRemberValue;
import main.org_alone13979008406.R;

/**
 * @Description
 * 用于显示详细图片的适配器
 */
public class BCGameDetail extends BaseAdapter {
	private Context mcontext;
	private Bitmap[] data;
	private DisplayMetrics displayMetrics;
	private LayoutInflater layoutInflater;
	public BCGameDetail(Context c,Bitmap[] image){
		mcontext = c;
		data = image;
		layoutInflater = (LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		displayMetrics = new DisplayMetrics();
		DRemberValue.BoxContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	}
	//获取该适配器的个数（无限循环显示）
	@Override
	public int getCount() {
		// Reporting the largest int lets the Gallery scroll without an edge; the real pictures
		// repeat through the modulo in getView.
		return Integer.MAX_VALUE;
	}

	//获取该位置的图片
	@Override
	public Object getItem(int position) {
		// Wraps the position onto the array as getView does.
		return data[position%data.length];
	}

	//获取该适配器的显示位置
	@Override
	public long getItemId(int position) {
		return position;
	}

	//获取适配器的显示实体
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout;
		if(data.length>0){
			int i = position%data.length;//循环取图片
			// A fresh layout is inflated on every call and convertView is not reused.
			layout = (LinearLayout) layoutInflater.inflate(R.layout.box_control_detailimage, null);
			layout.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT));
			int fParentWidth = displayMetrics.widthPixels;//取屏幕的宽
			// The height keeps the bitmap's aspect ratio at screen width, e.g. a 400x300 bitmap on
			// a 1080-pixel-wide screen gives 1080/400*300 = 810.
			int fParentHeight = (int)(fParentWidth*1.0f/data[i].getWidth()*data[i].getHeight());//按比例计算得到显示的高度
			ImageView bcimage = (ImageView) layout.findViewById(R.id.b_c_detailimage);
			bcimage.setImageBitmap(data[i]);
			//按比例设置满屏显示的高宽
			bcimage.setLayoutParams(new LinearLayout.LayoutParams(fParentWidth,fParentHeight));
		}
		else{
			// With no bitmaps an empty page is returned, which avoids the modulo by zero in the
			// branch above.
			layout = (LinearLayout) layoutInflater.inflate(R.layout.box_control_detailimage, null);
		}
		return layout;
	}

}
