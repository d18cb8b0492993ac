/*
 * Holds what the game scene shows: 50 picture sprites in one viewport, a message box, a button
 * choice, a text choice, a menu button, and screen shake and flash effects. Update runs once per
 * frame and advances the message, the choices, the shake and the flash, then offsets the viewport
 * by the shake. SaveData and LoadData write and read pictures, music and the message in the same
 * order, so the two must stay matched field for field. LoadData calls Clear first to drop the
 * current scene.
 */
package game.canvas;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Random;

import main.rbrs.OAudio;
import main.rbrs.OBitmap;
import main.rbrs.OButton;
import main.rbrs.OColor;
import main.rbrs.OSprite;
import main.rbrs.OViewport;
import main.rbrs.OWRFile;
import main.rbrs.TempVar;

public class CMain {
    /*震动 闪烁*/
    private int Shake;
    private int ShakePower;
    private int ShakeSpeed;
    private int ShakeDuration;
    /**
     * Either 1 or -1; gives the sign of each frame's shake step.
     */
    private int ShakeDirection;
    /**
     * Frames left in the current flash fade-out.
     */
    private int FlashDuration;

    private OSprite flashSprite;
    private Random r = new Random();

    public CMessage message;
    public CButtonChoice ButtonChoice;
    public CTextChoice TextChoice;
    public OViewport viewport;
    public OButton menu;

    public OSprite[] GamePictrue;

    public CMain() {
        this.flashSprite = new OSprite();
        // This small 10x10 bitmap is stretched over the whole screen in StatFlash.
        this.flashSprite.SetBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        this.flashSprite.SetLevel(4999);
        this.viewport = new OViewport(0, 0, TempVar.GameWidth, TempVar.GameHeight);
        this.GamePictrue = new OSprite[50];
        for (int i = 0; i < this.GamePictrue.length; i++) {
            this.GamePictrue[i] = new OSprite(this.viewport);
            this.GamePictrue[i].opacity = 0;
            // A picture's array index is also its z.
            this.GamePictrue[i].z = i;
            this.GamePictrue[i].visible = false;
        }
        this.message = new CMessage();
        this.message.SetLevel(5000);
        this.ButtonChoice = new CButtonChoice();
        this.TextChoice = new CTextChoice();

        this.menu = new OButton(OBitmap.LoadBitmapAssets(TempVar.context.getResources(), "system/game_menu.png"), null, false, "", null, false);
        // Puts the menu button flush against the right edge.
        this.menu.SetX(TempVar.GameWidth - this.menu.Width());
        this.menu.SetZ(5100);
        this.menu.SetVisible(false);
        this.ShakeInit();
        this.FlashInit();
    }

    //更新
    public void Update() {
        this.message.update();
        this.ButtonChoice.Update();
        this.TextChoice.Update();
        this.UpdateShack();
        this.updateFalsh();
        // Runs last, so the viewport uses the Shake value computed in this same frame.
        this.updateViewPort();
    }

    //释放
    public void Dispose() {
        for (int i = 0; i < this.GamePictrue.length; i++) {
            this.GamePictrue[i].Dispose();
            this.GamePictrue[i] = null;
        }
        this.GamePictrue = null;
        this.flashSprite.Dispose();
        this.flashSprite = null;
        this.message.Dispose();
        this.message = null;
        this.TextChoice.Dispose();
        this.TextChoice = null;
        this.ButtonChoice.Dispose();
        this.ButtonChoice = null;

        this.viewport.Dispose();
        this.menu.Dispose();
        this.menu = null;
    }

    public void Clear() {
        for (OSprite picture : this.GamePictrue) {
            picture.opacity = 0;
            picture.visible = false;
            picture.SetBitmap(null);
        }
        this.ShakeInit();
        this.FlashInit();
        // Fresh choice objects start with waiting false and choiceIndex at -1, so no earlier pick
        // survives a clear.
        this.TextChoice.Dispose();
        this.ButtonChoice.Dispose();
        this.TextChoice = new CTextChoice();
        this.ButtonChoice = new CButtonChoice();
        this.flashSprite.opacity = 0;
        this.message.visible(false);
        this.message.MegboxClear();

        this.menu.SetVisible(false);
    }

