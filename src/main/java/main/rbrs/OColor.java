/*
 * Holds an RGBA color as four ints and packs it into an Android ARGB int.
 */
package main.rbrs;

import android.graphics.Color;

public class OColor
{
    public int R;
    public int G;
    public int B;
    public int A;

    public OColor(int r,int g,int b,int a)
    {
        R = r;
        G = g;
        B = b;
        A = a;
    }

    public OColor(int r,int g,int b)
    {
        R = r;
        G = g;
        B = b;
        A = 255;
    }

    public OColor(String text){
        // Accepts "r,g,b" (alpha 255) or "r,g,b,a"; any other part count gives opaque black. Each
        // part goes through Integer.valueOf, so it must be a bare integer, or a
        // NumberFormatException is thrown.
        String[] temp = text.split(",");
        if(temp.length == 3)
        {
            R = Integer.valueOf(temp[0]);
            G = Integer.valueOf(temp[1]);
            B = Integer.valueOf(temp[2]);
            A = 255;
        }
        else if(temp.length == 4)
        {
            R = Integer.valueOf(temp[0]);
            G = Integer.valueOf(temp[1]);
            B = Integer.valueOf(temp[2]);
            A = Integer.valueOf(temp[3]);
        }
        else
        {
            R = 0;
            G = 0;
            B = 0;
            A = 255;
        }

    }

    public int GetColor()
    {
        // Example: (255,128,0,255) packs to 0xFFFF8000.
        return Color.argb(A,R, G, B);
    }
}
