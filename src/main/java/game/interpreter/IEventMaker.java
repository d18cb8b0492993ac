/*
 * Implements the interpreter's story commands as inner IEventBase classes, which act on audio,
 * pictures, variables, menus and control flow. Every command reads its arguments from the shared
 * event.Argv strings and reaches the controller main through the outer instance, so SetEM must
 * supply the current event before a command's Init runs. Most commands do all their work in Init;
 * IWait, IText and the choice commands also implement Update or Finish so that they run across
 * several calls. Flow commands scan main.Story from main.Pos for matching codes at the same or
 * next indent, and push IFInfo, LoopInfo or BranchInfo entries onto main.IndentStack. Later events
 * read or fetch those entries to jump with main.JumpToIndex.
 */
package game.interpreter;

import android.graphics.Rect;
import android.util.Log;

import game.canvas.CMessage;
import game.data.DButtonIndex;
import game.data.DEvent;
import game.scene.SBGM;
import game.scene.SCG;
import game.scene.SCUI;
import game.scene.SFile;
import game.scene.SGame;
import game.scene.SMenu;
import game.scene.SReplay;
import game.scene.SSystem;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import main.opalyer.GameMainScene;
import main.rbrs.OAudio;
import main.rbrs.OBitmap;
import main.rbrs.OColor;
import main.rbrs.OInput;
import main.rbrs.OSprite;
import main.rbrs.TempVar;

public class IEventMaker{
	// 事件数据
		DEvent event;
		// 主控
		IMain main;
		
		/**
		 * Inner commands never copy these two fields; they read them through the outer instance
		 * each time they run. This must therefore be called with the current event and controller
		 * before that command's Init, and a later call changes what commands already created will
		 * see.
		 */
		public void SetEM(DEvent eve,IMain ma){
			event = eve;
			main = ma;
		}
		
		
		/**
		 *  淡出BGS
		 */
		public class IFadeBGS extends IEventBase{
			/**
			 * Argv[0] is parsed as an integer and passed to the fade. The recorded BGS path is
			 * then emptied, so the system state no longer names a background sound.
			 */
			@Override
			public boolean Init() {
				// 调用引擎淡出BGS
				OAudio.BgsFade(Integer.valueOf(event.Argv[0]));
				// 保存
				TempVar.system.BgsP = "";
				return false;
			}
		}
		
		/**
		 *  停止语音
		 */
		public class IStopVoice extends IEventBase{
			@Override
			public boolean Init() {
				// 调用引擎停止语音
				OAudio.StopVoice();
				return false;
			}
		}
		
		/**
		 *  停止音效
		 */
		public class IStopSE extends IEventBase{
			@Override
			public boolean Init() {
				// 调用引擎停止Se
				OAudio.StopSE();
				return false;
			}
		}
		
		/**
		 *  淡出BGM
		 */
		public class IFadeBGM extends IEventBase{
			@Override
			public boolean Init() {
				// 调用引擎淡出Bgm
				OAudio.BgmFade(Integer.valueOf(event.Argv[0]));
				// 保存
				TempVar.system.BgmP = "";
				return false;
			}
		}
		
		/**
		 *  播放BGS
		 */
		public class IStartBGS extends IEventBase{
			/**
			 * Argv[0] is a file name relative to Audio/, and Argv[1] must parse as an integer. The
			 * same prefixed path and number are recorded in BgsP and BgsV after playback starts,
			 * and IFadeBGS later blanks BgsP.
			 */
			@Override
			public boolean Init() {
				// 调用引擎播放Bgs
				OAudio.StartBGS("Audio/"+event.Argv[0], Integer.valueOf(event.Argv[1]));
				// 保存
				TempVar.system.BgsP = "Audio/"+event.Argv[0];
				TempVar.system.BgsV = Integer.valueOf(event.Argv[1]);
				return false;
			}
		}
		
		/**
		 *  播放语音
		 */
		public class IStartVoice extends IEventBase{
			/**
			 * Plays Audio/ plus Argv[0] with the integer in Argv[1]. Unlike IStartBGM and
			 * IStartBGS, it records nothing in TempVar.system, and IStartSE follows the same
			 * pattern.
			 */
			@Override
			public boolean Init() {
				// 调用引擎播放语音
				OAudio.PalyerVoice("Audio/"+event.Argv[0], Integer.valueOf(event.Argv[1]));
				return false;
			}
		}
		
		/**
		 *  播放音效
		 */
		public class IStartSE extends IEventBase{
			@Override
			public boolean Init() {
				// 调用引擎播放Se
				OAudio.PalyerSE("Audio/"+event.Argv[0], Integer.valueOf(event.Argv[1]));
				return false;
			}
		}
		
		/**
		 *  播放BGM
		 */
		public class IStartBGM extends IEventBase{
			/**
			 * Mirrors IStartBGS for music: the prefixed path and Argv[1] go to BgmP and BgmV, and
			 * IFadeBGM clears BgmP back to an empty string.
			 */
			@Override
			public boolean Init() {
				// 调用引擎播放Bgm
				OAudio.StartBGM("Audio/"+event.Argv[0], Integer.valueOf(event.Argv[1]));
				// 保存
				TempVar.system.BgmP = "Audio/"+event.Argv[0];
				TempVar.system.BgmV = Integer.valueOf(event.Argv[1]);
				return false;
			}
		}
		
		/**
		 *  移动图片
		 */
		public class IMovePic extends IEventBase{
			/**
			 * Argument layout: Argv[0] picture slot, Argv[2] position mode, Argv[3] and Argv[4]
			 * position, Argv[5] and Argv[6] zoom percent, Argv[7] opacity, Argv[8] mirror flag,
			 * and Argv[9] duration. The duration is halved by integer division before use.
			 */
			@Override
			public boolean Init() {
				// 获取图片对像
				OSprite pic = TempVar.canvas.GamePictrue[Integer.valueOf(event.Argv[0])];
				// 花耗时间
				int time = Integer.valueOf(event.Argv[9])/2;
				
				// 移动的目标位置
				int x,y;
				// With mode "1" the position arguments are variable ids, and the target is read
				// from those numeric variables; any other mode takes them as literal coordinates.
				if (event.Argv[2].equals("1")) {
					x = TempVar.system.vars.GetVar(Integer.valueOf(event.Argv[3]));
					y = TempVar.system.vars.GetVar(Integer.valueOf(event.Argv[4]));
				}else {
					x = Integer.valueOf(event.Argv[3]);
					y = Integer.valueOf(event.Argv[4]);
				}
				
				// 停顿过度
				pic.StopTrans();
				// 调用引擎修改图片属性
				pic.mirror = event.Argv[8].equals("1");
				// A halved time of 0 or less skips the transitions and sets every property at
				// once. For example, a duration of 1 halves to 0 and applies immediately, while 9
				// gives a time of 4 for the fade, slide and scale. The mirror flag is set at once
				// in both cases.
				if (time>0) {
					pic.FadeTo(Integer.valueOf(event.Argv[7]), time);
					pic.SlideTo(x, y, time);
					// Zoom arguments are percentages, so 150 becomes a factor of 1.5 and 50
					// becomes 0.5.
					pic.ScaleTo(Float.valueOf(event.Argv[5])/100, Float.valueOf(event.Argv[6])/100, time);
				}else {
					pic.opacity = Integer.valueOf(event.Argv[7]);
					pic.x = x;
					pic.y = y;
					pic.zoom_x =Float.valueOf(event.Argv[5])/100;
					pic.zoom_y =Float.valueOf(event.Argv[6])/100;
				}
				
				return false;
			}
		}
		