    public void FadeOut() {
        for (int i = 0; i < this.GamePictrue.length; i++) {
            this.GamePictrue[i].FadeTo(0, 30);
        }
        // Calling CloseChoice on a choice that was never set up only clears its waiting flag and
        // empties an already empty list.
        this.TextChoice.CloseChoice();
        this.ButtonChoice.CloseChoice();
    }

    private void ShakeInit() {
        this.ShakePower = 0;
        this.ShakeSpeed = 0;
        this.ShakeDuration = 0;
        // Resets the direction to 1 so that a new shake first moves in the positive direction.
        this.ShakeDirection = 1;
        this.Shake = 0;
    }

    public void FlashInit() {
        this.FlashDuration = 0;
    }

    /**
     * Shake and ShakeDirection are left as they are, so a new shake continues from the current
     * offset. A duration of -1 makes the shake endless.
     */
    public void StartShack(int power, int speed, int duration) {
        this.ShakePower = power;
        this.ShakeSpeed = speed;
        this.ShakeDuration = duration;
    }

    public void StatFlash(OColor color, int duration) {
        // The zoom is screen size over the bitmap's 10 pixels. For example, a width of 800 gives
        // zoom_x 80.
        this.flashSprite.zoom_x = TempVar.GameWidth / 10.0f;
        this.flashSprite.zoom_y = TempVar.GameHeight / 10.0f;
        this.flashSprite.DrawRect(this.flashSprite.GetRect(), color);
        this.flashSprite.opacity = 255;
        this.flashSprite.visible = true;
        this.FlashDuration = duration;
    }

    public void UpdateShack() {
        int n;
        if (this.ShakeDuration >= 1 || this.Shake != 0 || this.ShakeDuration == -1) {
            // The step uses integer power*speed, scaled by a tenth and truncated. Power 5 and
            // speed 5 give 25/10 = 2.5, so 2 pixels per frame.
            n = (int) (this.ShakePower * this.ShakeSpeed * this.ShakeDirection / 10.0f);
            // Once the duration has reached 1 or less, a step that would cross zero snaps Shake to
            // 0, which ends the shake. Until that happens, the nonzero Shake keeps this branch
            // running.
            if (this.ShakeDuration != -1 && this.ShakeDuration <= 1 && this.Shake * (this.Shake + n) < 0) {
                this.Shake = 0;
            } else {
                this.Shake += n;
            }
            // The direction flips past twice the power. With power 5, it reverses once Shake goes
            // above 10 or below -10.
            if (this.Shake > this.ShakePower * 2) {
                this.ShakeDirection = -1;
            }
            if (this.Shake < -this.ShakePower * 2) {
                this.ShakeDirection = 1;
            }
            if (this.ShakeDuration >= 1) {
                this.ShakeDuration--;
            }
        }
    }

    private void updateFalsh() {
        if (this.FlashDuration >= 1) {
            int d = this.FlashDuration;
            // Each frame scales opacity by (d-1)/d. With duration 4 from 255 this gives 191, 127,
            // 63 and then 0 on the last frame.
            this.flashSprite.opacity = this.flashSprite.opacity * (d - 1) / d;
            this.FlashDuration--;
        }
    }

    public void updateViewPort() {
        // Each axis gets its own random sign per frame, so the picture jitters around the origin.
        // A Shake of 0 leaves both offsets at 0.
        int n = this.r.nextInt(10);
        this.viewport.ox = (n % 2 == 0) ? this.Shake : this.Shake * -1;
        n = this.r.nextInt(10);
        this.viewport.oy = (n % 2 == 0) ? this.Shake : this.Shake * -1;
    }

