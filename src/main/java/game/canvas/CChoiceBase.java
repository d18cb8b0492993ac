/*
 * Shared state of a choice prompt: a list of buttons, a waiting flag, and the chosen index, which
 * starts at -1. A subclass fills usedLits and sets waiting in one of the SetuptChoice overloads.
 * Update then polls clicks until one calls CloseChoice. After that, IsFinish reports true and
 * choiceIndex holds the pick.
 */
package game.canvas;

import game.data.DButtonIndex;

import java.util.ArrayList;
import java.util.List;

import main.rbrs.OButton;
import main.rbrs.TempVar;

/**
 * 选择类
 */
public abstract class CChoiceBase {

    /**
     * 存放按钮资源
     */
    public List<OButton> usedLits = new ArrayList<OButton>();
    /**
     * 是否在等待玩家选择
     */
    public boolean waiting = false;
    /**
     * 玩家选择的序号
     */
    public int choiceIndex = -1;

    /**
     * 判断是否完成选择
     *
     * @return 是否完成
     */
    public boolean IsFinish() {
        // This is also true before any setup, since waiting starts false.
        return !waiting;
    }

    /**
     * 设置选项(子类实现)
     *
     * @param buttons 按钮数据(位置)
     */
    public void SetuptChoice(DButtonIndex[] buttons) {
    }

    /**
     * 设置选项(子类实现)
     *
     * @param strs 选项文本
     */
    public void SetuptChoice(String[] strs) {
    }

    /**
     * 释放
     */
    public void Dispose() {
        for (OButton button : this.usedLits) {
            button.Dispose();
        }
        // Emptying the list lets the same object take a new SetuptChoice. choiceIndex is not reset
        // here and keeps the last pick.
        this.usedLits.clear();
    }

    /**
     * 刷新
     */
    public void Update() {
        if (this.waiting) {
            for (OButton button : this.usedLits) {
                if (button != null) {
                    button.update();
                    if (button.IsClick()) {
                        TempVar.data.System.SEClick.Play();
                        this.choiceIndex = button.index;
                        this.CloseChoice();
                        // Stops at the first clicked button, because CloseChoice has already
                        // cleared the list being iterated.
                        break;
                    }
                }
            }
        }
    }

    /**
     * 结束选项
     */
    public void CloseChoice() {
        this.waiting = false;
        this.Dispose();
    }
}