		/**
		 *  清除图片
		 */
		public class IDisposePic extends IEventBase{
			@Override
			public boolean Init() {
				
				// 获取图片对像
				OSprite pic = TempVar.canvas.GamePictrue[Integer.valueOf(event.Argv[0])];
				// 调用引擎清除图片,位图从精灵上取下,之后的淡出不会再画它
				pic.SetBitmap(null);
				pic.visible = false;
				
				
				// Drops the "path" entry that IShowPic put in the sprite's e map, so the slot no
				// longer carries a picture path.
				if (pic.e.get("path")!=null) {
					pic.e.remove("path");
				}
				
				return false;
			}
		}
		
		/**
		 *  展示图片
		 */
		public class IShowPic extends IEventBase{
			/**
			 * Loads a picture into slot Argv[0] and sets all its display properties at once, with
			 * no transition. Argv[2] to Argv[8] follow the same layout as in IMovePic.
			 */
			@Override
			public boolean Init() {
				
				// 获取图片对像
				OSprite pic = TempVar.canvas.GamePictrue[Integer.valueOf(event.Argv[0])];
				// 调用引擎清除图片
				if (pic.GetBitmap()!=null&&!pic.GetBitmap().isRecycled()) {
					// The old bitmap is recycled and taken off the sprite, as IDisposePic does.
					pic.SetBitmap(null);
				}
				
				// 调用引擎_加载图片
				int isVar = 0;

				// Argv[11] and Argv[12] are optional: only an event with more than eleven
				// arguments can name its picture through a string variable.
				if (event.Argv.length>11) {
					isVar = event.Argv[11].equals("1")?1:0;
				}
				
				if (isVar==1) {
					int picIndex = Integer.valueOf(event.Argv[12]);
					// The file name comes from string variable Argv[12], passed through
					// CMessage.MadeString, and is looked up under Graphics/Other/. The literal
					// form in Argv[1] is relative to Graphics/ instead.
					String path = "Graphics/Other/"+CMessage.MadeString(TempVar.system.string.GetString(picIndex),0);
					pic.SetBitmap(OBitmap.LoadBitamp(path));
					// Whichever path is loaded is kept on the sprite under "path"; IDisposePic
					// removes it again.
					pic.e.put("path", path);
				}else {
					String path = "Graphics/"+event.Argv[1];
					pic.SetBitmap(OBitmap.LoadBitamp(path));
					pic.e.put("path", path);

				}
				
				
				// 初始化位置
				if (event.Argv[2].equals("1")) {
					pic.x = TempVar.system.vars.GetVar(Integer.valueOf(event.Argv[3]));
					pic.y = TempVar.system.vars.GetVar(Integer.valueOf(event.Argv[4]));
				}else {
					pic.x = Integer.valueOf(event.Argv[3]);
					pic.y = Integer.valueOf(event.Argv[4]);
				}
				
				// StopTrans runs before the zoom, opacity and mirror values are written, and the
				// sprite is made visible only after they are all set.
				pic.StopTrans();
				pic.zoom_x =Float.valueOf(event.Argv[5])/100;
				pic.zoom_y =Float.valueOf(event.Argv[6])/100;
				pic.opacity = Integer.valueOf(event.Argv[7]);
				pic.mirror = event.Argv[8].equals("1");
				
				pic.visible = true;
				
				return false;
			}
		}
		
		/**
		 *  添加CG到回想
		 */
		public class ICGAdd extends IEventBase{
			/**
			 * Adds CG id Argv[0] through TempVar.system.other and calls SaveData straight away;
			 * IBGMAdd does the same for BGM ids.
			 */
			@Override
			public boolean Init() {
				// 调用引擎添加到CG回想
				TempVar.system.other.AddCG(Integer.valueOf(event.Argv[0]));
				TempVar.system.other.SaveData();
				return false;
			}
		}
		
		/**
		 *  添加BGM到音乐
		 */
		public class IBGMAdd extends IEventBase{
			@Override
			public boolean Init() {
				// 调用引擎添加到BGM回想
				TempVar.system.other.AddBGM(Integer.valueOf(event.Argv[0]));
				TempVar.system.other.SaveData();
				return false;
			}
		}
		
		/**
		 *  画面闪光
		 */
		public class IFlash extends IEventBase{
			/**
			 * Argv[0] is the colour text given to OColor, and Argv[1] is the duration. The
			 * duration is halved by integer division before StatFlash, so 20 gives 10 and 1 gives
			 * 0.
			 */
			@Override
			public boolean Init() {
				
				// 调用引擎创建闪光效果
				// 闪光颜色
				OColor color = new OColor(event.Argv[0]);
				// 闪烁时间
				int duration = Integer.valueOf(event.Argv[1])/2;
				TempVar.canvas.StatFlash(color,duration);
				return false;
			}
		}
		
		/**
		 *  震动画面
		 */
		public class IShake extends IEventBase{
			/**
			 * Argv[0] and Argv[1] go to StartShack as its first two values. Argv[3] is halved to
			 * give the time, and when Argv[2] is "1" that time is replaced by -1. Argv[3] is
			 * parsed before the flag is checked, so it must hold an integer even when the flag is
			 * set.
			 */
			@Override
			public boolean Init() {
				// 调用引擎创建震动效果
				int shake_Pitch = Integer.valueOf(event.Argv[0]);
				int shake_Offset = Integer.valueOf(event.Argv[1]);
				int time = (Integer.valueOf(event.Argv[3])/2);

				if (event.Argv[2].equals("1")) {
					time = -1;
				}

				
				TempVar.canvas.StartShack(shake_Pitch,shake_Offset,time);
				
				return false;
			}
		}
		
		/**
		 *  调用子剧情
		 */
		public class ICallSubStory extends IEventBase{
			/**
			 * Creates a fresh IMain as main.SubStory and sets it to story Argv[0]. It returns
			 * true, unlike the commands that only act and return false.
			 */
			@Override
			public boolean Init() {
				// 调用引擎创建子剧情
				// 创建新剧情主控
				main.SubStory = new IMain();
				// 跳转
				main.SubStory.JumpStory(Integer.valueOf(event.Argv[0]));
				return true;
			}
		}
		
		/**
		 *  串变量
		 */
		public class IStringEX extends IEventBase{
			/**
			 * The target slot is found indirectly: Argv[0] minus one picks a numeric variable, and
			 * that variable's value minus one is the string slot. For example, an Argv[0] of 5
			 * reads numeric variable 4; if it holds 3, string slot 2 receives Argv[1] after
			 * CMessage.MadeString. Both values are written to the debug log.
			 */
			@Override
			public boolean Init() {
				// 调用引擎串变量
				int index = TempVar.system.vars.GetVar(Integer.valueOf(event.Argv[0])-1)-1;
				String value = CMessage.MadeString( event.Argv[1],0);
				
				Log.d("字符串索引", ""+index);
				Log.d("字符串索引", value);
				TempVar.system.string.SetString(index,value);
				return false;
			}
		}
		
