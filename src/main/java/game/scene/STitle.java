/*
 * Title scene. Init clears the canvas and stops SE, BGS and voice. It then either fades in a logo,
 * when the logo is enabled, named and isRun is set, or builds the title right away. update counts
 * waitFrames down to zero. After that, the first call fades the logo out and sets another wait,
 * and the call after it builds the background and buttons through StartNormal. Buttons are polled
 * on every frame with no wait pending. A click disposes the scene and moves to a new game,
 * loading, CG, BGM or settings, or exits the game.
 */
package game.scene;

import android.util.Log;

import game.data.DButton;
import game.data.DGameVariables;
import game.data.DTitle;

import main.opalyer.GameMainScene;
import main.rbrs.OAudio;
import main.rbrs.OBitmap;
import main.rbrs.OButton;
import main.rbrs.OSprite;
import main.rbrs.TempVar;

public class STitle extends SBase {

    private OSprite bg;
    private OButton[] buttons;
    private DTitle data;
    private OSprite logo;
    private boolean toTitle;
    private boolean logoEnd;
    private int waitFrames;
    private int fadeFrames;
    private boolean isRun;

    public STitle(boolean isRun) {
        super(isRun);
    }

    @Override
    public void Bulid(Object param) {
        isRun = (Boolean) param;
    }

    @Override
    public void Init() {
        TempVar.canvas.Clear();
        data = TempVar.data.System.Title;
        OAudio.StopSE();
        OAudio.StopBGS();
        OAudio.StopVoice();
        Log.d("isrun", "" + isRun);
        //是否显示游戏再次启动时logo
        if (data.showLogo && data.logoImage.name.length() > 0 && isRun) {
            fadeFrames = 60;
            // With a logo, fadeFrames is 60: 60 frames fading in, then 60 fading out before the
            // title is built.
            StartLogo();
        } else {
            fadeFrames = 30;
            StartNormal();
        }
    }

    private void StartLogo() {
        logo = new OSprite();
        logo.SetBitmap(OBitmap.LoadBitamp("Graphics/UI/" + data.logoImage));
        logo.x = 0;
        logo.y = 0;
        logo.FadeTo(255, fadeFrames);
        waitFrames = fadeFrames;
    }

    private void StartNormal() {
        // Clearing toTitle here makes StartNormal run once: on later frames update calls
        // fadeOutLogo instead, which does nothing once logoEnd is set.
        toTitle = false;
        bg = new OSprite();
        bg.SetBitmap(OBitmap.LoadBitamp("Graphics/Background/" + data.titleImage));
        // The array follows data.buttons, but only six tags exist, so more than six entries
        // throws. Nil-image slots stay null.
        buttons = new OButton[data.buttons.length];
        String[] tags = {"NewGame", "LoadGame", "CG", "BGM", "Setting", "Exit"};
        for (int i = 0; i < buttons.length; i++) {
            DButton button = TempVar.data.System.Buttons[data.buttons[i].index];
            if (!button.image01.IsNil() && !button.image02.IsNil()) {
                OButton b = new OButton(button.image01 + "", button.image02 + "", false);
                b.SetX(data.buttons[i].x);
                b.SetY(data.buttons[i].y);
                b.SetVisible(true);
                b.tag = tags[i];
                buttons[i] = b;
            }
        }

        if (!data.bgm.FileName.IsNil()) {
            // The BGM starts only when isRun is set; otherwise the music already playing keeps
            // playing. A nil file stops the BGM in both cases.
            if (isRun) {
                OAudio.StartBGM("Audio/BGM/" + data.bgm.FileName.name, data.bgm.Volume);
            }
        } else {
            OAudio.StopBGM();
        }
    }

    @Override
    public void update() {
        if (waitFrames > 0) {
            waitFrames--;
        } else {
            // With no logo, logo stays null and fadeOutLogo changes nothing, so the buttons are
            // polled from the first frame.
            if (toTitle && logoEnd) {
                StartNormal();
            } else {
                fadeOutLogo();
            }
            if (buttons != null) {
                for (OButton button : buttons) {
                    if (button != null) {
                        button.update();
                        if (button.IsClick()) {
                            buttonClick(button);
                        }
                    }
                }
            }
        }
    }

    public void buttonClick(OButton button) {
        //点击按钮后数据处理
        if (button.tag.equals("NewGame")) {
            SGame.PostURL(4002);
            // New game replaces the game variables before jumping to the start story, then
            // switches scene and fades the BGM.
            TempVar.system.vars = new DGameVariables();
            TempVar.logic.JumpStory(TempVar.data.System.StartStoryId);
            dispose();
            TempVar.scene = new SGame();
            GameMainScene.ShowAD();
            OAudio.BgmFade(2);
        } else if (button.tag.equals("LoadGame")) {
            dispose();
            TempVar.scene = new SFile(true, false);
        } else if (button.tag.equals("CG")) {
            dispose();
            TempVar.scene = new SCG(true);
        } else if (button.tag.equals("BGM")) {
            dispose();
            TempVar.scene = new SBGM(true);
        } else if (button.tag.equals("Setting")) {
            dispose();
            TempVar.scene = new SSystem(true);
        } else if (button.tag.equals("Exit")) {
            // Exit calls ExitGame without disposing the scene first.
            GameMainScene.ExitGame();
        }
    }

    /*
     * 退出logo
     */
    public void fadeOutLogo() {
        if (data.showLogo && !logoEnd && !toTitle) {
            if (logo != null) {
                // The logo fades to 0 but stays allocated until dispose; waitFrames delays
                // StartNormal until the fade ends.
                logo.FadeTo(0, fadeFrames);
                waitFrames = fadeFrames;
                toTitle = true;
                logoEnd = true;
            }
        }
    }

    @Override
    public void dispose() {
        if (logo != null) {
            logo.Dispose();
        }
        if (bg != null) {
            bg.Dispose();
        }
        if (buttons != null) {
            for (OButton button : buttons) {
                if (button != null) {
                    button.Dispose();
                }
            }
        }
    }
}
