/*
 * Supplies text glyphs in one of two modes. A bitmap font is read from a binary table of grid
 * size, cell size and, for each character, its cell index and size; GetFont cuts that character's
 * cell out of the matching page image into a new bitmap, and width and height come from the table,
 * with unknown characters measured as "□". In the other mode, size queries go to the shared paint.
 * A third form loads one strip of ten equal-width digit images for GetNumber.
 */
package main.rbrs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.InputStream;
import java.util.Hashtable;

public class OFont
{
    private int rows;
    private int cols;

    /**
     * Cell size in the page grid; cell positions are multiples of these.
     */
    private int max_w;
    private int max_h;
    private int text_size;
    /**
     * Number of full pages; one more page image than this is loaded.
     */
    private int page;

    private Paint paint;
    private Bitmap FontBitmap[];
    /**
     * Scale applied to cut glyphs and reported sizes; it is private and never reassigned in this
     * class, so it stays 1.
     */
    private float zoom = 1f;
    /**
     * True selects the table lookups in GetWidth and GetHeight; false sends them to the shared
     * paint.
     */
    private boolean isUserBitmap;


    private Hashtable<String,FontData> hash;



    public OFont(boolean ischar)
    {
        isUserBitmap = ischar;
    }

    public OFont(String arg_name,int sys)
    {
        this.hash = new Hashtable<String,FontData>();
        InputStream instream = null;
        try
        {
            // The asset name is built from the font name and sys, then mapped through
            // OWRFile.HashToFile under game/.
            instream = TempVar.context.getResources().getAssets().open("game/"+OWRFile.HashToFile("Font/"+arg_name+"$"+sys+".xfi"));
        }
        catch (Exception e) {
        }

        this.paint = new Paint();
        ReadData(new OWRFile(instream),arg_name,sys);
        isUserBitmap = true;
    }

    public OFont(String arg_name)
    {
        paint = new Paint();
        FontBitmap = new Bitmap[1];
        FontBitmap[0] = OBitmap.LoadBitamp("Graphics/Other/"+arg_name);
        
        isUserBitmap = false;
    }
    
    public Bitmap GetNumber(int num)
    {
        if(this.FontBitmap[0] == null)return null;
        // The strip holds ten equal cells, with digit d at x = d*Size; for example, a 200-pixel
        // strip gives Size 20, and digit 3 starts at x 60.
        int Size = this.FontBitmap[0].getWidth()/10;
        Bitmap tempbm = Bitmap.createBitmap(Size,GetNumHeight(),
        		Bitmap.Config.ARGB_8888);
        Canvas tempcan = new Canvas(tempbm);//获取该纹理的画布
		Matrix tempMatrix = new Matrix();
		// Shifting left by Size*num puts that digit's cell at the origin, and the new bitmap's
		// bounds crop away the rest.
		float [] A = {1,0,-Size*num,
				  0,1,0,
				  0,0,1};
		tempMatrix.setValues(A);
        tempcan.drawBitmap(this.FontBitmap[0], tempMatrix, this.paint);
        return tempbm;
    }
    
    public int GetNumWidth(int num)
    {
        // One cell per character of the decimal text; for example, 120 on a 200-pixel strip gives
        // 3*20 = 60.
        return (num +"").length()*this.FontBitmap[0].getWidth()/10;
    }
    
    public int GetNumHeight()
    {
        return this.FontBitmap[0].getHeight();
    }
    
    public void DisposeNum()
    {
        if(this.FontBitmap[0] != null && !this.FontBitmap[0].isRecycled())
    	    this.FontBitmap[0].recycle();
        this.FontBitmap[0] = null;
    }
    