		/**
		 *  串变量
		 */
		public class IString extends IEventBase{
			/**
			 * The direct form of IStringEX: Argv[0] is the string slot itself, with no offset.
			 */
			@Override
			public boolean Init() {
				// 调用引擎串变量
				String value = CMessage.MadeString( event.Argv[1],0);
				TempVar.system.string.SetString(Integer.valueOf(event.Argv[0]),value);
				return false;
			}
		}
		
		/**
		 *  菜单的调用
		 */
		public class ICallMenu extends IEventBase{
			/**
			 * Argv[0] chooses the scene: 10001 to 10009 open the built-in screens named in the
			 * case comments, and any other number opens the custom SCUI screen with that number.
			 * Every branch first disposes the current scene when it is an SCUI; other kinds of
			 * scene are replaced here without dispose.
			 */
			@Override
			public boolean Init() {
				int sceneIndex = Integer.valueOf(event.Argv[0]);
				switch (sceneIndex) {
					case 10001: // 菜单
						if (TempVar.scene instanceof SCUI) {
							TempVar.scene.dispose();
						}
						TempVar.scene = new SMenu();
					break;
					
					case 10002: // 回想
						if (TempVar.scene instanceof SCUI) {
							TempVar.scene.dispose();
						}
						TempVar.scene = new SReplay();
					break;
					
					case 10003: // CG回想
						if (TempVar.scene instanceof SCUI) {
							TempVar.scene.dispose();
						}
						TempVar.scene = new SCG(false);
					break;
					
					case 10004: // BGM回想
						if (TempVar.scene instanceof SCUI) {
							TempVar.scene.dispose();
						}
						TempVar.scene = new SBGM(false);
					break;
					
					case 10005: // 保存
						if (TempVar.scene instanceof SCUI) {
							TempVar.scene.dispose();
						}
						TempVar.scene = new SFile(false,true);
					break;
					
					case 10006: // 加载
						if (TempVar.scene instanceof SCUI) {
							TempVar.scene.dispose();
						}
						TempVar.scene = new SFile(false,false);
					break;
					
					case 10007: // 系统设定
						if (TempVar.scene instanceof SCUI) {
							TempVar.scene.dispose();
						}
						TempVar.scene = new SSystem(false);
					break;
					
					case 10008: // 退出游戏
						if (TempVar.scene instanceof SCUI) {
							TempVar.scene.dispose();
						}
						// Exit assigns no new scene; only the current SCUI, if any, is disposed
						// before GameMainScene.ExitGame.
						GameMainScene.ExitGame();
					break;
					
					case 10009: // 自动播放
						if (TempVar.scene instanceof SCUI) {
							TempVar.scene.dispose();
						}
						// Toggles autoRun rather than setting it, so two calls restore the old
						// value, and then returns to a new SGame.
						TempVar.system.autoRun = !TempVar.system.autoRun;
						TempVar.scene = new SGame();
					break;
	
					// When a custom screen is already showing, that same SCUI object is disposed,
					// rebuilt with Bulid for the new index and initialised again instead of being
					// replaced. Otherwise a new SCUI is built from the index.
					default: // 自定义菜单
						if (TempVar.scene instanceof SCUI) {
							TempVar.scene.dispose();
							TempVar.scene.Bulid(sceneIndex);
							TempVar.scene.Init();
						}else {
							TempVar.scene = new SCUI(sceneIndex);
						}
					break;
				}
				
				// The new scene runs from this frame on; the story goes on when it comes back.
				return true;
			}
		}
		
		/**
		 *  变量的操作(扩展)
		 */
		public class IVarsEx extends IEventBase{
			
			// 变量信息
			int id; 
			// 操作
			int op;
			// 数据类型
			int type;
			// 操作数 - 静态值(静态值-变量值)
			int idOrValue; 
			// 操作数 - 随机范围
			int randA,randB;
			// 是否操作变量索引
			boolean UserIndex;
			
			
			/**
			 * Argument layout: Argv[0] target id, Argv[1] operation, Argv[2] operand type, Argv[3]
			 * operand (or "low|high" for type 2), and Argv[5] an optional index flag; Argv[4] is
			 * not read. Only the operand field that matches the type is refreshed; the others keep
			 * earlier values but are not used.
			 */
			private void DataToVar(){
				id = Integer.valueOf(event.Argv[0]);
				op = Integer.valueOf(event.Argv[1]);
				type = Integer.valueOf(event.Argv[2]);
				if (type==2) {
					randA = Integer.valueOf(event.Argv[3].split("\\|")[0]);
					randB = Integer.valueOf(event.Argv[3].split("\\|")[1]);
				}else {
					idOrValue = Integer.valueOf(event.Argv[3]);
				}
				// Events with fewer than six arguments never use indirect indexing.
				if (event.Argv.length>=6) {
					UserIndex = event.Argv[5].equals("1");
				}else {
					UserIndex = false;
				}
			}
			
			
			
			@Override
			public boolean Init() {
				
				DataToVar();
				int aOld;
				// With the index flag, the slot is the value of numeric variable id-1, not id
				// itself. For example, id 4 reads numeric variable 3; if it holds 12, extended
				// variable 12 is read and later written.
				if (UserIndex) {
					aOld = TempVar.system.varsEx.GetVar(TempVar.system.vars.GetVar(id-1));
				}else {
					aOld = TempVar.system.varsEx.GetVar(id);
				}
				int aNew = 0;
				// Operand types: 0 literal, 1 numeric variable, 2 random, 3 extended variable, and
				// 4 the numeric variable whose id is stored in numeric variable idOrValue-1. Any
				// other type leaves the operand at 0.
				if (type==0) {
					aNew = idOrValue;
				}else if (type==1) {
					aNew = TempVar.system.vars.GetVar(idOrValue);
				}else if (type==2) {
					// nextInt gives randA up to randB-1, so "1|6" yields 1 to 5. It throws
					// IllegalArgumentException unless randB is greater than randA.
					aNew = new Random().nextInt(randB-randA)+randA;
				}else if (type==3) {
					aNew = TempVar.system.varsEx.GetVar(idOrValue);
				}else if (type==4) {
					aNew = TempVar.system.vars.GetVar(TempVar.system.vars.GetVar(idOrValue-1));
				}
				
				
				int aResult = aNew;
				
				// Operations 0 to 5 assign, add, subtract, multiply, divide and take the remainder
				// with int arithmetic. Results wrap on overflow, and division truncates toward
				// zero (7/2 is 3, -7/2 is -3). A zero operand in case 4 or 5 throws
				// ArithmeticException, and any other op value keeps the old value.
				switch (op) {
					case 0: // 赋值
						aResult = aNew;
						break;
					case 1: // 加
						aResult = aOld+aNew;
						break;
					case 2: // 减
						aResult = aOld-aNew;
						break;
					case 3: // 乘
						aResult = aNew*aOld;
						break;
					case 4: // 除
						aResult = aOld/aNew;
						break;
					case 5: // 取余
						aResult = aOld%aNew; 
						break;
						
					default: // 保持原值
						aResult = aOld;
						break;
				}
				
				// The write repeats the indirect lookup used for the read, so it goes to the same
				// slot.
				if (UserIndex) {
					TempVar.system.varsEx.SetVar(TempVar.system.vars.GetVar(id-1), aResult);
				}else {
					TempVar.system.varsEx.SetVar(id, aResult);
				}
				// Extended variables are kept across runs in huge.oge.
				TempVar.system.other.SaveData();
				
				
				
				
				return false;
			}
		}
		
