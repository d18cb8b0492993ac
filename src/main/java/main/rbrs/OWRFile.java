/*
 * Keeps a byte buffer in memory and reads typed little-endian values from it through the shared
 * cursor m_rpos, which each read_* call advances. Values must be read back in the order the static
 * write* helpers appended them to a List<Byte>, which writeFile then saves. Static helpers also
 * split path strings, format sizes, copy bundled assets into a folder tree with optional renaming,
 * and resolve game resource names to asset paths.
 */
package main.rbrs;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import main.box.data.DRemberValue;

// 文件读取类
public class OWRFile {

	/**
	 * Loads the whole file into readData; on an IOException readData stays null.
	 */
	public OWRFile(String path) {		
		InputStream mInput = null;			
		try {					
			mInput = new FileInputStream(path);				
			readData=new byte[mInput.available()];			
			mInput.read(readData);
			m_rpos=0;
		} catch (IOException e) {			
		} 
		finally{
			if (mInput!=null){
				try {
					mInput.close();
				} catch (IOException e) {					
				}
			}
		}	
	}
	
	/**
	 * The stream is drained and closed here in every case, so callers must not reuse it
	 * afterwards.
	 */
	public OWRFile(InputStream mInput) {		
		try {
			// Read to the end: available() may count only what can be read without blocking.
			ByteArrayOutputStream all=new ByteArrayOutputStream();
			byte[] block=new byte[8192];
			for(int len;(len=mInput.read(block))!=-1;)
				all.write(block,0,len);
			readData=all.toByteArray();
			m_rpos=0;
		} catch (IOException e) {
		}	
		finally{
			if (mInput!=null){
				try {
					mInput.close();
				} catch (IOException e) {					
				}
			}
		}	
	}
	
	
	/**
	 * Returns a copy, so callers cannot alter the reader's buffer; a null buffer (after close_read
	 * or a failed load) makes the copy throw, and null is returned.
	 */
	public byte [] GetDataAll()
	{
		byte[] read;
		try{
			read =new byte[readData.length];
			System.arraycopy(readData, 0, read, 0, readData.length);
		}
		catch(Exception err)
		{read =null;}
		return read;
	}
	
	public void close_read()
	{
		readData=null;
	}
	
	/**
	 * Index of the next unread byte in readData; it is public, so outside code can also reposition
	 * it.
	 */
	public int m_rpos=0;
	byte [] readData;
	public OWRFile(byte[] datas) {
		readData=datas;
		m_rpos=0;
	}

	public OWRFile() {
	}
	
	//读取一个int32
	public int read_int32(){
		return bytesToInt(read(4));		
	}
	
	//读取一个String
	public String read_string(){
		// The layout is a four-byte length followed by that many bytes, as writeString produces;
		// the bytes are decoded with the platform default charset.
		int size=read_int32();	
		return new String(read(size));
	}

	/**
	 * 读取一个Unicode字符串
	 */
	public String read_ustring() {
		// Consumes exactly two bytes, one UTF-16 little-endian code unit, so each call yields a
		// single char.
		String wstr = "";
		try {
			wstr = new String(read(2), "UnicodeLittleUnmarked");// 读取一个unicode,
																// 与android一致
		} catch (UnsupportedEncodingException e) {

		}
		return wstr;
	} 
	
	//读取一个Bool
	public Boolean read_bool(){
		return read_int32()!=0; 
	}
	/**
	 * When fewer than size bytes remain, this returns size zero bytes and leaves m_rpos where it
	 * was: with 10 bytes and m_rpos at 8, read(4) gives four zeros and m_rpos stays 8.
	 */
	public byte[] read(int size){
		byte []b=new byte[size];		
		if(m_rpos+size>readData.length)
		{
			
			for(int i=0;i<b.length;i++)
			{
				b[i]=0;
			 }
		}
		else
		{
			System.arraycopy(readData, m_rpos, b, 0, size);
			m_rpos+=size;
		}
		return b;
	}
	

	/**
	 * Byte 0 is the lowest: {0x01,0x02,0x00,0x00} gives 1 + 2*256 = 513, and four 0xFF bytes give
	 * -1 because the top byte fills the sign bit.
	 */
	public static int bytesToInt(byte[] bArray) {
		int iValue = 0;
		for (int iPos = 0; iPos < 4; iPos++) {
			iValue += (bArray[iPos] & 0xFF) << 8 * iPos;
		}
		return iValue;
	}

