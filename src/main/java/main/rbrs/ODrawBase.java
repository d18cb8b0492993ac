/*
 * Base for drawable objects: holds position, level, size, opacity, zoom and visibility, plus three
 * frame-based tweens for opacity, position and zoom. Fade, Slide and Scale, or their To forms that
 * start from the current value, store a goal, a per-frame step and a frame count. Each call to
 * update() then moves every running tween forward one frame, and on its last frame a tween snaps
 * exactly to its goal. Init must run before the paint is used, since it builds the Paint, the
 * Matrix and the e table and sizes the text from the global font settings.
 */
package main.rbrs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import java.util.Hashtable;

public abstract class ODrawBase {



    protected Bitmap bitmap;
    protected Canvas g;
    protected Matrix matrix;
    public Paint paint;
    protected int TextHeight;
    protected Paint.FontMetrics TextFomart;
    protected OViewport viewport;
    
    public Hashtable<String, Object> e;

    public int x = 0;
    public int y = 0;
    public int z = 0;
    public int width = 0;
    public int height = 0;
    public int opacity = 255;
    public float zoom_x = 1.0f;
    public float zoom_y = 1.0f;
    public boolean visible = true;

    protected int tempOpacity = 255;
    /**
     * Running opacity for a fade; it is an int, so fractional steps are dropped when added.
     */
    protected int tmpOpacity = 0;
    protected int endOpactiy = 0;
    protected float diffO = 0;
    protected int fadeFrames = 0;

     /**
      * Float accumulators keep the sub-pixel progress that the int x and y lose.
      */
     protected float tmpX = 0;
    protected float tmpY = 0;
    protected int endX = 0;
    protected int endY = 0;
    protected float diffX = 0;
    protected float diffY = 0;
    protected int slideFrames = 0;

    protected float tmpZoomX = 0;
    protected float tmpZoomY = 0;
    protected float endZoomX = 0;
    protected float endZoomY = 0;
    protected float diffZoomX = 0;
    protected float diffZoomY = 0;
    protected int scaleFrames = 0;


    public abstract void Dispose();
    public void Init()
    {
        this.paint = new Paint();
        this.matrix = new Matrix();
        this.e = new Hashtable<String, Object>();
        this.paint.setTextSize(TempVar.data.System.FontSize* TempVar.gm.FontZoom);
        this.TextFomart = this.paint.getFontMetrics();
        // OFont.GetHeight returns the paint's text size, so TextHeight equals the scaled font
        // size.
        TextHeight = OFont.GetHeight("|", paint);
        paint.setAntiAlias(TempVar.IsAntiAlias);
    }

    public ODrawBase SetXY(int x,int y)
    {
        this.x = x;
        this.y = y;
        return this;
    }

    public void Clear()
    {
        // A missing or recycled bitmap is skipped; CLEAR mode sets every pixel to transparent.
        if(this.bitmap != null && !this.bitmap.isRecycled())
        {
            Canvas canvas = new Canvas(this.bitmap);//获取该纹理的画布
			canvas.drawColor(0,PorterDuff.Mode.CLEAR); //覆盖它
        }
    }

    public void update()
    {
        // Each running tween moves forward one frame per call; tweens with no frames left are
        // skipped.
        UpdateFade();
        UpdateScale();
        UpdateSlide();
    }


    /******************************************************************************
     *                                  渐变
     ******************************************************************************/
    public boolean IsFading()
    {
        return this.fadeFrames > 0;
    }

    public boolean IsSliding()
    {
        return this.slideFrames > 0;
    }

    public boolean IsScaling()
    {
        return this.scaleFrames > 0;
    }

    public void StopTrans()
    {
        // Freezes every tween at its current values; StopToGoal instead jumps each running tween
        // to its goal.
        this.fadeFrames = 0;
        this.slideFrames = 0;
        this.scaleFrames = 0;
    }

    public void StopToGoal()
    {
        if(this.fadeFrames > 0)
        {
            this.fadeFrames = 0;
            this.opacity = endOpactiy;
            // Fading to 0 hides the object, and any goal above 0 shows it.
            visible = opacity > 0;
        }
        if(this.slideFrames > 0)
        {
            this.slideFrames = 0;
            this.x = endX;
            this.y = endY;
        }
        if(this.scaleFrames > 0)
        {
            this.scaleFrames = 0;
            this.zoom_x = endZoomX;
            this.zoom_y = endZoomY;
        }
    }