		/**
		 *  选择支(按钮)本结束
		 */
		public class IButtonDifChoose extends IEventBase{
			/**
			 * Runs at the end of one button option's body: it fetches the innermost branch info
			 * with AuxFetchBranchinfo and jumps to that info's FinishJumpIndex.
			 */
			@Override
			public boolean Init() {
				// 仅需要跳转
				main.JumpToIndex(main.AuxFetchBranchinfo().FinishJumpIndex);

				return false;
			}
		}
		
		/**
		 *  IF的选择
		 */
		public class IIfChoice extends IEventBase{
			/**
			 * The same pattern for IF blocks: the info fetched by AuxFetchIfinfo supplies
			 * FinishJumpIndex, so reaching this event makes execution leave the branch it was in.
			 */
			@Override
			public boolean Init() {
				
				// 不需要执行任何操作，函数封装了跳转
				main.JumpToIndex(main.AuxFetchIfinfo().FinishJumpIndex);
				
				return false;
			}
		}
		
		/**
		 * 等待
		 */
		public class IWait extends IEventBase{
			
			
			// 时间
			int time = 0;
			
			/**
			 * Argv[0] is the wait length, and 30 or more also fades the message box out first. The
			 * length is halved into a count that each Update lowers by one, except that 1 stays 1
			 * so a one-unit wait still lasts. So 60 gives 30, 7 gives 3, and 0 gives 0, which
			 * Finish accepts straight away.
			 */
			@Override
			public boolean Init() {
				
				int duration = Integer.valueOf(event.Argv[0]);
				
				if (duration>=30) {
					// 等待不短于30时淡出消息框
					TempVar.canvas.message.MsgboxFadeOut();
				}
					
				
				if (duration==1) {
					
					time = 1;
				}else {
					time = duration/2;
				}
				
				
				return false;
			}
			
			@Override
			public void Update() {
				time--;
			}
			
			@Override
			public boolean Finish() {
				// A long touch cuts any longer remaining count to one, so the next Update brings
				// it to zero.
				if(OInput.OnTouchLong&&time>1){
					time = 1;
				}
				return time<=0;
			}
		}
		
		/**
		 *  流程跳转(循环跳出)
		 */
		public class ILoopBreaK extends IEventBase{
			/**
			 * Argv[0] is how many loops to leave, and the jump uses the info returned by the last
			 * AuxFetchLoopinfo call. With 2, two calls are made and execution goes to the second
			 * info's BreakIndex. A count of 0 or less leaves loop null, and the jump throws
			 * NullPointerException.
			 */
			@Override
			public boolean Init() {
				IMain.LoopInfo loop = null;
					// 查询取得指定数量的循环信息
					for (int i = 0; i < Integer.valueOf(event.Argv[0]); i++) {
						loop = main.AuxFetchLoopinfo();
					}
					// 跳转至最外侧循环跳出点
					main.JumpToIndex(loop.BreakIndex);
				return false;
			}
		}
		
		/**
		 *  回到标题
		 */
		public class IBackTitle extends IEventBase{
			/**
			 * Posts code 4003 through SGame.PostURL, then stops the interpreter with
			 * EndInterpreter and returns true.
			 */
			@Override
			public boolean Init() {
				
				SGame.PostURL(4003);

				// 游戏结束旗标开启
				main.EndInterpreter();
				return true;
			}
		}
		
		/**
		 *  变量的操作
		 */
		public class IVar extends IEventBase{
			
			// 变量信息
			int id; 
			// 操作
			int op;
			// 数据类型
			int type;
			// 操作数 - 静态值(静态值-变量值)
			int idOrValue; 
			// 操作数 - 随机范围
			int randA,randB;
			// 是否操作变量索引
			boolean UserIndex;
			
			
			/**
			 * Same argument layout and flow as IVarsEx, but the target is a numeric variable and
			 * nothing is saved afterwards. Operand types 3 and 4 still read from extended and
			 * numeric variables, as they do there.
			 */
			private void DataToVar(){
				id = Integer.valueOf(event.Argv[0]);
				op = Integer.valueOf(event.Argv[1]);
				type = Integer.valueOf(event.Argv[2]);
				if (type==2) {
					randA = Integer.valueOf(event.Argv[3].split("\\|")[0]);
					randB = Integer.valueOf(event.Argv[3].split("\\|")[1]);
				}else {
					idOrValue = Integer.valueOf(event.Argv[3]);
				}
				if (event.Argv.length>=6) {
					UserIndex = event.Argv[5].equals("1");
				}else {
					UserIndex = false;
				}
			}
			
			
			
			@Override
			public boolean Init() {
				
				DataToVar();
				int aOld;
				if (UserIndex) {
					aOld = TempVar.system.vars.GetVar(TempVar.system.vars.GetVar(id-1));
				}else {
					aOld = TempVar.system.vars.GetVar(id);
				}
				int aNew = 0;
				if (type==0) {
					aNew = idOrValue;
				}else if (type==1) {
					aNew = TempVar.system.vars.GetVar(idOrValue);
				}else if (type==2) {
					// Same range rule as IVarsEx: "0|10" gives 0 to 9.
					aNew = new Random().nextInt(randB-randA)+randA;
				}else if (type==3) {
					aNew = TempVar.system.varsEx.GetVar(idOrValue);
				}else if (type==4) {
					aNew = TempVar.system.vars.GetVar(TempVar.system.vars.GetVar(idOrValue-1));
				}

				
				int aResult = aNew;
				
				switch (op) {
					case 0: // 赋值
						aResult = aNew;
						break;
					case 1: // 加
						aResult = aOld+aNew;
						break;
					case 2: // 减
						aResult = aOld-aNew;
						break;
					case 3: // 乘
						aResult = aNew*aOld;
						break;
					case 4: // 除
						// For example, an old value of 17 with operand 5 gives 3 for op 4 and 2
						// for op 5.
						aResult = aOld/aNew;
						break;
					case 5: // 取余
						aResult = aOld%aNew; 
						break;
						
					default: // 保持原值
						aResult = aOld;
						break;
				}
				
				if (UserIndex) {
					TempVar.system.vars.SetVar(TempVar.system.vars.GetVar(id-1), aResult);
				}else {
					TempVar.system.vars.SetVar(id, aResult);
				}
				
				
				
				
				return false;
			}
		}
		
