/*
 * Drives GameMain's own menu through Phone's keys and checks the fields it sets: which screen each
 * entry opens and how back closes it, how a message, popup and notice treat keys and time, how
 * marked-up text wraps and colours, and that destroying the MIDlet stops the frame loop.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameMenuTest {
    @Test
    public void eachMenuEntryOpensItsScreenAndBackReturnsToTheMenu() throws Exception {
        GameMain game = Phone.startGame();
        Phone.press(Phone.FIRE);
        assertNotNull(game.tradeScreen);
        assertNotNull(game.background);
        Phone.press(Phone.BACK);
        assertNull(game.tradeScreen);
        // the one-kind shop opens on its variants, so it closes with a second back
        Phone.press(Phone.DOWN, Phone.FIRE, Phone.BACK);
        assertNotNull(game.tradeScreen);
        Phone.press(Phone.BACK);
        assertNull(game.tradeScreen);
        // Entry 2 is BAG, so the shop screen opens with group -1.
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertNotNull(game.tradeScreen);
        Phone.press(Phone.BACK);
        assertNull(game.tradeScreen);
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertTrue(game.skillsOpen);
        // BACK is key code -7, which GameCanvas stores as 64, the key that skillInput closes the
        // tree on.
        Phone.press(Phone.BACK);
        assertFalse(game.skillsOpen);
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertNotNull(game.activeMenu);
        // the boost menu's back releases the background
        Phone.press(Phone.BACK);
        assertNull(game.activeMenu);
        assertNull(game.background);
        // From entry 4, (4 + 1) % 5 wraps DOWN back to entry 0.
        Phone.press(Phone.DOWN);
        assertEquals(0, game.selected);
    }

    @Test
    public void aMessageTakesTheKeyThatClosesItAndAPopupPassesItOn() throws Exception {
        GameMain game = Phone.startGame();
        game.showMessage("$a/");
        // A message swallows the key that closes it, so selected stays 0; the popup below passes
        // DOWN on and moves selected to 1.
        Phone.press(Phone.DOWN);
        assertFalse(game.isInfoOpen);
        assertEquals(0, game.selected);
        game.showPopup("#b/", true);
        Phone.press(Phone.DOWN);
        assertFalse(game.isInfoOpen);
        assertEquals(1, game.selected);
        game.showNotice("*c/");
        // A notice closes 50 frames after it opens, about 2 s at 40 ms a frame. Only paint checks
        // that time, so each empty press paints, for at most 5 s.
        for (int i = 0; i < 50 && game.isInfoOpen; i++) {
            Thread.sleep(100);
            Phone.press();
        }
        assertFalse("a notice times out", game.isInfoOpen);
    }

    @Test
    public void markupWrapsToTheWidthAndKeepsItsColourAcrossLines() throws Exception {
        Phone.startGame();
        String[] lines = DrawUtil.wrapText("x&$abcdefghijklmnop/ y", 40, GameMain.canvas);
        assertEquals("x", lines[0]);
        assertTrue(lines.length > 2);
        for (int i = 1; i < lines.length - 1; i++) {
            assertTrue(lines[i], lines[i].startsWith("$") && lines[i].endsWith("/"));
            assertTrue(GameCanvas.font.stringWidth(lines[i].substring(1, lines[i].length() - 1)) <= 40);
        }
        assertTrue(lines[lines.length - 1].endsWith("/ y"));

        Image image = Image.createImage(60, 20);
        // A plainColour of 0 takes the colour of g, which is black on a new image's Graphics, and
        // '#' switches to MARK_COLOURS[1], so both colours reach the pixels.
        DrawUtil.drawText(GameMain.canvas, image.getGraphics(), "WW#WW", 0, 0, 0x000000);
        int[] pixels = new int[60 * 20];
        image.getRGB(pixels, 0, 60, 0, 0, 60, 20);
        boolean black = false, green = false;
        for (int i = 0; i < pixels.length; i++) {
            black |= (pixels[i] & 0xFFFFFF) == 0x000000;
            green |= (pixels[i] & 0xFFFFFF) == DrawUtil.MARK_COLOURS[1];
        }
        assertTrue(black && green);
    }

    @Test
    public void closingTheGameEndsItsFrameLoop() throws Exception {
        Phone.startGame();
        int start = GameMain.frameCounter;
        Thread.sleep(200);
        assertTrue(GameMain.frameCounter > start);
        MIDletBridge.getMIDletAccess().destroyApp(true);
        // This wait outlasts the loop's 40 ms sleep, so a pass already under way finishes counting
        // before stopped is read.
        Thread.sleep(100);
        int stopped = GameMain.frameCounter;
        Thread.sleep(200);
        assertEquals(stopped, GameMain.frameCounter);
    }
}
