/*
 * Builds a row of image buttons from the system button table and waits for the player to click
 * one. SetuptChoice fills the inherited usedLits list and sets waiting. Update then polls the
 * buttons each frame. On a confirmed click it plays the click sound, records the button's index
 * and calls CloseChoice, which clears waiting and disposes the buttons. When TempVar.IsButtonTwice
 * is set, a first click only marks a button, and a second click on that same button confirms it.
 */
package game.canvas;

import game.data.DButton;
import game.data.DButtonIndex;

import main.rbrs.OButton;
import main.rbrs.TempVar;

/**
 * 按钮选择类
 */
public class CButtonChoice extends CChoiceBase {

    /**
     * 设置选项
     *
     * @param buttons 按钮数据(位置)
     */
    public void SetuptChoice(DButtonIndex[] buttons) {
        if (buttons != null && buttons.length > 0) {
            int i = 0;
            for (DButtonIndex btn : buttons) {
                DButton b = TempVar.data.System.Buttons[btn.index];
                if (b != null) {
                    OButton button = new OButton(b.image01 + "", b.image02 + "");
                    // i advances only for entries whose table slot is non-null. If the first
                    // entry's slot is null, the second button gets index 0, so choiceIndex counts
                    // created buttons, not setup entries.
                    button.index = i;
                    button.SetX(btn.x);
                    button.SetY(btn.y);
                    // Each later button gets a Z ten higher: 3010, 3020 and 3030 for three
                    // buttons.
                    button.SetZ(i * 10 + 3010);
                    button.SetVisible(true);
                    // Inserting at the front reverses the list, so Update visits the last-created
                    // button first. The result still comes from button.index, not from list
                    // position.
                    this.usedLits.add(0, button);
                    i++;
                }
            }
            this.waiting = true;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void Update() {
        if (this.waiting) {
            for (OButton btn : this.usedLits) {
                if (btn != null) {
                    if (btn.IsClick()) {
                        if (!TempVar.IsButtonTwice) {
                            TempVar.data.System.SEClick.Play();
                            this.choiceIndex = btn.index;
                            this.CloseChoice();
                            // CloseChoice has just cleared usedLits, so returning at once keeps
                            // the for-each from stepping on over a list that changed under it.
                            return;
                        } else {
                            if (btn.isMoved) {
                                TempVar.data.System.SEClick.Play();
                                this.choiceIndex = btn.index;
                                this.CloseChoice();
                                return;
                            } else {
                                // Marks this button and unmarks every other one. Confirming
                                // therefore takes two clicks on the same button with no click on
                                // another in between.
                                btn.isMoved = true;
                                for (OButton b : this.usedLits) {
                                    if (b != btn) {
                                        b.isMoved = false;
                                    }
                                }
                            }
                        }
                    }
                    // Here the button updates after its click is checked, while the base class
                    // updates before checking.
                    btn.update();
                }
            }
        }
    }
}