		/**
		 *  剧情跳转
		 */
		public class IJumStory extends IEventBase{
			/**
			 * Jumps through the global TempVar.logic rather than this command's main, and returns
			 * true. An Argv[1] of "1" also starts a canvas fade-out after the jump call.
			 */
			@Override
			public boolean Init() {
				TempVar.logic.JumpStory(Integer.valueOf(event.Argv[0]));
				
				if (event.Argv[1].equals("1")) {
					TempVar.canvas.FadeOut();
				}
				
				return true;
			}
		}

		
		/**
		 *  选择支(按钮)本结束
		 */
		public class IButtonDifEnd extends IEventBase{
			/**
			 * Calls AuxFetchBranchinfo and ignores the result; ITextEnd and IIfEnd do the same for
			 * their blocks.
			 */
			@Override
			public boolean Init() {
				main.AuxFetchBranchinfo();
				return false;
			}
		}

		/**
		 *  选择支(按钮)的主体
		 */
		public class IButtonDif extends IEventBase{
			/**
			 * Scans forward from the current event for option headers (code 212, one indent
			 * deeper) and the closing event (code 205, same indent). Each option's body starts
			 * just after its header. For example, with this event at Pos 10 and indent 0, headers
			 * at 11 and 15 and the closing event at 20 give the jump table {12, 16} and finish
			 * index 21. Without a closing event, the finish index stays 0.
			 */
			@Override
			public boolean Init() {
				
				List<Integer> list = new ArrayList<Integer>();
				int position = 0;
					
				for (int i = main.Pos; i < main.Story.length; i++) {
					DEvent pre = main.Story[i];
					// 寻找分支条目事件
					if (pre.Code==212&&pre.Indent==main.Story[main.Pos].Indent+1) {
						list.add(i+1);
					}else if(pre.Code==205&&pre.Indent==main.Story[main.Pos].Indent){
						position = i+1;
						break;
					}
				}
				
				
				int[] indexPool = new int[list.size()];
				for (int i = 0; i < list.size(); i++) {
					indexPool[i] = list.get(i);
				}
				
				// 加入一个条目
				main.IndentStack.add(main.new BranchInfo(indexPool,position));
				
				
				// 创建按钮信息
				DButtonIndex[] buttons = new DButtonIndex[event.Argv.length];
				
				// 填补数据
				for (int i = 0; i < event.Argv.length; i++) {
					// Each argument is three comma-separated integers passed in order to
					// DButtonIndex. One button is made per argument, so the button count is
					// Argv.length, not the number of headers found.
					String[] info = event.Argv[i].split(",");
					buttons[i] = new DButtonIndex(Integer.valueOf(info[0]),Integer.valueOf(info[1]),Integer.valueOf(info[2]));
				}
				
				// 传递按钮
				TempVar.canvas.ButtonChoice.SetuptChoice(buttons);

				return false;
			}
			
			/**
			 * Polls the button canvas on each call. Once a button is chosen, the top of
			 * main.IndentStack must still be the BranchInfo pushed in Init, and choiceIndex picks
			 * the body start from its table.
			 */
			@Override
			public boolean Finish() {
				
				if (!TempVar.canvas.ButtonChoice.IsFinish()) {
					return false;
				}else {
					// 获得当前分支的表
					IMain.BranchInfo info = (IMain.BranchInfo) main.IndentStack.get(main.IndentStack.size()-1);
					main.JumpToIndex(info.GetJumpIndex(TempVar.canvas.ButtonChoice.choiceIndex));
					return true;
				}
			}
		}

		/**
		 *  循环回到头部
		 */
		public class ILoopAboveStart extends IEventBase{
			/**
			 * Jumps back to the LoopIndex of the innermost stack entry, which must be a LoopInfo;
			 * any other entry type on top throws ClassCastException.
			 */
			@Override
			public boolean Init() {
				// 跳转至循环指定位置
				main.JumpToIndex(((IMain.LoopInfo) main.IndentStack.get(main.IndentStack.size()-1)).LoopIndex);
				return false;
			}
		}

		/**
		 *  循环(For)
		 */
		public class ILoop extends IEventBase{
			/**
			 * Looks from the loop event for the first code 203 at the same indent. It then pushes
			 * a LoopInfo built from the event after this one and the event after the 203. For
			 * example, a loop at 30 with its 203 at 45 pushes (31, 46). If no such event exists,
			 * nothing is pushed.
			 */
			@Override
			public boolean Init() {
				// 放入循环堆栈	
				for (int i = main.Pos; i < main.Story.length; i++) {
					DEvent preEvent = main.Story[i];
					
					// 找到分支结束事件
					if (preEvent.Code==203&&preEvent.Indent==main.Story[main.Pos].Indent) {
						// 将循环信息入栈，循环信息包括 最顶端点(全体的开始)，最底部点(全体的结束)
						main.IndentStack.add(main.new LoopInfo(main.Pos+1,i+1));
						break;
					}
				}
				return false;
			}
		}

		/**
		 *  分支的结束点(IF)
		 */
		public class IIfEnd extends IEventBase{
			@Override
			public boolean Init() {
				
				main.AuxFetchIfinfo();
				
				return false;
			}
		}

		/**
		 *  分支的起始位置(IF)
		 */
		public class IIF extends IEventBase{
			
			// 判定结果
			boolean cmpRet = false;
			// 是否设定了范围
			boolean IsRect = false;
			/**
			 * Touch area in scene coordinates; DataToVar sets it only for the area form of the MO
			 * condition.
			 */
			Rect rect;
			// 是否有否则
			boolean haveElse = false;
			// 被比较值
			int idOrValue = -1;
			// 比较对象
			int otherVar = -1;
			// 操作
			int op = -1;
			// 参数类型
			int type = 0;
			// 变量信息
			int id = -1;
			// 图片id
			int picId = -1;
			// 点击判定类型
			int endType = -1;
			
