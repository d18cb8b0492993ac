/*
 * A touch button built from sprites: b_sprite shows tbit[0] normally and tbit[1] while pressed,
 * with an optional title sprite two levels above it and an optional blank custom sprite one level
 * above. Each update decides the pressed state from a hit test on b_sprite, opacity-aware when
 * isTranAnim is set, plus OInput's touch-down flag, and swaps the shown image only when it
 * changes. The position, level, visibility and opacity setters apply to every sprite that exists.
 */
package main.rbrs;

import android.graphics.Bitmap;

public class OButton {
	/**
	 * t_sprite exists only for a non-empty title and s_sprite only when isCreateSprite is set, so
	 * Sprite() may return null and DrawTitle needs t_sprite.
	 */
	private OSprite b_sprite,s_sprite;
	private OSprite t_sprite;
	private String name;
	private Bitmap[] tbit;
	/**
	 * isMoved, once set by IsClickMove, keeps mouseOn true in update until SetBitmap or Init
	 * clears it.
	 */
	public boolean mouseOn,isNoUp;
	private boolean isTranAnim;
	public int index;
	public boolean isMoved;
	public Object tag;
	public OButton(String bname, String sname,boolean isCheckOpacity,
			OViewport Viewport)
	{
		Init(bname,sname,isCheckOpacity,"",Viewport,false);
	}
	
	public OButton(Bitmap bmp1,Bitmap bmp2,boolean isCheckOpacity,
			String Title,OViewport viewport,boolean isCreateSprite)
	{
		//设置透明穿透像素
		this.isTranAnim=isCheckOpacity;
		// The caller's bitmaps are kept as they are and recycled later by Dispose or SetBitmap.
		tbit=new Bitmap[2];
		tbit[0]=bmp1;
		tbit[1]=bmp2;
		b_sprite=new OSprite(viewport);
		b_sprite.SetBitmap(tbit[0]);
		//创建自定义Sprite
		if(isCreateSprite)
		{
			s_sprite=new OSprite(viewport);
			s_sprite.SetBitmap(Bitmap.createBitmap(b_sprite.width, b_sprite.height, Bitmap.Config.ARGB_4444));
		}
		name=Title;
		//绘制文字
		if(name.length()>0)
		{
			t_sprite=new OSprite(viewport);
			t_sprite.SetBitmap(Bitmap.createBitmap(b_sprite.width, b_sprite.height, Bitmap.Config.ARGB_4444));
			DrawTitle(Title);
		}
		//设置绘制图层
		SetZ(0);
	}
	
	public OButton(String bname, String sname,boolean isCheckOpacity)
	{
		Init(bname,sname,isCheckOpacity,"",null,false);
	}
	
	public OButton(String bname, String sname)
	{
		Init(bname,sname,true,"",null,false);
	}
	
