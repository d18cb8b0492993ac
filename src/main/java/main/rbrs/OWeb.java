/*
 * Static helpers fetch a URL as text, as raw bytes, as a length reported by a HEAD request, or as
 * a decoded Bitmap. Each call blocks until its transfer ends and reports failure as null (or -1
 * for the length) instead of throwing.
 */
package main.rbrs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

//这里是网络方法
public class OWeb {
	/**
	 * 获取网络文本
	 */
	public static String GetUrl(String path)
	{ 
		// Stays null unless the whole body was read without an exception.
		String result=null;
		InputStream inStream = null;
		
		try { 
			URL url = new URL(path); 
			inStream = url.openStream();
			BufferedReader  reader = new BufferedReader(new InputStreamReader(inStream,"utf-8")); 
			StringBuilder builder = new StringBuilder(); 
			String line = null;  
			while((line=reader.readLine())!=null) 
			{ 
				// Each line gets \n appended, so CRLF becomes LF and any non-empty result ends
				// with a newline.
				builder.append(line+"\n"); 
			}  
			inStream.close();
			result= builder.toString();} 
			catch (Exception e) {
			}	
		finally
		{
			if(inStream!=null)
			{
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}
		}
		return result; 
	} 
	/**
	 * 从网络下载文件
	 */
	public static byte[] DownFile(String url)
	{
	    byte[] data = null;
	    InputStream is = null;
		try {
	      URL myurl = new URL(url);
	      URLConnection ucon = myurl.openConnection();
	      ucon.connect();
	      is = ucon.getInputStream();
	      // The body is read to its end, whatever length the server gives or leaves out; a read
	      // error leaves data null.
	      ByteArrayOutputStream body = new ByteArrayOutputStream();
	      if(is!=null)
	      {
		      byte[] blocks = new byte[1024];//定义一部分缓冲的内存
		      int len = 0;
		      while((len=is.read(blocks))!=-1){
		    	  body.write(blocks, 0, len);
		      }
        	  is.close();
      }
	      // An empty body also leaves data null, so null covers both a failure and a response with
	      // no content.
	      if(body.size()>0)
	      {
	    	  data=body.toByteArray();
	      }
		  } 
		catch (Exception e) { 
	    }	
		finally
	    {
			if(is!=null)
			{
				  try {
					  is.close();
				} catch (IOException e) {				
				}
			}
		}
		return data;
	}
	/**
	 * 获取网络目标文件长度
	 */
	public static int GetUrlFileLength(String url)
	{
		int size=-1;
		DefaultHttpClient client=new DefaultHttpClient();
      	try 
    	{           
           // HEAD asks for the headers alone, which any server answers for a plain file.
           HttpHead httpRequest =new HttpHead(url);         
           //取得HttpResponse    
           HttpResponse httpResponse=client.execute(httpRequest);
           // A missing header makes the [0] index throw and a non-numeric value fails parsing;
           // either case leaves size at -1.
           size = Integer.valueOf(httpResponse.getHeaders("Content-length")[0].getValue());
        } 
    	catch (Exception e) 
    	{ 
       } 
		finally
		{
			// Shutting down releases the client's connections whether or not the request
			// succeeded.
			client.getConnectionManager().shutdown();
		}
		return size;
	}
	
	
	//下载指定路径的图片
	public static Bitmap GetBitmapFromURL(String src) {   		  
		Bitmap myBitmap = null;
		try {   
		  URL url = new URL(src);   
		  InputStream in = url.openStream();
		  // decodeStream gives null for data it cannot decode; only an IOException is caught here.
		  myBitmap = BitmapFactory.decodeStream(in);   
		  in.close();
		} catch (IOException e) {
		}   
		return myBitmap;   		  
	}  
}
