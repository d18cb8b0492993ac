/*
 * Draws a two-image checkbox on one sprite and tracks whether the touch point is over it. init
 * loads the images and sets the starting image. Each frame, update() runs the hit test, and while
 * the sprite is visible updateMoveOn swaps the image only when the selected or hover state has
 * changed since the last swap. ClickBox pairs two boxes so that selecting one clears the other,
 * and the partner shows that change on its own next update.
 */
package main.rbrs;

import android.graphics.Bitmap;

public class OCheck
{
    private OSprite sprBack;
    /**
     * Slot 0 is shown when the box is selected or hovered, slot 1 otherwise; both slots may hold
     * the same Bitmap.
     */
    private Bitmap[] bmps;
    private boolean checkOpacity = false;
    public boolean mouseOn = false;
    public boolean selected = false;
    /**
     * The last state applied to the image; updateMoveOn compares against these two fields to skip
     * needless swaps.
     */
    private boolean tempSelect = false;
    private boolean tempMouseOn = false;
    private OCheck otherCheck;
    public String tag;

    public OCheck(String resource_a, String resource_b, boolean selected)
    {
        // The public constructor always turns on the opacity-aware hit test.
        init(resource_a, resource_b, true, selected);
    }

    public void init(String resource_a, String resource_b, boolean isCheckOpacity, boolean selected)
    {
        // When isCheckOpacity is true, hit tests in update() take opacity into account.
        checkOpacity = isCheckOpacity;
        if(resource_a.length() > 0 || resource_b.length() > 0)
        {
        if(resource_a.length() > 0)
        {
            bmps = new Bitmap[2];
            bmps[0] = OBitmap.LoadBitamp("Graphics/Button/"+resource_a);
            // An empty second name reuses the first image, so both slots point to the same Bitmap;
            // the else branch does the same for an empty first name.
            if(resource_b.length() <= 0)
                bmps[1] = bmps[0];
            else
                bmps[1] =  OBitmap.LoadBitamp("Graphics/Button/"+resource_b);
            }
            else
            {
                bmps = new Bitmap[2];
                bmps[1] = OBitmap.LoadBitamp("Graphics/Button/"+resource_b);
                bmps[0] = bmps[1];
            }
        }
        else
        {
            // With no names, two 1x1 alpha-only bitmaps fill the slots so later code never sees
            // null.
            bmps = new Bitmap[2];
            bmps[0] = Bitmap.createBitmap(1,1, Bitmap.Config.ALPHA_8);
            bmps[1] = Bitmap.createBitmap(1,1, Bitmap.Config.ALPHA_8);
        }
        sprBack = new OSprite();
        // The starting image is set here because the cached state begins as unselected and not
        // hovered, so updateMoveOn would not draw an unselected box until the hover state changes.
        sprBack.SetBitmap(selected ? bmps[0] : bmps[1]);
        mouseOn = false;
        this.selected = selected;
        tempSelect = false;
        tempMouseOn = false;
    }

    public void SetOtherCheck(OCheck other)
    {
        otherCheck = other;
    }

    public void dispose()
    {
        bmps[0].recycle();
        bmps[1].recycle();
        bmps = null;
        sprBack.Dispose();
    }

    public void SetSelected(boolean selected)
    {
        // Only the flag changes; the image follows on the next update() while the box is visible.
        this.selected = selected;
    }

    /**
     * SetOtherCheck must have been called first; otherwise otherCheck is null and this throws. It
     * makes the two boxes exclusive.
     */
    public void ClickBox()
    {
        otherCheck.SetSelected(false);
        this.selected = true;
    }

    public boolean IsClick()
    {
        // Reports the hover state from the last update(), not a finished tap.
        return mouseOn;
    }

    public void X(int value)
    {
        sprBack.x = value;
    }

    public void Y(int value)
    {
        sprBack.y = value;
    }


    public void Z(int value)
    {
        sprBack.SetLevel(value);
    }

    public int GetWidth()
    {
        return sprBack.width;
    }

    public int GetHeight()
    {
        return sprBack.height;
    }


    public void Visible(boolean value)
    {
        sprBack.visible = value;
    }

    public void Opacity(int value)
    {
        sprBack.opacity = value;
    }

    public void update()
    {
        // The hit test runs every frame even when the box is hidden, so mouseOn stays current, but
        // the image is refreshed only while visible.
        mouseOn = checkOpacity ?
                sprBack.IsSelectWithOpactiy():sprBack.IsSelected();
        if(sprBack.visible)
            this.updateMoveOn();
    }

    public void updateMoveOn()
    {
        if(tempSelect != selected || tempMouseOn !=  mouseOn)
        {
            // A selected box shows slot 0 whether or not it is hovered; an unselected one shows
            // slot 0 while hovered and slot 1 otherwise.
            if(selected)
            {
                sprBack.bitmap =  bmps[0];
                tempMouseOn = mouseOn;
                tempSelect = selected;
            }
            else
            {
                Bitmap bit =  bmps[mouseOn?0:1];
                if(bit != sprBack.GetBitmap())
                    sprBack.SetBitmap(bit);
                tempMouseOn = mouseOn;
                tempSelect = selected;
            }
        }
    }
}
