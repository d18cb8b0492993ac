/*
 * In-game menu scene. Init loads a background sprite and six button slots from the game-menu data,
 * and tags each slot by its position in a fixed tag array. Each frame, update checks the back key
 * first and then the buttons. A click plays the click sound and dispatches on the tag. Every
 * branch disposes the background and buttons before it assigns a new scene to TempVar.scene.
 */
package game.scene;

import game.data.DButton;
import game.data.DGameMenu;

import main.rbrs.OBitmap;
import main.rbrs.OButton;
import main.rbrs.OInput;
import main.rbrs.OSprite;
import main.rbrs.TempVar;

public class SMenu extends SBase {

    private OSprite backImage;

    private OButton[] buttons;

    private DGameMenu data;

    @Override
    public void Init() {
        data = TempVar.data.System.GameMenu;

        backImage = new OSprite();
        backImage.SetBitmap(OBitmap.LoadBitamp("Graphics/UI/" + data.backImage));
        backImage.SetLevel(9998);

        // Slot i takes tags[i], so the order here fixes each position's action; data.buttons needs
        // at least six entries or the loop below throws.
        String[] tags = {"Save", "Load", "Replay", "Auto", "System", "Back"};

        buttons = new OButton[tags.length];
        for (int i = 0; i < buttons.length; i++) {
            DButton button = TempVar.data.System.Buttons[data.buttons[i].index];
            // A slot whose normal or pressed image is nil stays null; updateButton and dispose
            // both skip null slots.
            if (!button.image01.IsNil() && !button.image02.IsNil()) {
                buttons[i] = new OButton(button.image01.name, button.image02.name, false);
                buttons[i].SetX(data.buttons[i].x);
                buttons[i].SetY(data.buttons[i].y);
                buttons[i].SetZ(9999);
                buttons[i].SetVisible(true);
                buttons[i].tag = tags[i];
            }
        }
    }

    /**
     * Back key and the Back button share this path: dispose, then return to the game scene.
     */
    private void cmdClose() {
        dispose();
        TempVar.scene = new SGame();
    }

    private void updateKey() {
        if (OInput.BackButton) {
            cmdClose();
        }
    }

    private void updateButton() {
        for (OButton button : buttons) {
            if (button != null) {
                button.update();
                if (button.IsClick()) {
                    TempVar.data.System.SEClick.Play();
                    buttonClick(button);
                }
            }
        }
    }

    private void buttonClick(OButton button) {
        if (button.tag.equals("Save")) {
            dispose();
            // Save also fades out the message box; it differs from Load only in the second SFile
            // argument.
            TempVar.canvas.message.MsgboxFadeOut();
            TempVar.scene = new SFile(false, true);
        } else if (button.tag.equals("Load")) {
            dispose();
            TempVar.scene = new SFile(false, false);
        } else if (button.tag.equals("Replay")) {
            dispose();
            TempVar.scene = new SReplay();
        } else if (button.tag.equals("Auto")) {
            dispose();
            // Auto flips the shared auto-run flag and goes straight back to the game scene.
            TempVar.system.autoRun = !TempVar.system.autoRun;
            TempVar.scene = new SGame();
        } else if (button.tag.equals("System")) {
            dispose();
            TempVar.scene = new SSystem(false);
        } else if (button.tag.equals("Back")) {
            cmdClose();
        }
    }

    @Override
    public void update() {
        updateKey();
        updateButton();
    }

    @Override
    public void dispose() {
        backImage.Dispose();
        for (OButton button : buttons) {
            if (button != null) {
                button.Dispose();
            }
        }
    }
}