    public void SaveData(List<Byte> data) {
        this.SavePic(data);
        this.SaveMusic(data);
        this.SaveMsg(data);
    }

    public void SaveMsg(List<Byte> buffer) {
        if (this.message.Args == null) {
            // A 0 flag means no message. Otherwise the flag is 1, followed by the string count and
            // then each string.
            OWRFile.writeInt(0, buffer);
        } else {
            OWRFile.writeInt(1, buffer);
            OWRFile.writeInt(this.message.Args.length, buffer);
            for (int g = 0; g < this.message.Args.length; g++) {
                OWRFile.writeString(this.message.Args[g], buffer);
            }
        }
    }

    public void SaveMusic(List<Byte> buffer) {
        OWRFile.writeString(TempVar.system.BgmP, buffer);
        OWRFile.writeInt(TempVar.system.BgmV, buffer);
        OWRFile.writeString(TempVar.system.BgsP, buffer);
        OWRFile.writeInt(TempVar.system.BgsV, buffer);
    }

    public void SavePic(List<Byte> buffer) {
        for (int i = 0; i < this.GamePictrue.length; i++) {
            OSprite pic = this.GamePictrue[i];
            // The path comes from the sprite's e map, and an empty string is written when none is
            // stored. Zoom is kept as an integer times 100, so 1.5 becomes 150 and anything finer
            // than 0.01 is truncated.
            OWRFile.writeString((pic.e.get("path") == null) ? "" : (String) pic.e.get("path"), buffer);
            OWRFile.writeInt(pic.x, buffer);
            OWRFile.writeInt(pic.y, buffer);
            OWRFile.writeInt(pic.opacity, buffer);
            OWRFile.writeInt(pic.visible ? 1 : 0, buffer);
            OWRFile.writeInt((int) (pic.zoom_x * 100.0f), buffer);
            OWRFile.writeInt((int) (pic.zoom_y * 100.0f), buffer);
        }
    }

    public void LoadData(OWRFile data) {
        this.Clear();
        this.LoadPic(data);
        this.LoadMusic(data);
        // This order must match SaveData: pictures, then music, then message.
        this.LoadMsg(data);
    }

    public void LoadMsg(OWRFile data) {
        boolean isMsg = data.read_int32() != 0;
        if (isMsg) {
            String[] strs = new String[data.read_int32()];
            for (int i = 0; i < strs.length; i++) {
                strs[i] = data.read_string();
            }
            // Shows the saved message text again through Talk, with false as the second argument.
            this.message.Talk(strs, false);
        }
    }

    public void LoadMusic(OWRFile data) {
        // Kept where the play events keep them, so that the next save writes them again.
        TempVar.system.BgmP = data.read_string();
        TempVar.system.BgmV = data.read_int32();
        // Restarts the background music right away with the loaded path and volume. The background
        // sound is restarted the same way below.
        OAudio.StartBGM(TempVar.system.BgmP, TempVar.system.BgmV);
        TempVar.system.BgsP = data.read_string();
        TempVar.system.BgsV = data.read_int32();
        OAudio.StartBGS(TempVar.system.BgsP, TempVar.system.BgsV);
    }

    public void LoadPic(OWRFile data) {
        for (int i = 0; i < this.GamePictrue.length; i++) {
            OSprite pic = this.GamePictrue[i];
            String path = data.read_string();
            pic.SetBitmap(OBitmap.LoadBitamp(path));
            // Storing the path again means the next SavePic writes the same path.
            pic.e.put("path", path);
            pic.x = data.read_int32();
            pic.y = data.read_int32();
            pic.opacity = data.read_int32();
            pic.visible = data.read_int32() != 0;
            // Dividing by 100 undoes the scaling applied when saving, so 150 returns as 1.5.
            pic.zoom_x = data.read_int32() / 100.0f;
            pic.zoom_y = data.read_int32() / 100.0f;
        }
    }
}