			/**
			 * Scans for else events (code 211) and the closing event (code 201) at this event's
			 * indent, then evaluates the condition. It either continues into the true branch or
			 * jumps, and only the first else found is ever used as a jump target.
			 */
			@Override
			public boolean Init() {

				
				
				List<Integer> list = new ArrayList<Integer>();
				int position = 0;
				for (int i = main.Pos; i < main.Story.length; i++) {
					DEvent pre = main.Story[i];
					// 寻找的事件为否则
					if (pre.Code==211&&pre.Indent==main.Story[main.Pos].Indent) {
						list.add(i+1);
					}else if(pre.Code==201&&pre.Indent==main.Story[main.Pos].Indent){
						position = i+1;
						break;
					}
				}
				
				
				// 数据转换
				DataToVar();
				
				// Types 0 and 1 compare variable id (numeric or extended) with a literal, a
				// numeric variable or an extended variable, chosen by otherVar 0, 1 or 2. Any
				// other otherVar leaves b at -1.
				if (type<=1) {
					int a;
					if (type==0) {
						a = TempVar.system.vars.GetVar(id);
					}else {
						a = TempVar.system.varsEx.GetVar(id);
					}
					int b = -1;
					if (otherVar==0) {
						b = idOrValue;
					}else if (otherVar==1) {
						b = TempVar.system.vars.GetVar(idOrValue);
					}else if (otherVar==2) {
						b = TempVar.system.varsEx.GetVar(idOrValue);
					}
					
					switch (op) {
					case 0: // 等于
						cmpRet = a==b;
						
						break;
						
					case 1: // 大于等于
						cmpRet = a>=b;
						break;
						
					case 2: // 小于等于
						cmpRet = a<=b;
						break;
						
					case 3: // 大于
						cmpRet = a>b;
						break;
						
					case 4: // 小于
						cmpRet = a<b;
						break;
						
					case 5: // 不等于
						cmpRet = a!=b;
						break;
						
					default:
						cmpRet = false;
						break;
					}
				}else if (type==2) {
					// Touch tests use strict bounds, so a touch exactly on an edge does not count.
					// endType 0 requires OnTouchMove, and any other value requires OnTouchDown.
					if (IsRect) {

						cmpRet = 
							(
								(OInput.TouchX>rect.left&&OInput.TouchX<rect.right)&&
								(OInput.TouchY>rect.top&&OInput.TouchY<rect.bottom)
							)&&
							(
								(endType==0)?OInput.OnTouchMove:OInput.OnTouchDown
							);


					}else{
						// A picture slot with no bitmap leaves cmpRet as it was.
						if (TempVar.canvas.GamePictrue[picId].GetBitmap()!=null) {
							Rect rect = TempVar.canvas.GamePictrue[picId].GetRect();

							cmpRet = 
								(
										(OInput.TouchX>rect.left&&OInput.TouchX<rect.right*TempVar.zoomScene)&&
										(OInput.TouchY>rect.top&&OInput.TouchY<rect.bottom*TempVar.zoomScene)
								)&&
									(
										(endType==0)?OInput.OnTouchMove:OInput.OnTouchDown
									);


						}
					}
				}else if (type==3) {
					// FL conditions always hold.
					cmpRet = true;
				}else if (type==4) {
					cmpRet = idOrValue==3;
				}
				
					// 判别成立 执行下方，否则执行上方
				if (cmpRet) {
					// 存放分支信息
					main.IndentStack.add(main.new IFInfo(position));
				}else {
					// When the condition fails, an IFInfo is pushed only if an else branch will
					// run. Without an else, the jump lands after the closing event found by the
					// scan and nothing is pushed; for example, a closing event at 40 gives
					// position 41.
					if (haveElse) {
						// 有否则分支
						main.IndentStack.add(main.new IFInfo(position));
						// 跳跃到否则指定位置
						main.JumpToIndex(list.get(0));
					}else {
						// 跳到if结束 (如果没有任何一个被执行，直接跳到分支的结束)
						main.JumpToIndex(position);
					}
				}
				
				return false;
			}
			
			/**
			 * Argv[0] selects the form by substring: EX (id after the '|'), MO (touch), FL, PT, or
			 * otherwise a plain numeric variable id. For the variable forms, Argv[1] to Argv[4]
			 * then hold the operator, operand source, operand and else flag.
			 */
			private void DataToVar(){
				
				if (event.Argv[0].indexOf("EX")>-1) {
					type = 1;
					id = Integer.valueOf(event.Argv[0].split("\\|")[1]);
					op = Integer.valueOf(event.Argv[1]);
					otherVar = Integer.valueOf(event.Argv[2]);
					idOrValue = Integer.valueOf(event.Argv[3]);
					haveElse = Integer.valueOf(event.Argv[4])!=0;
				}else if (event.Argv[0].indexOf("MO")>-1) {
					type = 2;
					
					IsRect = event.Argv[1].equals("0");
					
					if (IsRect) {
						String[] str = event.Argv[2].split(",");
						// Area values are scaled by TempVar.zoomScene and truncated:
						// "100,50,200,80" at 1.5 gives Rect(150, 75, 450, 195).
						int x = (int)(Integer.valueOf(str[0])*TempVar.zoomScene);
						int y = (int)(Integer.valueOf(str[1])*TempVar.zoomScene);
						int w = (int)(Integer.valueOf(str[2])*TempVar.zoomScene);
						int h = (int)(Integer.valueOf(str[3])*TempVar.zoomScene);

						rect = new Rect(x,y,x+w,y+h);
					}else {
						picId = Integer.valueOf(event.Argv[2]);
					}
					
					endType = Integer.valueOf(event.Argv[3]);
					haveElse = Integer.valueOf(event.Argv[4])!=0;
				}else if(event.Argv[0].indexOf("FL")>-1) {
					type = 3;
					
					op = Integer.valueOf(event.Argv[1]);
					otherVar = Integer.valueOf(event.Argv[2]);
					idOrValue = Integer.valueOf(event.Argv[3]);
					haveElse = Integer.valueOf(event.Argv[4])!=0;

					for (int i = 0; i < event.Argv.length; i++) {
						Log.d(event.Argv[i],""+i);
					}
					
				}else if(event.Argv[0].indexOf("PT")>-1) {
					// The PT form reads only Argv[3] and leaves haveElse unchanged.
					type = 4;
					idOrValue = Integer.valueOf(event.Argv[3]);
				}else {
					id = Integer.valueOf(event.Argv[0]);
					op = Integer.valueOf(event.Argv[1]);
					otherVar = Integer.valueOf(event.Argv[2]);
					idOrValue = Integer.valueOf(event.Argv[3]);
					haveElse = Integer.valueOf(event.Argv[4])!=0;
				}
			}
		}

		/**
		 *  回到游戏
		 */
		public class IBackGame extends IEventBase{
			/**
			 * Disposes whatever scene is current, without checking its type, and installs a new
			 * SGame.
			 */
			@Override
			public boolean Init() {
				
				// 释放当前场景并回到游戏画面
				TempVar.scene.dispose();
				TempVar.scene = new SGame();

				return false;
			}
		}

		/**
		 *  更新ui控件
		 */
		public class IUpdateUI extends IEventBase{
			/**
			 * The current scene must be an SCUI; otherwise the cast throws ClassCastException.
			 */
			@Override
			public boolean Init() {
				// 调用引擎执行更新ui控件
				((SCUI)TempVar.scene).updateControl();
				return false;
			}
		}

		/**
		 *  打开web
		 */
		public class IOpenWeb extends IEventBase{
			@Override
			public boolean Init() {
				return false;
			}
		}

		/**
		 *  消除消息框
		 */
		public class IDieposeText extends IEventBase{
			@Override
			public boolean Init() {
				// 调用引擎使消息框淡出
				TempVar.canvas.message.MsgboxFadeOut();
				return false;
			}
		}

		/**
		 *  选择支(文本)本结束
		 */
		public class ITextChoice extends IEventBase{
			/**
			 * Text-choice counterpart of IButtonDifChoose: it ends the current option body by
			 * jumping to the fetched branch info's FinishJumpIndex.
			 */
			@Override
			public boolean Init() {
				IMain.BranchInfo bi = main.AuxFetchBranchinfo();
				// 仅需要跳转
				main.JumpToIndex(bi.FinishJumpIndex);
				return false;
			}
		}

