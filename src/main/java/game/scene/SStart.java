/*
 * Startup scene. Init creates the shared canvas and logic objects only when they don't exist yet.
 * On a launch where the marker file gfirst.oge is absent, it shows a splash image and creates the
 * marker. update waits for a touch on the splash and disposes it. On a later frame, it loads saved
 * system data and moves either to the start story in the game scene or to the title scene,
 * depending on SkipTitle.
 */
package game.scene;

import game.canvas.CMain;
import game.interpreter.IMain;

import java.io.File;
import java.io.IOException;

import main.box.data.DRemberValue;
import main.opalyer.GameMainScene;
import main.rbrs.OBitmap;
import main.rbrs.OInput;
import main.rbrs.OSprite;
import main.rbrs.TempVar;

public class SStart extends SBase {

    boolean IsStart;
    OSprite splash;

    @Override
    public void Init() {
        //初始化画布
        if (TempVar.canvas == null) {
            TempVar.canvas = new CMain();
        }
        //初始化逻辑
        if (TempVar.logic == null) {
            TempVar.logic = new IMain();
        }
        //显示游戏启动LOGO
        File flag = new File(DRemberValue.PathBase + "gfirst.oge");
        if (!flag.exists()) {
            splash = new OSprite();
            splash.SetBitmap(OBitmap.LoadBitmapAssets(TempVar.context.getResources(), "system/game_start.jpg"));
            IsStart = true;
            try {
                // If creating the marker fails, the exception is ignored and the splash shows
                // again on the next launch.
                flag.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void update() {
        if (IsStart) {
            if (OInput.OnTouchDown) {
                // splash exists only when IsStart was set, so dispose is reached only with a
                // non-null sprite.
                dispose();
                IsStart = false;
            }
        } else {
            //读取将本地系统数据加载进来
            TempVar.system.other.LoadData();

            if (TempVar.data.System.SkipTitle) {
                //直接从剧本开始进入游戏
                TempVar.logic.JumpStory(TempVar.data.System.StartStoryId);
                TempVar.scene = new SGame();
                GameMainScene.ShowAD();
            } else {
                TempVar.scene = new STitle(true);
            }

        }
    }

    @Override
    public void dispose() {
        splash.Dispose();
    }

}
