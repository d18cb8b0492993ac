/*
 * Turns a script event record into the runnable event object that handles its numeric code.
 * MakeEvent first loads the event and the owning IMain into one shared IEventMaker, then builds
 * the matching inner event class from it; a code with no case gives null. Comment events (code
 * 107) are reparsed by GenerateCommentArgs and, if they encode another event, built again through
 * MakeEvent.
 */
package game.interpreter;

import android.util.Log;

import game.data.DEvent;

/**
 * 把事件ID与对应的ievent对应并生成事件的地方 对应的事件ID请看data/dEvent
 *
 */
public class IEventList {
	/**
	 * One maker is reused for every event this list builds; SetEM overwrites its current event and
	 * interpreter before each inner object is created.
	 */
	private IEventMaker im = new IEventMaker();

	public IEventBase MakeEvent(DEvent e, IMain main) {
		IEventBase result = null;
		// A null event or an unhandled code leaves result null; IMain.MakerEvent then reports
		// false and the interpreter moves straight on to the next event.
		if (e != null) {
			im.SetEM(e, main);
			switch (e.Code) {
			case 100://文章显示
				result = im.new IText();
				break;
			case 101://追加文章显示
				result = im.new ITextDif();
				break;
			case 102://文章显示结束
				result = im.new ITextEnd();
				break;
			case 103://全自动文章模式
				result = im.new IAutoPlay();
				break;
			case 104://快速文字显示
				result = im.new IQuickPlay();
				break;
			case 107://注释
				DEvent newEvent = GenerateCommentArgs(e);
				if (newEvent != null) {
					// The rebuilt event never has code 107, so this recursion goes at most one
					// level deep; a plain comment gives null and produces no event.
					result = MakeEvent(newEvent, main);
				}
				break;
			case 108://文章显示选择项
				result = im.new ITextChoice();
				break;
			case 109://清除文章显示
				result = im.new IDieposeText();
				break;
			case 150://更新画面
				result = im.new IUpdateUI();
				break;
			case 151://回到游戏画面
				result = im.new IBackGame();
				break;
			case 200://分歧(if)
				result = im.new IIF();
				break;
			case 251://调用子剧本
				result = im.new ICallSubStory();
				break;
			case 201://分歧结束
				result = im.new IIfEnd();
				break;
			case 202://循环开始
				result = im.new ILoop();
				break;
			case 203://循环结束
				result = im.new ILoopAboveStart();
				break;
			case 204://显示选择项
				result = im.new IButtonDif();
				break;
			case 205://选择项结束
				result = im.new IButtonDifEnd();
				break;
			case 206://跳转剧本
				result = im.new IJumStory();
				break;
			case 207://设定变量
				result = im.new IVar();
				break;
			case 208://回到主界面
				result = im.new IBackTitle();
				break;
			case 209://中断循环
				result = im.new ILoopBreaK();
				break;
			case 210://等待
				result = im.new IWait();
				break;
			case 211://选择项选择(条件分歧)
				result = im.new IIfChoice();
				break;
			case 212://显示选择项(选择后剧本跳转)
				result = im.new IButtonDifChoose();
				break;
			case 213://计算变量
				result = im.new IVarsEx();
				break;
			case 214://呼叫菜单
				result = im.new ICallMenu();
				break;
			case 215://变量赋值
				result = im.new IString();
				break;
			case 302://镜头震动
				result = im.new IShake();
				break;
			case 303://闪烁
				result = im.new IFlash();
				break;
			case 307://BGM预加载
				result = im.new IBGMAdd();
				break;
			case 308://cg预加载
				result = im.new ICGAdd();
				break;
			case 400://图片显示
				result = im.new IShowPic();
				break;
			case 401://图片释放
				result = im.new IDisposePic();
				break;
			case 402://图片移动
				result = im.new IMovePic();
				break;
			case 501://BGM播放
				result = im.new IStartBGM();
				break;
			case 502://SE播放
				result = im.new IStartSE();
				break;
			case 503://语音播放
				result = im.new IStartVoice();
				break;
			case 504://环境音播放
				result = im.new IStartBGS();
				break;
			case 505://BGM淡出
				result = im.new IFadeBGM();
				break;
			case 506://SE停止
				result = im.new IStopSE();
				break;
			case 507://语音停止
				result = im.new IStopVoice();
				break;
			case 508://环境音淡出
				result = im.new IFadeBGS();
				break;
			case 1010://不换行显示文章
				result = im.new ITextDifEX();
				break;
			case 3001://计算字符串变量
				result = im.new IStringEX();
				break;
			}
		}
		return result;
	}

	//提取特殊注释方法 格式: @i~事件编号|参数个数|参数...
	public DEvent GenerateCommentArgs(DEvent dEvent) {
		// For example "@i~400|2|a|b" splits into [400, 2, a, b]; the count 2 equals the four parts
		// minus two, so the result is event 400 with arguments [a, b] at the comment's indent.
		DEvent result = null;
		String newS = dEvent.Argv[0];
		if (newS.indexOf("@i~") == 0) {
			// A non-numeric code or count throws inside this block and is swallowed, so the result
			// stays null.
			try {
				String retStr = newS.substring(3);
				Log.d("注释转译-详细内容", "" + retStr);
				// split drops trailing empty parts, so "@i~400|2|a|" gives three parts, the count
				// check fails and null is returned.
				String[] vars = retStr.split("\\|");
				Log.d("注释转译-详细内容", "" + vars.length);
				if(vars.length>=2)
				{
						int argc = Integer.valueOf(vars[1]);
						if (argc == (vars.length-2)) {
							int code = Integer.valueOf(vars[0]);
							Log.d("注释转译-事件编号", "" + code);
							if (code != 107) {
								String[] newvars = new String[vars.length - 2];
								Log.d("注释转译-时间内容", "" + newvars);
								System.arraycopy(vars, 2, newvars, 0, newvars.length);
								result = new DEvent(code, dEvent.Indent, argc,newvars);
							}
						}
				}

			} catch (Exception ex) {
			}
		}
		return result;
	}

}