		/**
		 *  设置文本快进
		 */
		public class IQuickPlay extends IEventBase{
			/**
			 * Only "1" turns fast text on; any other value turns it off, and the result is logged.
			 */
			@Override
			public boolean Init() {
				TempVar.system.quickRun = event.Argv[0].equals("1");
				Log.d("文本快进", ""+event.Argv[0].equals("1"));
				return false;
			}
		}

		/**
		 *  设置文本自动播放
		 */
		public class IAutoPlay extends IEventBase{
			/**
			 * Sets autoRun directly, unlike menu code 10009, which toggles it.
			 */
			@Override
			public boolean Init() {
				TempVar.system.autoRun = event.Argv[0].equals("1");
				Log.d("文本自动播放", ""+event.Argv[0].equals("1"));
				return false;
			}
		}

		/**
		 *  选择支(文本)本结束
		 */
		public class ITextEnd extends IEventBase{
			@Override
			public boolean Init() {
				main.AuxFetchBranchinfo();
				return false;
			}
		}

		/**
		 *  选择支(文本判断)
		 */
		public class ITextDifEX extends IEventBase{
			 /**
			  * Remaining and total ticks of the time limit. A value of -200 in both means no
			  * limit: Update only counts down positive values, so it never reaches the 0 that
			  * Finish treats as a timeout.
			  */
			 private int choiceTimeMax,choiceTime;
				/**
				 * Branch taken on timeout; Init sets it to the last entry of the jump table found
				 * by the scan.
				 */
				private int TimeIndex = -1;

				/**
				 * The condition fields below are refilled by DataToVar for each option's condition
				 * in turn, and they hold only the last one's values.
				 */
				boolean cmpRet = false;
				// 是否设定了范围
				boolean IsRect = false;
				Rect rect;
				// 是否有否则
				boolean haveElse = false;
				// 被比较值
				int idOrValue = -1;
				// 比较对象
				int otherVar = -1;
				// 操作
				int op = -1;
				// 参数类型
				int type = 0;
				// 变量信息
				int id = -1;
				// 图片id
				int picId = -1;
				// 点击判定类型
				int endType = -1;

				// 检查选择项的阶段
				private boolean ChoiceIf(String condition){
					
					// An empty or missing condition always shows the option. Unlike IIF, a click
					// is tested here with OnTouchClick(), and a picture's rectangle is not scaled
					// by zoomScene.
					if (condition==null||condition.length()<=0) {
						return true;
					}
					
					DataToVar(condition);
					cmpRet = false;
					if (type<=1) {
						int a;
						if (type==0) {
							a = TempVar.system.vars.GetVar(id);
						}else {
							a = TempVar.system.varsEx.GetVar(id);
						}
						int b = -1;
						if (otherVar==0) {
							b = idOrValue;
						}else if (otherVar==1) {
							b = TempVar.system.vars.GetVar(idOrValue);
						}else if (otherVar==2) {
							b = TempVar.system.varsEx.GetVar(idOrValue);
						}
						
						switch (op) {
						case 0: // 等于
							cmpRet = a==b;
							
							break;
							
						case 1: // 大于等于
							cmpRet = a>=b;
							break;
							
						case 2: // 小于等于
							cmpRet = a<=b;
							break;
							
						case 3: // 大于
							cmpRet = a>b;
							break;
							
						case 4: // 小于
							cmpRet = a<b;
							break;
							
						case 5: // 不等于
							cmpRet = a!=b;
							break;
							
						default:
							cmpRet = false;
							break;
						}
					}else if (type==2) {
						if (IsRect) {

							cmpRet = 
								(
									(OInput.TouchX>rect.left&&OInput.TouchX<rect.right)&&
									(OInput.TouchY>rect.top&&OInput.TouchY<rect.bottom)
								)&&
								(
									(endType==0)?OInput.OnTouchMove:OInput.OnTouchClick()
								);


						}else{
							if (TempVar.canvas.GamePictrue[picId].GetBitmap()!=null) {
								Rect rect = TempVar.canvas.GamePictrue[picId].GetRect();

								cmpRet = 
									(
											(OInput.TouchX>rect.left&&OInput.TouchX<rect.right)&&
											(OInput.TouchY>rect.top&&OInput.TouchY<rect.bottom)
									)&&
										(
											(endType==0)?OInput.OnTouchMove:OInput.OnTouchClick()
										);


							}
						}
					}else if (type==3) {
						return true;
					}
					
					return cmpRet;
				}

				/**
				 * The condition is one comma-separated string holding the same fields as IIF's
				 * arguments; only the MO form has its field positions shifted.
				 */
				private void DataToVar(String condition){
					String[] argv = condition.split(",");

					type = 0;
					
					if (argv[0].indexOf("EX")>-1) {
						type = 1;
						id = Integer.valueOf(argv[0].split("\\|")[1]);
						op = Integer.valueOf(argv[1]);
						otherVar = Integer.valueOf(argv[2]);
						idOrValue = Integer.valueOf(argv[3]);
						haveElse = Integer.valueOf(argv[4])!=0;
					}else if (argv[0].indexOf("MO")>-1) {
						type = 2;

						IsRect = argv[1].equals("0");
						// The condition is split at every comma, so an area's x,y,w,h take argv[2]
						// to argv[5] and the fields after it come three places later.
						int next = IsRect ? 6 : 3;

						if (IsRect) {
							String[] str = { argv[2], argv[3], argv[4], argv[5] };
							int x = (int)(Integer.valueOf(str[0])*TempVar.zoomScene);
							int y = (int)(Integer.valueOf(str[1])*TempVar.zoomScene);
							int w = (int)(Integer.valueOf(str[2])*TempVar.zoomScene);
							int h = (int)(Integer.valueOf(str[3])*TempVar.zoomScene);

							rect = new Rect(x,y,x+w,y+h);
						}else {
							picId = Integer.valueOf(argv[2]);
						}

						endType = Integer.valueOf(argv[next]);
						haveElse = Integer.valueOf(argv[next+1])!=0;
					}else if(argv[0].indexOf("FL")>-1) {
						type = 3;

						op = Integer.valueOf(argv[1]);
						otherVar = Integer.valueOf(argv[2]);
						idOrValue = Integer.valueOf(argv[3]);
						haveElse = Integer.valueOf(argv[4])!=0;
					}else {
						id = Integer.valueOf(argv[0]);
						op = Integer.valueOf(argv[1]);
						otherVar = Integer.valueOf(argv[2]);
						idOrValue = Integer.valueOf(argv[3]);
						haveElse = Integer.valueOf(argv[4])!=0;
					}
				}


