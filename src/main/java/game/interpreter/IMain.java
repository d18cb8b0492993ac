/*
 * Runs a story, an array of script events, across repeated Update calls: it advances Pos, builds
 * each event through IEventList, and keeps calling that event's Update until it reports finished.
 * Control-flow events push and pop if, loop and choice records on IndentStack, and a nested IMain
 * in SubStory runs to completion before the outer story resumes. SaveLogic and LoadLogic write and
 * read the story id, resume index, nested story and stack in the same order, so their layouts must
 * change together.
 */
package game.interpreter;

import android.util.Log;

import game.data.DEvent;
import game.data.DStory;
import game.scene.SStart;

import java.util.ArrayList;
import java.util.List;

import main.rbrs.OWRFile;
import main.rbrs.TempVar;

/**
 * 逻辑处理器
 */
public class IMain {
	public String StoryName = "";//剧本名称
	/**
	 * Entries are IFInfo, LoopInfo or BranchInfo records; the newest is the last element.
	 */
	public List<LogicInfo> IndentStack = new ArrayList<LogicInfo>();//缩进堆栈
	public IMain SubStory = null;//子剧本
	private IEventBase Event = null;//事件基类
	public DEvent[] Story = null;//剧本
	private boolean IsEnd = true;//剧本是否已运行完毕
	public boolean isCui=false;//是否为cui模式
	public LogicInfo endLogic;//结束逻辑信息
	/**
	 * Index of the current event; it is -1 before the first event, so the first PosAdd lands on 0.
	 */
	public int Pos = -1;//事件索引

	private int StoryId;

	public IMain() {
		Log.d("初始化逻辑处理器", "缩进堆栈初始化");
	}

	public void Dispose(){
		// Clears every argument and event of the array in place, then disposes the nested story
		// recursively.
		if(Story!=null){
			for(int i=0;i<Story.length;i++){
				for (int i2=0;i2<Story[i].Argv.length;i2++){
					Story[i].Argv[i2] =null;
				}
				Story[i] =null;
			}
			Story=null;
		}
		if(SubStory!=null){
			SubStory.Dispose();
		}
	}



	public void SaveLogic(List<Byte> Data)
	{
		OWRFile.writeInt(StoryId,Data);
		// A copy, so the top entry can be dropped for a saved choice without altering the live
		// stack.
		List<LogicInfo> logicinfo = new ArrayList<LogicInfo>();//特殊事件压尽栈
		for(int i=0;i<IndentStack.size();i++)
		{
			logicinfo.add(IndentStack.get(i));
		}
		// LoadLogic jumps to the saved index, and JumpToIndex runs the event at that index next.
		// For a text or choice event the save points at that event, so loading starts that event
		// again; a choice also drops the top stack entry, which it pushes again when it runs. Any
		// other event has run, so loading goes on after it. Pos stays -1 until the first event of a
		// story, or of a load at index 0, has run; loading then starts at index 0.
		if(Pos>=0 && Pos<Story.length && (Story[Pos].Code==100 || Story[Pos].Code==101 || Story[Pos].Code==1010 || Story[Pos].Code==204))
		{
			OWRFile.writeInt(Pos,Data);
			if(logicinfo.size()>0 && Story[Pos].Code!=100)
			{
				logicinfo.remove(logicinfo.size() - 1);
			}
		}
		else
			OWRFile.writeInt(Pos+1,Data);
		// The nested story is written before the stack, matching the read order in LoadLogic.
		if(SubStory!=null)
		{
			OWRFile.writeInt(1,Data);
			SubStory.SaveLogic(Data);
		}
		else
			OWRFile.writeInt(0,Data);
		OWRFile.writeInt(logicinfo.size(),Data);
		for(int i=0;i<logicinfo.size();i++)
		{
			logicinfo.get(i).SaveData(Data);
		}
	}

