package main.rbrs;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * All channels share one static MediaPlayer each, so starting a new SE cuts off the SE that is
 * already playing.
 */
public class OAudio {
	static MediaPlayer SE = new MediaPlayer();
	static MediaPlayer BGM = new MediaPlayer();
	static MediaPlayer BGS = new MediaPlayer();
	static MediaPlayer Voice = new MediaPlayer();
	public static int SeV=100;
	public static int BgmV=100;
	public static int BgsV=100;
	public static int VoiceV=100;
	//播放音乐记录文件
	static String PlayBGM="";
	static String PlayBGS="";
	static String endIndex="0";
	/**
	 * 音乐停止,游戏进入后台
	 */
	public static void AudioStop()
	{
		// Each pause is wrapped on its own so a player in the wrong state does not stop the others
		// from pausing. A sound effect or voice that has already ended is reset instead, so that
		// AudioStart does not play it again.
		try{if(SE.isPlaying())SE.pause();else SE.reset();}catch(Exception e){}//SE音乐
		try{BGM.pause();}catch(Exception e){}//BGM音乐
		try{if(Voice.isPlaying())Voice.pause();else Voice.reset();}catch(Exception e){}//Voice音乐
		try{BGS.pause();}catch(Exception e){}//BGS音乐
		
	}
	/**
	 * 音乐恢复,游戏进入前台
	 */
	public static void AudioStart()
	{
		// start also resumes players that were stopped or never prepared; the resulting state
		// errors are swallowed.
		try{SE.start();}catch(Exception e){}//SE音乐
		try{BGM.start();}catch(Exception e){}//BGM音乐
		try{Voice.start();}catch(Exception e){}//Voice音乐
		try{BGS.start();}catch(Exception e){}//BGS音乐
	}
	/**
	 * 播放SE音乐
	 * @param SEName  音乐名
	 * @param Volume  音量
	 */
	public static void PalyerSE(String SEName,int Volume)
	{
		try {
			SE.reset();//重置MediaPlayer对象
			// Sounds are read from assets under "game/" using the name mapped by
			// OWRFile.HashToFile. A missing file raises IOException, which is silently ignored.
			AssetFileDescriptor fd = TempVar.context.getResources().getAssets().openFd("game/"+OWRFile.HashToFile(SEName));//取得此AssetFileDescriptor对象;
			SE.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());//设置音频数据源
			fd.close();// the player keeps its own copy
			SE.prepare();
			//设置音量
			SetSeVolumeGame(Volume);
			// The volume is set after prepare and before start, so playback never begins at the
			// previous sound's volume.
			SE.start();
		} catch (IOException e) {
		}
		
	}
	/**
	 * 停止SE播放
	 */
	public static void StopSE()
	{
		SE.stop();
		SE.reset();
		
	}
	/**
	 * 改变Se音乐播放音量
	 * @param Volume
	 */
	public static void SetSeVolumeGame(int Volume)
	{
		// Volume is a percentage: 100 becomes 1.0 and 50 becomes 0.5.
		float  Volume1=Volume/100.0f;
		if(SE!=null)
		SE.setVolume(Volume1, Volume1);
	}
	/**
	 * 播放声音对象
	 * @param VoiceName 声音名
	 * @param Volume    音量
	 */
	public static void PalyerVoice(String VoiceName,int Volume)
	{
		try {
			Voice.reset();//重置MediaPlayer对象
			AssetFileDescriptor fd = TempVar.context.getResources().getAssets().openFd("game/"+OWRFile.HashToFile(VoiceName));//取得此AssetFileDescriptor对象;
			Voice.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());//设置音频数据源
			fd.close();// the player keeps its own copy
			Voice.prepare();
			//设置音量
			SetVoiceVolumeGame(Volume);
			Voice.start();
		} catch (IOException e) {
		}
		
	}
	/**
	 * 停止Voice播放
	 */
	public static void StopVoice()
	{
		Voice.stop();
		Voice.reset();
	}
	
	/**
	 * 设置音量
	 * @param Volume
	 */
	public static void SetVoiceVolumeGame(int Volume)
	{
		float  Volume1=Volume/100.0f;
		Voice.setVolume(Volume1, Volume1);
	}
	
	
	/**
	 * 开始BGS
	 * @param BGSName
	 * @param Volume
	 */
	public static void StartBGS(String BGSName,int Volume)
	{	
		try {
			// The same track that is already playing goes on without a restart.
			if(!PlayBGS.equals(BGSName)||!BGS.isPlaying())
			{
				PlayBGS=BGSName;
				BGS.reset();//重置MediaPlayer对象
				AssetFileDescriptor fd = TempVar.context.getResources().getAssets().openFd("game/"+OWRFile.HashToFile(BGSName));//取得此AssetFileDescriptor对象;
				BGS.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());//设置音频数据源
				fd.close();// the player keeps its own copy
				BGS.prepare();
				//设置音量
				SetBGSVolumeGame(Volume);
				BGS.start();
				// Looping is enabled after start, and it keeps this channel playing until StopBGS
				// or the end of a fade.
				BGS.setLooping(true);
			}
		} catch (IOException e) {
		}
		
	}
	/**
	 * 停止BGS
	 */
	public static void StopBGS()
	{
		BGS.stop();
		BGS.reset();
		// Clearing the flag stops a running fade from calling setVolume on the reset player.
		BGSFade=false;
		
	}
	/**
	 * BGS淡出
	 * @param FadeSeconds
	 */
	public static void BgsFade(int FadeSeconds)
	{					
		// The fade length is counted in frames, so 2 seconds at 30 FPS gives 60 Update calls.
		BGSFadeTime=BGSFadeTimeMax=TempVar.FPS*FadeSeconds;
		BGSFade=true;
	}
	
	
	static int BGSFadeTime,BGSFadeTimeMax;
	static boolean BGSFade;
	private static void FadeBGS()
	{
		if(BGSFade)
		{
			BGSFadeTime--;
			// The fade scales from BgsV, not from the volume passed to StartBGS. At frame 60 of a
			// 120-frame fade with BgsV 80, the volume is 0.4.
			float  Volume=(BGSFadeTime*1.000f/BGSFadeTimeMax)*GetBGSVolume();
			if(BGSFadeTime<=0)
			{
				BGSFadeTime=0;
				BGSFade=false;
				BGS.stop();
			}else
			BGS.setVolume(Volume, Volume);
		}
	}
	
	/**
	 * 设置BGS音量
	 * @param Volume
	 */
	public static void SetBGSVolumeGame(int Volume)
	{
		float  Volume1=Volume/100.0f;
		BGS.setVolume(Volume1, Volume1);
	}
	
	/**
	 * 获得BGS音量大小
	 * @return
	 */
	private static float GetBGSVolume()
	{
		return BgsV/100.0f;
	}
	
	
	
	/**
	 * 开始BGM
	 * @param BGMName
	 * @param Volume
	 */
	public static void StartBGM(String BGMName,int Volume)
	{	
		
		try {
			// The same track that is already playing goes on without a restart. StopBGM runs first
			// so that any fade in progress is cancelled before the new track starts.
			if(!PlayBGM.equals(BGMName)||!BGM.isPlaying())
			{
				StopBGM();
				PlayBGM=BGMName;
				BGM.reset();//重置MediaPlayer对象
				AssetFileDescriptor fd = TempVar.context.getResources().getAssets().openFd("game/"+OWRFile.HashToFile(BGMName));//取得此AssetFileDescriptor对象;
				BGM.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());//设置音频数据源
				fd.close();// the player keeps its own copy
				BGM.prepare();
				//设置音量
				SetBgmVolumeGame(Volume);
				BGM.start();
				BGM.setLooping(true);
			}
		} catch (IOException e) {
		}
		
	}
	/**
	 * 停止BGM
	 */
	public static void StopBGM()
	{
		BGM.stop();
		BGM.reset();
		BGMFade=false;
		
	}
	/**
	 * BGM淡出
	 * @param FadeSeconds
	 */
	public static void BgmFade(int FadeSeconds)
	{					
		BGMFadeTime=BGMFadeTimeMax=TempVar.FPS*FadeSeconds;
		BGMFade=true;
	}
	
	static int BGMFadeTime,BGMFadeTimeMax;
	static boolean BGMFade;
	private static void FadeBGM()
	{
		if(BGMFade)
		{
			BGMFadeTime--;
			float  Volume=(BGMFadeTime*1.000f/BGMFadeTimeMax)*GetBGMVolume();
			if(BGMFadeTime<=0)
			{
				BGMFadeTime=0;
				BGMFade=false;
				BGM.stop();
			}else
			BGM.setVolume(Volume, Volume);
		}
	}
	/**
	 * 设置BGM音量
	 * @param Volume
	 */
	public static void SetBgmVolumeGame(int Volume)
	{
		float  Volume1=Volume/100.0f;
		BGM.setVolume(Volume1, Volume1);
	}
	
	/**
	 * 获得BGM音量大小
	 * @return
	 */
	private static float GetBGMVolume()
	{
		return BgmV/100.0f;
		
	}
	
	
	/**
	 * 刷新BGM和BGS的淡出
	 */
	public static void Update()
	{
		// This must be called once per frame for fades to advance, because fade timing depends on
		// the call rate.
		FadeBGM();
		FadeBGS();
	}
	/*xor解密*/
	public static byte[] XOR(byte[] bits, byte[] temp, byte[] key, int keylen)
	{        
		// XORs each byte with the key repeated every keylen bytes. The result is written into
		// temp, which must be at least as long as bits.
		int block = bits.length / keylen;
        for (int i = 0; i < block * keylen; i += keylen)
            for (int j = 0; j < keylen; j++)
			{
				try{temp[i + j] = (byte)(bits[i + j] ^ key[j]);}catch(Exception ex){}
			}
		// For the tail left after the whole blocks, the same key offsets 0..n-1 are used, and
		// exceptions from this part are not caught.
		for (int i = 1; i <= (bits.length - keylen * block); i++)
            temp[block * keylen + i - 1] = (byte)(bits[block * keylen + i - 1] ^ key[i - 1]);
        return temp;
	}
	
}