				/**
				 * Uses the same scan as ITextDif (code 108 one indent deeper, code 102 at the same
				 * indent). With ORGTEXT|n in Argv[0], Argv[1] is a net flag, and Argv[2] and
				 * Argv[3] go to SetuptChoiceEX (replaced by -2001 when net is set). Argv[4] is the
				 * limit, Argv[5] to Argv[8] set up the time bar, and option i has text Argv[9+2i]
				 * and condition Argv[10+2i].
				 */
				@Override
				public boolean Init() {

					List<Integer> list = new ArrayList<Integer>();
					int position = 0;
					for (int i = main.Pos; i < main.Story.length; i++) {
						DEvent pre = main.Story[i];
						// 寻找分支条目事件
						if (pre.Code==108&&pre.Indent==main.Story[main.Pos].Indent+1) {
							list.add(i+1);
						}else if(pre.Code==102&&pre.Indent==main.Story[main.Pos].Indent){
							position = i+1;
							break;
						}
					}

					int[] indexPool = new int[list.size()];
					for (int i = 0; i < list.size(); i++) {
						indexPool[i] = list.get(i);
					}
					
					TimeIndex = indexPool.length-1;
					
					// 加入一个条目
					main.IndentStack.add(main.new BranchInfo(indexPool,position));
					
					// 是否编辑过原始文本选择
					boolean OrgText = event.Argv[0].indexOf("ORGTEXT|")>-1;

					
					// 选择条目数目
					int MaxNum = OrgText?Integer.valueOf(event.Argv[0].split("\\|")[1]):event.Argv.length;
					
					if (OrgText) {
						Hashtable<Integer,String> cho = new Hashtable<Integer,String>();
						// Options keep their original index as the key, so hidden options leave
						// gaps: if option 1 of 0..2 fails its condition, the table holds keys 0
						// and 2. An empty text skips the option, and a text containing
						// ORGTIMEOVER| stops the loop.
						for (int i = 0; i < MaxNum; i++) {
							// 是否关闭
							if (event.Argv[9+(i*2)].length()>0) {
								if (event.Argv[9+(i*2)].indexOf("ORGTIMEOVER|")>-1) {
									break;
								}
								
								if (ChoiceIf(event.Argv[10+(i*2)])) {
									cho.put(i, event.Argv[9+(i*2)]);
								}
								
							}
						}
						boolean net = event.Argv[1].equals("1");
						// 计算时间滴答
						choiceTimeMax = choiceTime = Integer.valueOf(event.Argv[4])*TempVar.FPS;
						// 时限为0时不计时
						if (choiceTimeMax==0) {
							// The limit is Argv[4] times TempVar.FPS, so 5 at an FPS of 30 gives
							// 150 ticks. A limit of 0 becomes the -200 no-limit value.
							choiceTimeMax = choiceTime = -200;
						}
						TempVar.canvas.TextChoice.SetuptChoiceEX(cho, net?-2001:Integer.valueOf(event.Argv[2]), net?-2001:Integer.valueOf(event.Argv[3]));

						if (event.Argv[5].length()>0||event.Argv[6].length()>0) {
							// The time bar is set up only when a limit is running and at least one
							// of Argv[5] and Argv[6] is non-empty.
							if (choiceTimeMax>0) {
								TempVar.canvas.TextChoice.SetupTimeBar(event.Argv[5], event.Argv[6], choiceTime, choiceTimeMax,Integer.valueOf(event.Argv[7]),Integer.valueOf(event.Argv[8]));
							}
						}
					}else {
						// Without the original-text form there is no time limit, as for a time of
						// 0 above.
						choiceTimeMax = choiceTime = -200;
						TempVar.canvas.TextChoice.SetuptChoice(event.Argv);
					}
				
					return false;
				}

				/**
				 * Counts down only while the value is positive, and refreshes the time bar on
				 * every call, including when there is no limit.
				 */
				@Override
				public void Update() {
					if (choiceTime>0) {
						choiceTime--;
					}
					
					TempVar.canvas.TextChoice.UpdateTimeBar(choiceTimeMax, choiceTime);
					
				}

				@Override
				public boolean Finish() {
					// The timeout is checked before the player's choice: at 0, both the choice and
					// the bar are closed and the jump goes to TimeIndex, the last option body.
					if (choiceTime==0) {
						TempVar.canvas.TextChoice.CloseChoice();
						TempVar.canvas.TextChoice.CloseTimeBar();
						main.JumpToIndex(((IMain.BranchInfo) main.IndentStack.get(main.IndentStack.size()-1)).GetJumpIndex(TimeIndex));
						return true;
					}else if (!TempVar.canvas.TextChoice.IsFinish()) {
						return false;
					}else{
						TempVar.canvas.TextChoice.CloseTimeBar();
						
						// A negative choiceIndex ends the event without any jump.
						if (TempVar.canvas.TextChoice.choiceIndex<0) {
							return true;
						}
						// 获得当前分支的表
						IMain.BranchInfo info = (IMain.BranchInfo) main.IndentStack.get(main.IndentStack.size()-1);
						main.JumpToIndex(info.GetJumpIndex(TempVar.canvas.TextChoice.choiceIndex));
						return true;
					}
				}
		}

		/**
		 *  选择支(文本)
		 */
		public class ITextDif extends IEventBase{
			/**
			 * Plain text choice: the same scan and push as ITextDifEX, without conditions or a
			 * time limit, and all of Argv goes to SetuptChoice.
			 */
			@Override
			public boolean Init() {
				List<Integer> list = new ArrayList<Integer>();
				int position = 0;
				for (int i = main.Pos; i < main.Story.length; i++) {
					DEvent pre = main.Story[i];
					// 寻找分支条目事件
					if (pre.Code==108&&pre.Indent==main.Story[main.Pos].Indent+1) {
						list.add(i+1);
					}else if(pre.Code==102&&pre.Indent==main.Story[main.Pos].Indent){
						position = i+1;
						break;
					}
				}
				int[] indexPool = new int[list.size()];
				for (int i = 0; i < list.size(); i++) {
					indexPool[i] = list.get(i);
				}
				
				
				// 加入一个条目
				main.IndentStack.add(main.new BranchInfo(indexPool,position));
				
				// 传递选择项
				TempVar.canvas.TextChoice.SetuptChoice(event.Argv);

				return false;
				
			}
			
			/**
			 * Like IButtonDif.Finish, this relies on the BranchInfo pushed in Init still being on
			 * top of main.IndentStack.
			 */
			@Override
			public boolean Finish() {
				if (!TempVar.canvas.TextChoice.IsFinish()) {
					return false;
				}else{
					// 获得当前分支的表
					IMain.BranchInfo info = (IMain.BranchInfo) main.IndentStack.get(main.IndentStack.size()-1);
					main.JumpToIndex(info.GetJumpIndex(TempVar.canvas.TextChoice.choiceIndex));
					return true;
				}
			}
		}

		/**
		 *  文本
		 */
		public class IText extends IEventBase{

			@Override
			public boolean Init() {

				// 调用引擎设置消息并显示消息框
				TempVar.canvas.message.Talk(event.Argv,false);


				return false;
			}
			
			/**
			 * Done when the message box is no longer showing, or at once while a long touch is
			 * held.
			 */
			@Override
			public boolean Finish() {
				// 调用引擎检测文字是否播放完毕 
				
				return OInput.OnTouchLong||!TempVar.canvas.message.IsShowing();
			}
		}
}