    public void Fade(int arg_current,int arg_end,int time)
    {
        // A time of 0 or less applies the goal at once without starting a tween.
        if(time <= 0)
        {
            opacity = arg_end;
            visible = opacity > 0;
        }
        else
        {
            this.fadeFrames = time;
            this.endOpactiy = arg_end;
            this.diffO = (arg_end - arg_current)/(time * 1.0f);
            // tmpOpacity is an int, so a step between -1 and 1 would truncate to no change on each
            // +=; forcing it to 1 or -1 keeps the fade moving.
            if(this.diffO < 1 && this.diffO > 0)
                this.diffO = 1;
            if(this.diffO > -1 && this.diffO < 0)
                this.diffO = -1;
            this.tmpOpacity = arg_current;
            opacity = arg_current;
        }
    }

    public void FadeTo(int arg_end,int time)
    {
        this.Fade(opacity, arg_end, time);
    }

    private void UpdateFade()
    {
        if(this.fadeFrames > 0)
        {
            this.fadeFrames -= 1;
            if(this.fadeFrames <= 0)
            {
                opacity = endOpactiy;
            }
            else
            {
                // Example: Fade(0,255,10) gives diffO 25.5, and each += truncates, so opacity runs
                // 25, 50, ... 225 over nine updates and the tenth sets 255.
                this.tmpOpacity += this.diffO;
                // A step clamped to 1 reaches the goal early, and holds there.
                this.tmpOpacity = this.diffO > 0 ? Math.min(this.tmpOpacity, endOpactiy)
                        : Math.max(this.tmpOpacity, endOpactiy);
                opacity = this.tmpOpacity;
            }
            visible = opacity > 0;
        }
    }

    /******************************************************************************
     *                                  Slide
     ******************************************************************************/

    public void Slide(int current_x,int current_y,int end_x,int end_y,int time)
    {
        if(time <= 0)
        {
            x = end_x;
            y = end_y;
        }
        else
        {
            this.slideFrames = time;
            this.endX = end_x;
            this.endY = end_y;
            // The steps are floats so the movement is spread evenly over the given number of
            // frames.
            this.diffX = (this.endX - current_x)/(time * 1.0f);
            this.diffY = (this.endY - current_y)/(time * 1.0f);
            this.tmpX = current_x;
            this.tmpY = current_y;
            this.x = current_x;
            this.y = current_y;
        }
    }

    public void SlideTo(int end_x,int end_y,int time)
    {
        this.Slide(this.x,this.y,end_x,end_y,time);
    }

    private void UpdateSlide()
    {
        if(this.slideFrames > 0)
        {
            this.slideFrames -= 1;
            if(this.slideFrames <= 0)
            {
                x = endX;
                y = endY;
            }
            else
            {
                this.tmpX += this.diffX;
                this.tmpY += this.diffY;
                // Example: Slide(0,0,10,0,4) steps 2.5, giving x 2, 5, 7 and then exactly 10 on
                // the fourth update.
                x = (int)this.tmpX;
                y = (int)this.tmpY;
            }
        }
    }

    /******************************************************************************
     *                                  Zoom
     ******************************************************************************/

    public void Scale(float current_X,float current_Y,float end_x,float end_y,int time)
    {
        if(time <= 0)
        {
            this.zoom_x = end_x;
            this.zoom_y = end_y;
        }
        else
        {
            this.scaleFrames = time;
            this.endZoomX = end_x;
            this.endZoomY = end_y;
            // Zoom is a float, so no rounding occurs, though the last frame still snaps to the
            // goal.
            this.diffZoomX = (this.endZoomX - current_X)/time;
            this.diffZoomY = (this.endZoomY - current_Y)/time;
            this.tmpZoomX = current_X;
            this.tmpZoomY = current_Y;
            this.zoom_x = current_X;
            this.zoom_y = current_Y;
        }
    }

    public void ScaleTo(float end_x,float end_y,int time)
    {
        this.Scale(this.zoom_x,this.zoom_y,end_x,end_y,time);
    }

    private void UpdateScale()
    {
        if(this.scaleFrames > 0)
        {
            this.scaleFrames -= 1;
            if(this.scaleFrames <= 0)
            {
                zoom_x = endZoomX;
                zoom_y = endZoomY;
            }
            else
            {
                this.tmpZoomX += this.diffZoomX;
                this.tmpZoomY += this.diffZoomY;
                zoom_x = this.tmpZoomX;
                zoom_y = this.tmpZoomY;
            }
        }
    }
}