    private void ReadData(OWRFile filewr,String arg_name,int sys)
    {
        // Header order is rows, cols, cell width, cell height and glyph count; the glyph records
        // follow.
        rows = filewr.read_int32();
        cols = filewr.read_int32();
        max_w = filewr.read_int32();
        max_h = filewr.read_int32();
        text_size = filewr.read_int32();
        // Example: a 10x10 grid and 250 glyphs give page 2, so three page images, numbered $1 to
        // $3, are loaded.
        page = text_size/(rows * cols);
        FontBitmap = new Bitmap[page + 1];
        for(int i=0;i<text_size;i++)
        {
            findFontWidthHash(filewr);
        }
        for(int i=0;i<FontBitmap.length;i++)
        {
            FontBitmap[i] = OBitmap.LoadBitamp("Font/"+arg_name+"$"+sys+"$"+(i+1)+".png");
        }

    }

    public Bitmap GetFont(String font_text)
    {
        FontData data = this.hash.get(font_text);
        // Characters not in the table are drawn as "□".
        if(data == null)return this.GetFont("□");
        // Example on a 10x10 grid: index 123 is on page 1 at cell 23, which is column 3, row 2, so
        // the page is shifted left by 3*max_w and up by 2*max_h, both times zoom.
        int num = data.index/(rows * cols);
        int index = data.index % (rows * cols);
		Bitmap tempbm = Bitmap.createBitmap((int)(data.width * zoom),
				(int)(data.height * zoom), Bitmap.Config.ARGB_8888);
		// 定义一个纹理，然后可以自定义生成的纹理宽度和高度，自定义Config
		Canvas tempcan = new Canvas(tempbm);// 获取该纹理的画布

		// 重新设置绘图的相关属性
		Matrix tempMatrix = new Matrix();
		float [] A = {zoom,0,-(index%cols)*max_w * zoom,
                                      0,zoom,-(index/cols)*max_h * zoom,
                                      0,0,1};
		tempMatrix.setValues(A);
        tempcan.drawBitmap(FontBitmap[num], tempMatrix, paint);
		return tempbm;
    }

    private void findFontWidthHash(OWRFile filewr)
    {
        // Arguments are evaluated left to right, so the record's ints are read as index, width,
        // height, followed by the string that keys it.
        FontData data = new FontData(filewr.read_int32(),filewr.read_int32(),filewr.read_int32());
        String str = filewr.read_ustring();
        this.hash.put(str,data);
    }

    public int GetHeight(String font_text)
    {
        if(this.isUserBitmap)
        {
            FontData data = this.hash.get(font_text);
            if(data == null)
                return this.GetHeight("□");
            return (int)(data.height*this.zoom);
        }
        else
            return (int)TempVar.gm.p.getTextSize();
    }

    public int GetWidth(String font_text)
    {
        if(this.isUserBitmap)
        {
            // Each char is looked up alone, so the width is a sum of single-character widths; a
            // char not in the table counts as the width of "□".
            char[] listText = font_text.toCharArray();
            int width = 0;
            for(int i=0;i<listText.length;i++)
            {     	
                String text = String.valueOf(listText[i]);  
            	
                FontData data = this.hash.get(text);
                if(data == null)
                    width += this.GetWidth("□");
                else
                    width += (int)(data.width*this.zoom);
            }
            return width;
        }
        else
        {
            return (int)TempVar.gm.p.measureText(font_text);
        }
    }

    

    public static int GetWidth(String arg_name,Paint p)
    {
        return (int)p.measureText(arg_name);
    }

    public static int GetHeight(String arg_name,Paint p)
    {
    	// The text is ignored and the paint's text size is returned.
    	return (int)p.getTextSize();
    }

    public void Dispose()
    {
        if(this.FontBitmap != null)
        {
            // DisposeNum, or a page image that failed to load, leaves a null entry.
            for(Bitmap t:this.FontBitmap)
                if(t != null)
                    t.recycle();
            this.FontBitmap = null;
        }
    }


    public class FontData
    {
        public int width = 0;
        public int height = 0;
        public int index = 0;

        public FontData(int index,int width,int height)
        {
            // Zero or negative sizes become 1, because Bitmap.createBitmap rejects a zero size
            // when a glyph is cut.
            this.width = width <= 0?1:width;
            this.height = height > 0?height:1;
            this.index = index;
        }
    }

}
