/*
 * Draws a horizontal bar as two stacked sprites: a background, and a foreground cropped to
 * value/max of its width. Init loads or creates both images and computes the first crop. Update
 * recomputes the crop only while the bar is visible and only when value has changed since the last
 * computation. UpdateValue turns a touch inside the bar into a new value, and SetValue sets both
 * value and max from code.
 */
package main.rbrs;

import android.graphics.Bitmap;

public class OScrollbar
{
    private OSprite back;
    private OSprite top;
    private Bitmap image[];
    private int max;
    public int value;
    public Object tag;
    /**
     * The value the current crop was computed for; -1 forces a recompute.
     */
    private int tempValue;


    public OScrollbar(String back,String top,int value,int max)
    {
        Init(back,top,value,max,true);
    }
    public OScrollbar(String back,String top,int value,int max,boolean isUI)
    {
        Init(back,top,value,max,isUI);
    }

    public void Init(String back,String top,int value,int max,boolean isUI)
    {
        // isUI picks the Graphics/UI/ or the Graphics/Other/ folder.
        String path = "Graphics/"+(isUI?"UI/":"Other/");
        image = new Bitmap[2];
        if((back == null || back.length() <= 0)
          && (top == null || top.length() <= 0))
        {
            // With no names, both images are 1x1 blank bitmaps.
            this.image[0] = Bitmap.createBitmap(1,1,Bitmap.Config.ARGB_8888);
            this.image[1] = Bitmap.createBitmap(1,1,Bitmap.Config.ARGB_8888);
        }
        else if(back == null || back.length() <= 0)
        {
            // With only a top image, the background is a blank bitmap of the same size.
            Bitmap temp = OBitmap.LoadBitamp(path+top);
            this.image[0] = Bitmap.createBitmap(temp.getWidth(),temp.getHeight(),
            		Bitmap.Config.ARGB_8888);
            this.image[1] = temp;
        }
        else if(top == null || top.length() <= 0)
        {
            // only a back image: it is used as the bar, with an empty background
            Bitmap temp = OBitmap.LoadBitamp(path+back);
            this.image[1] = temp;
            this.image[0] = Bitmap.createBitmap(temp.getWidth(),temp.getHeight(),
            		Bitmap.Config.ARGB_8888);
        }
        else
        {
        	this.image[0] = OBitmap.LoadBitamp(path+back);
            this.image[1] = OBitmap.LoadBitamp(path+top);
        }

        this.back = new OSprite();
        this.back.SetBitmap(this.image[0]);
        this.top = new OSprite();
        this.top.SetBitmap(this.image[1]);
        this.max = max;
        this.value = value;
        // -1 makes the moveBar call that follows compute the crop even though value was just set.
        this.tempValue = -1;
        SetZ(0);
        this.moveBar();
    }

    public void SetX(int x)
    {
        this.back.x = x;
        this.top.x = x;
    }

    public void SetY(int y)
    {
        this.back.y = y;
        this.top.y = y;
    }

    public void SetZ(int z)
    {
        this.back.SetLevel(z);
        // The foreground gets the level just above the background.
        this.top.SetLevel(z+1);
    }

    public void SetVisible(boolean flag)
    {
        this.back.visible = flag;
        this.top.visible = flag;
    }

    public int Width()
    {
        return this.back.width;
    }

    public int Height()
    {
        return this.back.height;
    }

    public void SetOpactiy(int opacity)
    {
        this.back.opacity = opacity;
        this.top.opacity = opacity;
    }

    public void Dispose()
    {
        this.back.Dispose();
        this.top.Dispose();
        if(this.image[0] != null && !this.image[0].isRecycled())
        {
            this.image[0].recycle();
            this.image[0] = null;
        }
        if(this.image[1] != null && !this.image[1].isRecycled())
        {
            this.image[1].recycle();
            this.image[1] = null;
        }
    }

    public void Update()
    {
        // A hidden bar keeps its old crop until it is shown again.
        if(this.back.visible)
            this.moveBar();
    }

    public void moveBar()
    {
        if(this.tempValue != this.value)
        {
            this.tempValue = this.value;
            // Example: a 200-pixel top with value 30 and max 100 shows 200*30/100 = 60 pixels.
            this.top.CWidth = (int)(this.top.width*(this.value*1.0f)/(this.max*1.0f));
        }
    }

    /**
     * Sets value from a touch inside the bar. Touch coordinates are in screen pixels, so the game's
     * offset is taken off and the bounds are scaled by zoomScene.
     */
    public void UpdateValue()
    {
        float touchX = OInput.TouchX - TempVar.Dleft;
        float touchY = OInput.TouchY - TempVar.Dtop;
        if(touchY > this.back.y*TempVar.zoomScene
           && touchY <= (this.back.y+this.back.height)*TempVar.zoomScene
           && touchX >= this.back.x*TempVar.zoomScene
           && touchX <= (this.back.x+this.back.width)*TempVar.zoomScene)
        {
            // Example: back.x 100, width 200, zoomScene 1.5 and a touch x of 300 after the offset
            // give (300-150)*max/300, which is half of max.
            this.value = (int)(((touchX - (this.back.x*TempVar.zoomScene))*this.max)/(this.back.width*TempVar.zoomScene));
        }
    }

    public void SetValue(int value,int max)
    {
        // A new max changes the crop as well, so moveBar computes it again.
        if(this.max != max)
            this.tempValue = -1;
        this.value = value;
        this.max = max;
    }
}
