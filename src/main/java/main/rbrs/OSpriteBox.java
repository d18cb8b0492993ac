/*
 * Holds the top-level drawables, meaning viewports and sprites without a viewport. It keeps them
 * sorted by z, updates them each frame in list order and disposes all of them together.
 */
package main.rbrs;

import java.util.ArrayList;
import java.util.List;

/**
 * 图像盒,这个类是存放sprite的盒子,也是游戏中的一个重要部分,他负责了更新与回收的问题.
 */
public class OSpriteBox {
 private List<ODrawBase> listS;
 public  OSpriteBox(){
	 listS=new ArrayList<ODrawBase>();
 }
 public int GetSize(){
	 int ret=listS.size();
	 for(ODrawBase base:listS)
	 {
		 if(base instanceof OViewport)
		 {
			 ret+=((OViewport)base).GetSize();
		 }
		 else if(base.bitmap!=null)
		 {
			 ret+=1;
		 }
	 }
	 return ret;
 }
 public void Dispose(){
	for(int i=0;i<listS.size();i++)
	{
		listS.get(i).Dispose();
	}
	listS.clear();
 }
 public void add(ODrawBase sprite)
 {
	 listS.add(sprite);
 }
 /**
  * A bubble sort that swaps only on strictly greater z, so drawables with equal z keep their
  * insertion order.
  */
 public void set_zs(){
		int i, j;
		for (i = 0; i < listS.size() - 1; i++)
			for (j = 0; j < listS.size()  - 1 - i; j++)
				if (listS.get(j).z > listS.get(j+1).z) {
					
					ODrawBase temps=listS.get(j);
					listS.set(j, listS.get(j+1));
			        listS.set(j+1, temps);	
			}
 }
 public void Remove(ODrawBase ob){
	 listS.remove(ob);
 }
 public void update(){
	 for(int i=0;i<listS.size();i++)
	 {
		 // Sprites in a viewport are skipped here; their viewport's update draws them inside its
		 // translation and clip.
		 if(listS.get(i) instanceof OViewport||listS.get(i).viewport==null)
		   listS.get(i).update();
	 }
 }
}