	public void LoadLogic(OWRFile in)
	{
		// JumpStory clears the stack and nested story first, so both are rebuilt only from the
		// saved data that follows.
		JumpStory(in.read_int32());
		JumpToIndex(in.read_int32());
		int issubStory = in.read_int32();
		if(issubStory!=0){
			SubStory = new IMain();
			SubStory.LoadLogic(in);
		}
		IndentStack.clear();
		int logicCount = in.read_int32();
		for(int i=0;i<logicCount;i++){
			int LogicType = in.read_int32();
			// The type tag was already read here, so each LoadData reads only its payload; the
			// constructor arguments are placeholders that LoadData overwrites.
			if(LogicType ==0){
				IFInfo T = new IFInfo(0);
				T.LoadData(in);
				IndentStack.add(T);
			}else if(LogicType==1){
				LoopInfo T = new LoopInfo(0,0);
				T.LoadData(in);
				IndentStack.add(T);
			}else if(LogicType ==2){
				BranchInfo T = new BranchInfo(new int[0],0);
				T.LoadData(in);
				IndentStack.add(T);
			}

		}
	}



	/**
	 * 辅助方法 选择项基类
	 *
	 */
	public class BranchInfo extends LogicInfo {
		private int[] ChoiceJumpIndex;//选择项跳转项位置
		public int FinishJumpIndex;//完成后跳转项位置

		public BranchInfo(int[] ChoiceJumpIndex, int FinishJumpIndex) {
			this.ChoiceJumpIndex = ChoiceJumpIndex;
			this.FinishJumpIndex = FinishJumpIndex;
		}

		public int GetJumpIndex(int subIndex) {
			return ChoiceJumpIndex[subIndex];
		}

		public void SaveData(List<Byte> data) {
			OWRFile.writeInt(2,data);//标识
			OWRFile.writeInt(ChoiceJumpIndex.length,data);//选择项跳转索引长度
			for(int i=0;i<ChoiceJumpIndex.length;i++)
			{
				OWRFile.writeInt(ChoiceJumpIndex[i],data);//选择项跳转索引
			}
			OWRFile.writeInt(FinishJumpIndex,data);//完成后跳转索引
		}

		@Override
		public void LoadData(OWRFile data) {
			// Reads the layout SaveData writes after its tag: a count, that many indices, then the
			// finish index.
			ChoiceJumpIndex = new int[data.read_int32()];
			for(int i=0;i<ChoiceJumpIndex.length;i++)
			{
				ChoiceJumpIndex[i] = data.read_int32();
			}
			FinishJumpIndex = data.read_int32();
		}

	}

	/**
	 * 辅助方法 循环基类
	 *
	 */
	public class LoopInfo extends LogicInfo {
		public int LoopIndex;
		public int BreakIndex;

		public LoopInfo(int loopIndex, int breakIndex) {
			LoopIndex = loopIndex;
			BreakIndex = breakIndex;
		}


		@Override
		public void SaveData(List<Byte> data) {
			OWRFile.writeInt(1,data);//0表示下面跟IF数据 1表示下面跟LoopInfo数据 2表示下面跟BranchInfo数据
			OWRFile.writeInt(LoopIndex,data);//开始位置索引
			OWRFile.writeInt(BreakIndex,data);//跳出位置索引
		}

		@Override
		public void LoadData(OWRFile data) {
			LoopIndex = data.read_int32();
			BreakIndex = data.read_int32();
		}
	}

	/**
	 * 辅助方法 分歧基类
	 *
	 */
	public class IFInfo extends LogicInfo {
		public int FinishJumpIndex;//完成后跳转项位置

		public IFInfo(int FinishJumpIndex) {
			super();
			this.FinishJumpIndex = FinishJumpIndex;
		}

		@Override
		public void SaveData(List<Byte> data) {
			OWRFile.writeInt(0,data);//0表示下面跟IF数据 1表示下面跟LoopInfo数据 2表示下面跟BranchInfo数据
			OWRFile.writeInt(FinishJumpIndex,data);//完成后跳转索引
		}

		@Override
		public void LoadData(OWRFile data) {
			FinishJumpIndex = data.read_int32();
		}
	}

	/**
	 * 辅助方法 特殊逻辑方法压尽基类
	 *
	 */
	public abstract class LogicInfo {
		public abstract void SaveData(List<Byte> data);
		public abstract void LoadData(OWRFile data);
	}

	/**
     * 跳转剧本
     */
	public void JumpStory(int index) {
        /* 初始化变量*/
		Pos = -1;
		IndentStack.clear();
		Event = null;
		SubStory = null;
		IsEnd = false;
		DStory temp = TempVar.data.GetStory(index);
		StoryName = temp.Name;
		StoryId = temp.Id;
		Story = temp.Events;
	}

