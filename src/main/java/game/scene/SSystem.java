/*
 * Settings scene, opened from the title or from the game; isTittle, set in Bulid, chooses which.
 * Init shows the title image behind the panel when opened from the title and otherwise fades out
 * the message box. It then builds two buttons, four checkboxes linked in two pairs (auto on/off
 * and full/window) and three volume bars. update handles the buttons first; a button click leaves
 * the scene, and otherwise checks, bars and the back key run in that order. dispose reverses Init
 * and nulls the control arrays.
 */
package game.scene;

import android.graphics.Bitmap;

import game.data.DButtonIndex;
import game.data.DSetting;
import game.data.DTitle;

import main.rbrs.OAudio;
import main.rbrs.OBitmap;
import main.rbrs.OButton;
import main.rbrs.OCheck;
import main.rbrs.OInput;
import main.rbrs.OScrollbar;
import main.rbrs.OSprite;
import main.rbrs.TempVar;

public class SSystem extends SBase {
    /*
     * 系统变量
     */
    private DSetting data;
    private boolean isTittle;
    /*
     * 背景Sprite
     */
    private OSprite backImage;
    /*
     * TitleSprite
     */
    private OSprite tempTitle;

    /*
     * Ubutton
     */
    private OButton[] buttons;

    /*
     * check
     */
    private OCheck[] checks;

    /*
     * bar
     */
    private OScrollbar[] bars;

    public SSystem(boolean title) {
        super(title);
    }

    @Override
    public void Bulid(Object param) {
        // The cast needs a Boolean: another type throws ClassCastException, and null throws on
        // unboxing.
        isTittle = (Boolean) param;
    }

    @Override
    public void Init() {
        if (isTittle) {
            DTitle title = TempVar.data.System.Title;
            tempTitle = new OSprite();
            tempTitle.SetBitmap(OBitmap.LoadBitamp("Graphics/Background/" + title.titleImage));
            tempTitle.SetLevel(5999);
        } else {
            TempVar.canvas.message.MsgboxFadeOut();
        }

        data = TempVar.data.System.Setting;
        backImage = new OSprite();

        // An empty image name gives a 1×1 ALPHA_8 bitmap, so the background sprite always has a
        // bitmap.
        if (data.BackImage.name.length() > 0) {
            backImage.SetBitmap(OBitmap
                    .LoadBitamp("Graphics/UI/" + data.BackImage));
        } else {
            backImage.SetBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
        }
        backImage.SetLevel(6000);

        buttons = new OButton[2];
        buttons[0] = SetButton(data.CloseButton, "cmdClose");
        buttons[1] = SetButton(data.TitleButton, "cmdTitle");

        checks = new OCheck[4];
        // The auto pair starts from the saved autoRun flag, so exactly one of the two boxes is
        // checked.
        checks[0] = SetCheck(data.AutoOn, "cmdAutoOn", TempVar.system.autoRun);
        checks[1] = SetCheck(data.AutoOFF, "cmdAutoOff", !TempVar.system.autoRun);
        checks[2] = SetCheck(data.FullButton, "cmdFull", true);
        checks[3] = SetCheck(data.WinButton, "cmdWin", false);

        bars = new OScrollbar[3];
        // Each bar runs from 0 to 100 and starts at the saved volume; the images are passed by
        // name through string concatenation.
        bars[0] = SetBar(data.BarNone + "", data.BarMove + "", "cmdBGM", TempVar.system.BgmV, data.BGMX, data.BGMY);
        bars[1] = SetBar(data.BarNone + "", data.BarMove + "", "cmdSE", TempVar.system.SeV, data.SEX, data.SEY);
        bars[2] = SetBar(data.BarNone + "", data.BarMove + "", "cmdVoice", TempVar.system.VoiceV, data.VoiceX, data.VoiceY);

        SetOtherCheck();
    }

    public OButton SetButton(DButtonIndex idx, String name) {
        OButton button = new OButton("" + TempVar.data.System.Buttons[idx.index].image01,
                "" + TempVar.data.System.Buttons[idx.index].image02);
        button.SetX(idx.x);
        button.SetY(idx.y);
        button.SetVisible(true);
        button.SetZ(6500);
        button.tag = name;
        return button;
    }

    public OScrollbar SetBar(String none, String move, String name, int value, int x, int y) {
        OScrollbar bar = new OScrollbar(none, move, value, 100);
        bar.SetX(x);
        bar.SetY(y);
        bar.SetVisible(true);
        bar.SetZ(65000);
        bar.tag = name;
        return bar;
    }

    public OCheck SetCheck(DButtonIndex idx, String name, boolean checked) {
        OCheck check = new OCheck("" + TempVar.data.System.Buttons[idx.index].image01,
                "" + TempVar.data.System.Buttons[idx.index].image02, checked);
        check.X(idx.x);
        check.Y(idx.y);
        check.Visible(true);
        check.Z(6500);
        check.tag = name;

        return check;
    }