	public OButton(String bname, String sname,boolean isCheckOpacity,String Title)
	{
		Init(bname,sname,isCheckOpacity,Title,null,false);
	}
	//更新按钮图片
	public void SetBitmap(String bname, String sname)
	{
		// The old images are freed here; a shared one is recycled once. A null entry in tbit throws.
		if(!tbit[0].isRecycled()){tbit[0].recycle();tbit[0]=null;}
		if(!tbit[1].isRecycled()){tbit[1].recycle();tbit[1]=null;}
		// 加载主按钮图片
		if((bname==null||bname.length()==0)&&(sname==null||sname.length()==0))
		{
			// With both names empty, 1x1 placeholders stand in; unlike Init, this method does not
			// fill a failed load from the other image.
			tbit[0] = Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_4444);
			tbit[1] = Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_4444);
		}
		else if(bname!=null&&bname.length()>0)
		{
			if(sname!=null&&sname.length()>0)
			{
				tbit[0] = OBitmap.LoadBitamp("Graphics/Button/"+bname);
				tbit[1] =OBitmap.LoadBitamp("Graphics/Button/"+sname);
			}else
			{
				// One bitmap serves both states, so pressing shows no change.
				Bitmap btmp=OBitmap.LoadBitamp("Graphics/Button/"+bname);
				tbit[0] =btmp;
				tbit[1] =btmp;
			}
		}else
		{
			Bitmap btmp=OBitmap.LoadBitamp("Graphics/Button/"+sname);
			tbit[0] =btmp;
			tbit[1] =btmp;
		}
		// The sprite leaves the recycled image for the new one.
		b_sprite.SetBitmap(tbit[0]);
		// Clears the pressed state latched by IsClickMove.
		isMoved=false;
	}
	
	public void Init(String bname, String sname,boolean isTranAnim,
			String Title,OViewport Viewport,boolean isCreateSprite)
	{
		//设置透明穿透像素
				this.isTranAnim=isTranAnim;
				tbit=new Bitmap[2];
				// 加载主按钮图片
				if((bname==null||bname.length()==0)&&(sname==null||sname.length()==0))
				{
					tbit[0] = Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
					tbit[1] = Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
				}
				else if(bname!=null&&bname.length()>0)
				{
					if(sname!=null&&sname.length()>0)
					{
						tbit[0] = OBitmap.LoadBitamp("Graphics/Button/"+bname);
						tbit[1] =OBitmap.LoadBitamp("Graphics/Button/"+sname);
					}else
					{
						Bitmap btmp=OBitmap.LoadBitamp("Graphics/Button/"+bname);
						tbit[0] =btmp;
						tbit[1] =btmp;
					}
				}else
				{
					Bitmap btmp=OBitmap.LoadBitamp("Graphics/Button/"+sname);
					tbit[0] =btmp;
					tbit[1] =btmp;
				}
				//如果文件不存在，则替换原来图片
				if(tbit[0]==null&&tbit[1]!=null)tbit[0]=tbit[1];
				if(tbit[1]==null&&tbit[0]!=null)tbit[1]=tbit[0];
				
				
				b_sprite=new OSprite(Viewport);
				b_sprite.SetBitmap(tbit[0]);
				//创建自定义Sprite
				if(isCreateSprite)
				{
					s_sprite=new OSprite(Viewport);
					// The custom sprite gets a blank bitmap the size of the button image, for the
					// caller to draw on through Sprite().
					s_sprite.SetBitmap(Bitmap.createBitmap(b_sprite.width, b_sprite.height, Bitmap.Config.ARGB_4444));
				}
				name=Title;
				//绘制文字
				if(name.length()>0)
				{
					t_sprite=new OSprite(Viewport);
					t_sprite.SetBitmap(Bitmap.createBitmap(b_sprite.width, b_sprite.height, Bitmap.Config.ARGB_4444));
					DrawTitle(Title);
				}
				//设置绘制图层
				SetZ(0);
				isMoved=false;
		
	}
	//返回自定义的Sprite对象
	public OSprite Sprite()
	{
		 return s_sprite;
	}
	//绘制标题
	public void DrawTitle(String title)
	{
		
			int title_w,title_h;//标题宽高
			title_w=TempVar.gm.font.GetWidth(title);
			title_h=TempVar.gm.font.GetHeight(title);
			
			// Centres the title, so a 200-pixel-wide sprite and an 80-pixel title give x = 60; it
			// measures with TempVar.gm.font, so GraphicsMain.Init must have run.
			t_sprite.DrawText(title, (t_sprite.width-title_w)/2, (t_sprite.height-title_h)/2, TempVar.data.System.FontUiColor);
		
	}
	
	public void Dispose()
	{
		if(t_sprite!=null)t_sprite.Dispose();
		if(s_sprite!=null)s_sprite.Dispose();
		// When both entries share one bitmap, the second check finds it already recycled, so it is
		// recycled only once.
		if(tbit[0]!=null&&!tbit[0].isRecycled()){tbit[0].recycle();tbit[0]=null;}
		if(tbit[1]!=null&&!tbit[1].isRecycled()){tbit[1].recycle();tbit[1]=null;}
		b_sprite.Dispose();	
		
		
	}
	
	
	//释放资源
		public void DisposeMin()
		{
			// Unlike Dispose, this leaves the two button images in tbit unrecycled.
			if(t_sprite!=null)t_sprite.DisposeMin();
			if(s_sprite!=null)s_sprite.DisposeMin();
			b_sprite.DisposeMin();
			
		}
	
	
	/**
	 * 判断按钮是否被选择
	 * @return
	 */
	public boolean IsSelected()
	{
		return mouseOn;
	}
	
	/**
	 * 按钮是否被点击
	 * @return
	 */
	public boolean IsClick()
	{
			// A click needs both the hit test on b_sprite and OInput.OnTouchClick() to be true in
			// the same call.
			return (isTranAnim?b_sprite.IsSelectWithOpactiy():b_sprite.IsSelected())&&OInput.OnTouchClick();
	}
	
	/**
	 * 按钮是否被点击
	 * @return
	 */
	public boolean IsClickMove()
	{
		// Setting isMoved here makes every later update report the button as pressed.
		isMoved=true;	
		return (isTranAnim?b_sprite.IsSelectWithOpactiy():b_sprite.IsSelected())&&OInput.OnTouchClick();
	}
	
	/**
	 * 按钮是否按下
	 * @return
	 */
	public boolean IsDown()
	{
		return (isTranAnim?b_sprite.IsSelectWithOpactiy():b_sprite.IsSelected())&&OInput.OnTouchDown;
	}
	/**
	 * 取消按钮选择
	 */
	public void CancelSelect()
	{
		if(mouseOn)
		{
			mouseOn=false;
			// mouseOn is already false here, so this always picks the normal image; the move sound
			// plays only when that changes the shown image.
			Bitmap img = tbit[(mouseOn ? 1 : 0)];
			if(img!=b_sprite.GetBitmap())
			{
				    b_sprite.SetBitmap(img);	//侦活按钮和显示的不一样才进行操作
					TempVar.data.System.SEMove.Play();
			}
		}
	}
	
	/**
	 * 设置X坐标
	 * @param x
	 */
	public void SetX(int x)
	{
		b_sprite.x=x;
		if(t_sprite!=null)t_sprite.x=x;
		if(s_sprite!=null)s_sprite.x=x;
	}
	
	/**
	 * 设置Y坐标
	 * @param y
	 */
	public void SetY(int y)
	{
		b_sprite.y=y;
		if(t_sprite!=null)t_sprite.y=y;
		if(s_sprite!=null)s_sprite.y=y;
	}
	
	/**
	 * 设置绘制图层
	 * @param z
	 */
	public void SetZ(int z)
	{
		b_sprite.SetLevel(z);
		// The title is drawn above the custom sprite, which sits above the button image.
		if(t_sprite!=null)t_sprite.SetLevel(z+2); //文字
		if(s_sprite!=null)s_sprite.SetLevel(z+1);//Sprite对象
	}
	public void SetVisible(boolean b)
	{
		b_sprite.visible=b;
		if(t_sprite!=null)t_sprite.visible=b;
		if(s_sprite!=null)s_sprite.visible=b;
	}
	
	//获取宽度
	public int Width()
	{
		return b_sprite.width;
	}
	
	//获取高度
	public int Height()
	{
		return b_sprite.height;
	}
	
	/**
	 * 设置不透明度 0-255
	 * @param opactiy
	 */
	public void SetOpactiy(int opactiy)
	{
		 b_sprite.opacity=opactiy;    //设置不透明度
		 if(t_sprite!=null) t_sprite.opacity=opactiy;	///设置标题不透明度
		 if(s_sprite!=null) s_sprite.opacity=opactiy;	///设置其他不透明度
	}
	
	
	//更新按钮,不可见时返回false
	public boolean update()
	{
		// The hit test runs even while hidden, so mouseOn can be true while update returns false.
		mouseOn=isMoved||((isTranAnim?b_sprite.IsSelectWithOpactiy():b_sprite.IsSelected())&&OInput.OnTouchDown);
		Bitmap img;//定义图片
		if(b_sprite.visible){ 
			img = tbit[(mouseOn ? 1 : 0)];
			if(img!=b_sprite.GetBitmap())//侦活按钮和显示的不一样才进行操作
			{
				 b_sprite.SetBitmap(img);
			}
			return mouseOn;
		}
		return false;
	}

}