	/**
	 * 运行用户短剧本
	 */
	public void JumpStory(DEvent[] list) {
        /* 初始化变量*/
		Pos = -1;
		// Unlike the id overload, this keeps SubStory, StoryName and StoryId.
		IndentStack.clear();
		Event = null;
		IsEnd = false;
		Story = list;
	}

	/**
	 * 检查解释器是否已经运行完毕
	 */
	public boolean IsFinish() {
		return IsEnd;
	}

	/**
	 * 结束游戏
	 */
	public void EndInterpreter() {
		// Clears the canvas and switches the scene to a new SStart before resetting the
		// interpreter state.
		TempVar.canvas.Clear();
		TempVar.scene = new SStart();
		SubStory = null;
		Event = null;
		Story = null;
		IsEnd = true;
		Pos = -1;
	}

	/**
	 * 逻辑处理器逻辑更新 当有子剧本时 将子剧本运行完毕 才会运行主剧本
	 */
	public void Update() {
		if (IsEnd) {
			// In cui mode a finished story stays ended instead of returning to the start scene.
			if(!isCui){
				EndInterpreter();
			}
		} else {
			if (SubStory != null) {
				if (SubStory.IsFinish()) {//检查子逻辑是否已经结束 如果结束则取消
					SubStory = null;
				}
			}
			if (SubStory == null || SubStory.IsFinish()) {
				// Events whose Init returns false are passed over in the same call, so several
				// instant events can complete in one frame; a true Init, an unfinished event's
				// Update, or the story end stops the loop.
				while (true) {
					if (Event == null && IsEnd)
						break;
					if (Event == null || Event.IsFinish()) {
						if (PosAdd())
							break;
					} else {
						Event.Update();
						break;
					}
				}
			} else {
				SubStory.Update();
			}
		}
	}

	/**
	 * 索引+1
	 */
	public boolean PosAdd() {
		Pos++;
		if (Pos >= Story.length) {
			// Running past the last event ends the story and returns false, and Update's loop then
			// exits at its IsEnd check.
			IsEnd = true;
			Event = null;
		}else {
			return MakerEvent(Story[Pos]);
		}
		return false;
	}


	/**
	 * 根据事件编号生成事件并执行事件初始化方法
	 */
	public boolean MakerEvent(DEvent event) {
		Event = new IEventList().MakeEvent(event, this);
		return Event != null && Event.Init();
	}

	/**
	 * 将类中变量转到空 /将事件管理位置转到empty
	 *
	 */
	public void JumpToIndex(int index) {
		Event = null;
		// Pos sits one before the target so that the next PosAdd runs that event: JumpToIndex(5)
		// sets Pos to 4, and PosAdd moves it to 5.
		Pos = index - 1;
		if (Pos >= Story.length) {
			IsEnd = true;
			Event = null;
		}
	}

	public BranchInfo AuxFetchBranchinfo() {
		LogicInfo t = null;
		// Pops until a BranchInfo is found, dropping any newer entries above it; with an empty
		// stack it returns null, and a null entry also ends the search.
		while (IndentStack.size() > 0) {
			t = IndentStack.get(IndentStack.size() - 1);
			IndentStack.remove(IndentStack.size() - 1);
			if (t == null)
				break;
			if (t instanceof BranchInfo)
				break;
		}
		endLogic = (BranchInfo) t;
		return (BranchInfo) t;
	}

	public LoopInfo AuxFetchLoopinfo() {
		LogicInfo t = null;
		// As with the branch lookup, newer records are dropped: for a stack of [LoopInfo, IFInfo]
		// the IFInfo is popped and discarded before the LoopInfo is returned.
		while (IndentStack.size() > 0) {
			t = IndentStack.get(IndentStack.size() - 1);
			IndentStack.remove(IndentStack.size() - 1);
			if (t == null)
				break;
			if (t instanceof LoopInfo)
				break;
		}
		endLogic = (LoopInfo) t;
		return (LoopInfo) t;
	}

	public IFInfo AuxFetchIfinfo() {
		LogicInfo t = null;
		// Same search for the nearest IFInfo; the popped record is also stored in endLogic.
		while (IndentStack.size() > 0) {
			t = IndentStack.get(IndentStack.size() - 1);
			IndentStack.remove(IndentStack.size() - 1);
			if (t == null)
				break;
			if (t instanceof IFInfo)
				break;
		}
		endLogic = (IFInfo) t;
		return (IFInfo) t;
	}

}
