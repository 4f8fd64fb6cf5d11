/*
 * Shows a fixed list of seven boost names over a shared background image, lets the player cycle
 * through it with wrap-around, and pops up the matching description after each move. The image is
 * held on GameMain, so loadBackground must run before paint draws anything, and clearBackground
 * releases it when the menu closes. handleInput reads GameCanvas.lastKey, updates selected, and
 * requests a repaint after every key.
 */
import javax.microedition.lcdui.Graphics;

public class BoostMenu {
    String[] boostNames = {
        "Nh\u00e2n \u0111\u00f4i kinh nghi\u1ec7m",
        "Nh\u00e2n \u0111\u00f4i ti\u1ec1n",
        "Nh\u00e2n \u0111\u00f4i may m\u0103\u0301n",
        "Mua th\u00eam ti\u00ea\u0300n",
        "Nhanh cho\u0301ng t\u0103ng c\u00e2\u0301p",
        "Trang b\u1ecb cao c\u00e2\u0301p",
        "\u0110a\u0301 quy\u0301 cao c\u00e2\u0301p"
    };

    /**
     * Parallel to boostNames: index i of each array refers to the same boost, so both arrays must
     * keep the same length and order.
     */
    String[] boostDescriptions = {
        "#Gi\u00ea\u0301t qu\u00e1i nh\u00e2\u0323n kinh nghi\u1ec7m g\u1ea5p \u0111\u00f4i",
        "#Gi\u00ea\u0301t qu\u00e1i nh\u00e2\u0323n \u0111c s\u00f4\u0301 ti\u1ec1n g\u1ea5p \u0111\u00f4i",
        "#Gi\u00ea\u0301t qu\u00e1i r\u01a1i ra v\u1eadt ph\u1ea9m cao c\u00e2\u0301p h\u01a1n",
        "#C\u00f3 th\u1ec3 nh\u00e2\u0323n \u0111c 3000 xu",
        "#T\u0103ng th\u00eam 3 c\u1ea5p",
        "#Gi\u01b0\u0303a\u3010Trang b\u1ecb t\u00f4\u0301i cao\u3011Gia\u0301p Th\u00e2\u0300n Ki\u1ebfm va\u0300\u3010V\u0169 kh\u00ed t\u00f4\u0301i cao\u3011 Long Uuy\u00ean Ki\u1ebfm se\u0303 ng\u1eabu nhi\u00ean 1 th\u01b0\u0301",
        "#Ng\u1eabu nhi\u00ean nh\u00e2\u0323n \u0111c 1 vi\u00ean \u0111a\u0301 quy\u0301 cao c\u00e2\u0301p"
    };

    GameMain gameMain = null;
    /**
     * selected indexes both arrays. While subLevel is 0 the selection moves and the back key
     * closes the menu; above 0, movement is frozen and back only lowers subLevel.
     */
    int selected = 0, subLevel = 0, pageCounter = 0;

    public BoostMenu(GameMain gameMain) {
        this.gameMain = gameMain;
    }

    /**
     * Resets the selection to the first entry and loads the background only when none is held, so
     * reopening reuses an image that is already loaded.
     */
    public void loadBackground() {
        selected = 0;
        if (gameMain.background == null) gameMain.background = DrawUtil.loadImage(gameMain.background, "/UIbg.png");
    }

    public void paint(Graphics g) {
        // Nothing is drawn until loadBackground has supplied an image.
        if (gameMain.background == null) return;

        g.drawImage(gameMain.background, 0, 0, 0);
        DrawUtil.drawList(GameMain.canvas, boostNames, g, selected, 0, 0, GameMain.canvas.width, GameMain.canvas.height);

        GameMain.paintFrame(g, 0);
    }

    public void clearBackground() {
        gameMain.background = null;
    }

    public void handleInput() {
        switch (GameCanvas.lastKey) {
            case 1:
            case 4:
            case 512:
            case 2048:
                if (subLevel == 0) {
                    selected--;
                    // Wraps from the first entry to the last, e.g. 0 becomes 6 with seven names.
                    if (selected < 0)
                        selected = boostNames.length - 1;
                }

                // The popup is shown even when subLevel blocks movement, and then describes the
                // unchanged entry.
                gameMain.showPopup(boostDescriptions[selected], true);
                break;

            case 2:
            case 8:
            case 8192:
            case 32768:
                if (subLevel == 0) {
                    selected++;
                    if (selected > boostNames.length - 1)
                        selected = 0;
                }

                gameMain.showPopup(boostDescriptions[selected], true);
                break;

            case 16:
            case 32:
            case 4096:
                // The menu is closed before the unlock check, so confirming always leaves it; a
                // message follows only when BoostUnlocks reports the selected index as unlocked.
                gameMain.activeMenu = null;
                if(BoostUnlocks.isUnlocked(selected)){
                	StringBuffer sb = new StringBuffer("\u0111\u00e3 m\u1edf");
                	sb.append(boostNames[selected]);
                	gameMain.showMessage(sb.toString());
                }
                break;

            case 64:
                // At the top level, back frees the background, closes the menu and rebuilds the
                // game view; at deeper levels it only steps out one level.
                if (subLevel == 0) {
                    clearBackground();
                    gameMain.activeMenu = null;
                    gameMain.rebuild();
                } else {
                    subLevel--;
                }

                break;
        }

        GameMain.canvas.repaint();
    }
}
