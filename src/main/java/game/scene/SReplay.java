/*
 * Message-log scene. Init builds a background, a close button and a viewport-sized text sprite,
 * flattens the stored replay log into display lines and starts scrolled to the end. update tries
 * the back key, then a touch drag on the text, then the close button, and only the first that acts
 * runs in a frame. Leaving disposes the scene and returns to the custom UI scene in
 * TempVar.CUIFromIndex, or to the game scene when that is -1. dispose fades the message box back
 * in, undoing the fade-out in Init.
 */
package game.scene;

import android.graphics.Bitmap;

import game.canvas.CMessage;
import game.data.DButton;
import game.data.DReplay;

import java.util.ArrayList;
import java.util.List;

import main.rbrs.OBitmap;
import main.rbrs.OButton;
import main.rbrs.OInput;
import main.rbrs.OSprite;
import main.rbrs.TempVar;

public class SReplay extends SBase {

    private OSprite backimage;
    private OButton closebutton;
    private DReplay data;

    private OSprite text;
    private List<String> str;
    private int maxline;
    private int startline;

    private int textheigth;
    private int maxnum;

    @Override
    public void Init() {
        TempVar.canvas.message.MsgboxFadeOut();
        data = TempVar.data.System.Replay;

        backimage = new OSprite();
        if (!data.backImage.IsNil()) {
            backimage.SetBitmap(OBitmap.LoadBitamp("Graphics/UI/" + data.backImage));
        } else {
            // With no image set, an empty 10×10 ALPHA_8 bitmap is used so the sprite still has
            // one.
            backimage.SetBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ALPHA_8));
        }
        backimage.SetLevel(6000);

        DButton button = TempVar.data.System.Buttons[data.closeButton.index];
        // Concatenating with "" turns the image fields into the name strings OButton takes.
        closebutton = new OButton("" + button.image01, "" + button.image02, false);
        closebutton.SetZ(6003);
        closebutton.SetX(data.closeButton.x);
        closebutton.SetY(data.closeButton.y);
        closebutton.SetVisible(true);

        text = new OSprite();
        text.SetBitmap(Bitmap.createBitmap(data.viewport.width, data.viewport.height, Bitmap.Config.ARGB_4444));
        text.paint.setColor(TempVar.data.System.FontUiColor.GetColor());
        text.x = data.viewport.x;
        text.y = data.viewport.y;
        text.SetLevel(6002);

        str = makeText();
        // Line height is the font height of the "|" glyph.
        textheigth = TempVar.gm.font.GetHeight("|");

        // Whole lines that fit, for example a 300-pixel viewport with 24-pixel lines gives 12.
        maxnum = text.height / textheigth;

        // Highest start line that still fills the view: 30 lines with 12 visible gives 18, and
        // fewer lines than fit gives 0. Starting there shows the newest entries.
        maxline = Math.max(str.size() - maxnum, 0);
        startline = maxline;

        updateText();
    }

    /*
     * 转载文本
     */
    private List<String> makeText() {
        List<String> replay = TempVar.system.replay.replay;

        // An empty log gives an empty list, so maxline is 0 and updateText draws nothing.
        if (replay.size() <= 0) {
            return new ArrayList<>();
        } else {
            List<String> s = new ArrayList<>();
            for (int i = 0; i < replay.size(); i++) {
                // The regex matches a literal backslash followed by N or n, so one log entry
                // holding such a break becomes several display lines.
                String[] msg = replay.get(i).split("\\\\[Nn]");
                for (int j = 0; j < msg.length; j++) {
                    s.add(CMessage.TextAnalysisNull(msg[j]));
                }
            }
            return s;
        }
    }

    /*
     * 刷新文本
     */
    private void updateText() {
        List<String> textold = new ArrayList<>();
        // Draws maxnum + 1 lines from startline, trimmed to the last index; with an empty list,
        // last is -1 and nothing is drawn.
        int last = startline + maxnum;
        if (last > str.size() - 1) {
            last = str.size() - 1;
        }
        for (int i = startline; i <= last; i++) {
            textold.add(str.get(i));
        }

        text.Clear();
        text.DrawTextList(textold, 0, 0, TempVar.data.System.FontUiColor);
    }

    @Override
    public void update() {
        // A back-key exit or a drag consumes the frame, so the close button is checked only when
        // neither happened.
        if (!updateKey()) {
            if (!updateMove()) {
                updateButton();
            }
        }
    }

    private boolean updateKey() {
        boolean hit = false;
        if (OInput.BackButton) {
            backScene();
            hit = true;
        }

        return hit;
    }

    private void backScene() {
        dispose();
        if (TempVar.CUIFromIndex != -1) {
            TempVar.scene = new SCUI(TempVar.CUIFromIndex);
        } else {
            TempVar.scene = new SGame();
        }
    }

    private void updateButton() {
        if (closebutton.IsClick()) {
            backScene();
        }
    }

    private boolean updateMove() {
        boolean moved = false;
        if (OInput.OnTouchMove) {

            if (text.IsSelected()) {
                // Dragging 10 pixels upward (TouchDY 100, TouchY 90) gives 10 / 4 = 2 lines
                // forward; integer division truncates toward zero, so -7 gives -1.
                int lines = (int) (OInput.TouchDY - OInput.TouchY) / 4;
                startline += lines;
                // Clamped to 0..maxline so the window never starts past the last full page.
                if (startline >= maxline) {
                    startline = maxline;
                }
                if (startline <= 0) {
                    startline = 0;
                }
                updateText();
                // Moves the drag origin by the lines applied, so a slow drag's pixels add up.
                OInput.TouchDY -= lines * 4;
                moved = true;
            }
        }
        return moved;
    }

    @Override
    public void dispose() {
        TempVar.canvas.message.MsgboxFadeIn();
        backimage.Dispose();
        closebutton.Dispose();
        text.Dispose();
    }
}