	//读取matadata
	public String readMs(){
		return new String(read(6));
	}
	//获取一个对象
    public OWRFile read_obj(int size){
    	byte [] newByte=new byte[size];
    	System.arraycopy(readData, m_rpos, newByte, 0, size);
    	m_rpos+=size;
    	return new OWRFile(newByte);
    }
	//写入io
    /**
     * 写入int32
     */
	public static void writeInt(int x,List<Byte> output){
		
        // Writes the lowest byte first, the inverse of bytesToInt; each shift pair isolates one
        // byte, so 513 appends 0x01, 0x02, 0x00, 0x00.
        byte[] b = new byte[4];

        b[3] = (byte) (x>>24);
        b[2] = (byte) (x<<8 >>24);
        b[1] = (byte) (x<<16 >>24);
        b[0] = (byte) (x<<24 >>24);
        output.add(b[0]);
        output.add(b[1]);
        output.add(b[2]);
        output.add(b[3]);        
        
	}
	public static void writeBool(boolean x,List<Byte> output){
        writeInt(x?1:0, output);
	}
	/**
	 * No length prefix is written, so readMs reads the value back correctly only when the UTF-8
	 * text is six bytes long.
	 */
	public static void writeMs(String meta,List<Byte> output){ 
		try {
			byte [] Bsmeta=meta.getBytes("UTF-8");
			for(int i=0;i<Bsmeta.length;i++)
			{
				output.add(Bsmeta[i]);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		 
	}
	public static void writeString(String x,List<Byte> output){	 
		try {
			byte[] Bsstring= x.getBytes("UTF-8");
			// The prefix counts UTF-8 bytes, not chars: "é" writes a length of 2 followed by two
			// bytes.
			writeInt(Bsstring.length, output);
			for(int i=0;i<Bsstring.length;i++)
			{
				output.add(Bsstring[i]);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Creates or truncates the file at p; every exception is swallowed, so a missing parent folder
	 * means nothing is written and nothing is reported.
	 */
	public static void writeFile(String p,List<Byte> reInt){   
        File F = new File(p);
        try {
            F.createNewFile();
        } catch (IOException e) {
        }  
        try {
            FileOutputStream outStream = new FileOutputStream(F);          
            DataOutputStream write = new DataOutputStream(outStream);
            
            byte []te=new byte[reInt.size()];
            for(int i=0;i<reInt.size();i++)
            {
            	te[i]=reInt.get(i);
            }
            try {
                write.write(te);    
            } catch (IOException e) {
            	
            } finally {
                try { write.close(); } catch (IOException e) { }
            }
            
        } catch (FileNotFoundException e) {
        	
        }         
	}
	/**
	 * Works like the list overload; FileOutputStream truncates an existing file, so the exists
	 * check only skips createNewFile.
	 */
	public static void writeFile(String p,byte[] rByte){  	           
        File F = new File(p);    
        if(!F.exists()){
            try {
                F.createNewFile();
            } catch (IOException e) {
            }  
        }
        try {
            FileOutputStream outStream = new FileOutputStream(F);         
            DataOutputStream write = new DataOutputStream(outStream);
            try {
                write.write(rByte); 
            } catch (IOException e) {
            	
            } finally {
                try { write.close(); } catch (IOException e) { }
            }
        } catch (FileNotFoundException e) {
        	
        }            
		
	}
	/**
	 * Keeps the leading slash: "a/b.txt" gives "/b.txt"; a path with no slash gives "".
	 */
	public static String GetFileName(String path)
	{
		if(path==null)
			return "";
		if(path.lastIndexOf("/")<0)
			return "";
		return path.substring(path.lastIndexOf("/"),path.length());
	}
	/**
	 * Keeps the dot and searches the whole path, so "a.d/b" gives ".d/b".
	 */
	public static String GetFileEnd(String path)
	{
		if(path==null)
			return "";
		if(path.lastIndexOf(".")<0)
			return "";
		return path.substring(path.lastIndexOf("."),path.length());
	}
	public static String GetFilePath(String path)
	{
		if(path==null)
			return "";
		if(path.lastIndexOf("/")<0)
			return "";
		return path.substring(0,path.lastIndexOf("/"));
	}
	/**
	 * The thresholds are strict: 1024 prints "1024B" and 1536 prints "1.50KB".
	 */
	public static String FileSize(int dxs)
	{
		
			
		if(dxs>1024*1024*1024)
		{
			return String.format("%.2f", dxs/1024f/1024/1024)+"GB";
		}
		else if(dxs>1024*1024)
		{
			return String.format("%.2f", dxs/1024f/1024)+"MB";
		}
		else if(dxs>1024)
		{
			return String.format("%.2f", dxs/1024f)+"KB";
		}
		return dxs+"B";		
	}
	/**
	 * Copies the asset folder assetDir into dir, which must end with a slash; names containing a
	 * dot are copied as files, others recurse as folders, and DRemberValue.FileNow counts each
	 * file copied.
	 */
	public static void CopyAssets(String assetDir, String dir,Context mContext,HashMap<String,String>HashLan,HashMap<String,String>dirLan) {
		String[] files;		
		try {
			files = mContext.getResources().getAssets().list(assetDir);
		} catch (IOException e1) {
			return;
		}
		 Log.d("原路径", dir);
		 String sources=dir.substring(0,dir.lastIndexOf("/"));
		 String subsources=sources.substring(sources.lastIndexOf("/")+1,sources.length());
		 
		 // 目标目录可被dirLan重命名，子目录仍按原路径递归
		 String newDir=dir;
		 if(dirLan.get(subsources)!=null)
		 {
			 // With dir "/x/data/" the lookup key is "data", and a dirLan value of \res makes the
			 // target folder "/x/res".
			 String res=sources.substring(0,sources.lastIndexOf("/"))+dirLan.get(subsources).replace('\\',  '/');	
			 newDir=res;
		 }
		 // 注意：目录分隔符
		 Log.d("分离路径", subsources);
		 Log.d("新路径", newDir);
 		File mWorkingPath = new File(newDir);
		if(!mWorkingPath.exists()){
			if (!mWorkingPath.mkdirs()){
			}
		}
		for (int i = 0; i < files.length; i++) {
			try {
				String fileName = files[i];
				if(fileName.contains("."))
				{					
					String out_fileName=fileName;
					// HashLan renames a file to its mapped name plus "0".
					if(HashLan.get(fileName)!=null)
					{
						//修剪文件名
						out_fileName=HashLan.get(fileName)+"0";
						
					}
						
					File rfile = new File(mWorkingPath, out_fileName);
					if(rfile.exists())
					{
						rfile.delete();
					}
					// we make sure file name not contains '.' to be a folder.
					InputStream in = null;
					if(assetDir.length()!=0)
						in = mContext.getAssets().open(assetDir + "/" + fileName);
					else
						in = mContext.getAssets().open(fileName);
					OutputStream out = new FileOutputStream(rfile);
					byte[] buf = new byte[1024];
					int len;
					try {
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
					} finally {
						in.close();
						out.close();
					}
					DRemberValue.FileNow++;
				
				}
				else
				{
					// Subfolders recurse with the unrenamed dir, so a dirLan match renames only
					// the folder where it occurs.
					if(assetDir.length()==0)
						CopyAssets(fileName, dir + fileName + "/",mContext,HashLan,dirLan);
					else
						CopyAssets(assetDir + "/" + fileName, dir + "/" + fileName + "/",mContext,HashLan,dirLan);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	//根据游戏内资源返回加载路径
	public static  String HashToFile(String name)
	{
		// For example, "Graph/Bg.png" becomes the folder "graph", which is mapped through
		// DRemberValue.dirHash, and the file "bg.png", which is matched against
		// DRemberValue.fileHash values. The first matching key whose asset opens under game/
		// replaces the file name; if none opens, the name is kept.
		String res="";
		
		try{

	      name=name.replace('/', '\\').toLowerCase();
	    String RPath=name.substring(0,name.lastIndexOf("\\"));
	    String truePath=DRemberValue.dirHash.get(RPath)+"/";
		String fileName= name.substring(name.lastIndexOf("\\")+1);
		Iterator<Map.Entry<String, String>> iter = DRemberValue.fileHash.entrySet().iterator();  
		boolean found=false;
		while (iter.hasNext()) 
		{  
			Map.Entry<String, String> entry = iter.next();
            if(fileName.equals(entry.getValue()))
            {
            	res=entry.getKey();
            	//验证
            	InputStream stream=null;
            	try{
            		stream = TempVar.context.getResources().getAssets().
            			open("game/"+truePath+res);	
            		}	
				catch(Exception err)
					{}	
				if(stream!=null)
				{
					try{
						stream.close();
					}
					catch(Exception err)
					{}	
					found=true;
					break;
				}
				
            }
            
            
		}
		// 没有可打开的映射时使用原文件名
		if(!found)
			res=fileName;
		res=truePath+res;
		}
		catch(Exception err)
		{
			// A name with no separator makes substring throw, which yields "".
			res="";
		}

		
		
		return res;
	}
	
}