    public void SetOtherCheck() {
        // Each box of a pair is given the other as its partner, in both directions.
        checks[0].SetOtherCheck(checks[1]);
        checks[1].SetOtherCheck(checks[0]);

        checks[2].SetOtherCheck(checks[3]);
        checks[3].SetOtherCheck(checks[2]);
    }

    public void CmdClose() {
        dispose();
        // From the title, close returns to a title scene built with false, which skips the logo
        // and does not restart the BGM. From the game, it returns to the recorded custom UI scene,
        // or to the game scene when the index is -1.
        if (isTittle) {
            TempVar.scene = new STitle(false);
        } else {
            if (TempVar.CUIFromIndex != -1) {
                TempVar.scene = new SCUI(TempVar.CUIFromIndex);
            } else {
                TempVar.scene = new SGame();
            }
        }
    }

    public void CmdTitle() {
        dispose();
        if (!isTittle) {
            // Only when opened from the game is the canvas cleared before leaving.
            TempVar.canvas.Clear();
        }
        // With SkipTitle set, this goes through SStart; its update then loads system data and
        // jumps straight to the start story.
        TempVar.scene = TempVar.data.System.SkipTitle ? new SStart() : new STitle(false);
    }

    public void CmdAutoOn() {
        TempVar.system.autoRun = true;
    }

    public void CmdAutoOff() {
        TempVar.system.autoRun = false;
    }

    public void CmdBGM() {
        // The BGM bar sets both BGM and BGS volume and stores the value as BgmV.
        OAudio.SetBgmVolumeGame(bars[0].value);
        OAudio.SetBGSVolumeGame(bars[0].value);
        TempVar.system.BgmV = bars[0].value;
    }

    public void CmdSe() {
        OAudio.SetSeVolumeGame(bars[1].value);
        TempVar.system.SeV = bars[1].value;
    }

    public void CmdVoice() {
        OAudio.SetVoiceVolumeGame(bars[2].value);
        TempVar.system.VoiceV = bars[2].value;
    }

    @Override
    public void update() {
        // A button click disposes the scene and nulls the arrays, so the other updates must not
        // run in that frame.
        if (!updateButton()) {
            updateCheck();
            updateBar();
            updateKey();
        }
    }

    public void updateKey() {
        if (OInput.BackButton) {
            CmdClose();
        }
    }

    public void updateBar() {
        if (bars != null) {
            for (int i = 0; i < bars.length; i++) {
                bars[i].Update();
                // Values update only while a touch moves, and each such frame reapplies all three
                // volumes, not just the one being dragged.
                if (OInput.OnTouchMove) {
                    bars[i].UpdateValue();
                    if (bars[i].tag.equals("cmdBGM")) {
                        CmdBGM();
                    } else if (bars[i].tag.equals("cmdSE")) {
                        CmdSe();
                    } else if (bars[i].tag.equals("cmdVoice")) {
                        CmdVoice();
                    }
                }
            }
        }
    }

    public void updateCheck() {
        if (checks != null) {
            for (int i = 0; i < checks.length; i++) {
                checks[i].update();
                // A box acts only in a frame that is both a click on it and a touch-down.
                if (checks[i].IsClick() && OInput.OnTouchDown) {
                    checks[i].ClickBox();
                    if (checks[i].tag.equals("cmdAutoOn")) {
                        CmdAutoOn();
                    } else if (checks[i].tag.equals("cmdAutoOff")) {
                        CmdAutoOff();
                    }
                }
            }
        }
    }

    public boolean updateButton() {
        boolean hit = false;
        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i] != null && buttons[i].IsClick()) {
                    if (buttons[i].tag.equals("cmdClose")) {
                        CmdClose();
                    } else if (buttons[i].tag.equals("cmdTitle")) {
                        CmdTitle();
                    }
                    hit = true;
                    // break is required because CmdClose and CmdTitle set buttons to null; one
                    // more loop test would dereference it.
                    break;
                }
            }
        }
        return hit;
    }

    @Override
    public void dispose() {
        // The title sprite exists only when isTittle is set, and the fade-in only undoes the
        // fade-out Init did in game mode.
        if (isTittle) {
            tempTitle.Dispose();
        } else {
            TempVar.canvas.message.MsgboxFadeIn();
        }
        backImage.Dispose();
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].Dispose();
        }
        buttons = null;
        for (int i = 0; i < checks.length; i++) {
            checks[i].dispose();
        }
        checks = null;
        for (int i = 0; i < bars.length; i++) {
            bars[i].Dispose();
        }
        bars = null;
    }

}
