import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Drawing helpers shared by the screens. Text markup: '$', '#' and '*' begin a coloured run, '/'
 * ends it and '&' breaks the line.
 */
public class DrawUtil {
    /** Fill colours of panel styles 0 to 3. Style -1 leaves the panel unfilled. */
    static final int[] PANEL_COLOURS = {0x5A3A1A, 0xC8B48C, 0xE6D7B4, 0xF5ECD7};
    static final String MARKS = "$#*";
    static final int[] MARK_COLOURS = {0xB05A00, 0x007A00, 0xC00000};
    static final int[] NUMBER_COLOURS = {0xFFFFFF, 0x60FF60, 0x60C0FF, 0xFFD040};
    static final String[] CONFIRM_OPTIONS = {"Kh\u00f4ng", "C\u00f3"};

    /** Gives back image when it is loaded already, else loads the resource (null if it can't). */
    public static Image loadImage(Image image, String path) {
        if (image != null) return image;
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** Draws the entries centred in the area, the selected one on a panel. */
    public static void drawList(GameCanvas canvas, String[] items, Graphics g, int selected, int x, int y, int w, int h) {
        int lh = GameCanvas.font.getHeight() + 6;
        int top = y + (h - items.length * lh) / 2;
        for (int i = 0; i < items.length; i++) {
            if (i == selected) drawPanel(g, x + 20, top + i * lh, w - 40, lh, true, 3);
            g.setColor(i == selected ? 0x000000 : 0xFFFFFF);
            g.drawString(items[i], x + w / 2, top + i * lh + 3, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /** Reads count comma-separated numbers. */
    public static int[] parseIntArray(String text, int count) {
        int[] values = new int[count];
        int start = 0;
        for (int i = 0; i < count; i++) {
            int end = text.indexOf(',', start);
            if (end < 0) end = text.length();
            values[i] = Integer.parseInt(text.substring(start, end).trim());
            start = end + 1;
        }
        return values;
    }

    public static boolean intersects(int x, int y, int w, int h, int x2, int y2, int w2, int h2) {
        return x < x2 + w2 && x2 < x + w && y < y2 + h2 && y2 < y + h;
    }

    /** Draws a number in the colour of its style, over a shadow when shadowed is true. */
    public static void drawNumber(Graphics g, int x, int y, String number, int style, boolean shadowed) {
        if (shadowed) {
            g.setColor(0x000000);
            g.drawString(number, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(NUMBER_COLOURS[style % NUMBER_COLOURS.length]);
        g.drawString(number, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** A bevelled box, lit from the top left when raised, filled unless fill is -1. */
    public static void drawBox(Graphics g, int x, int y, int w, int h, boolean raised, int fill) {
        if (fill != -1) {
            g.setColor(fill);
            g.fillRect(x, y, w, h);
        }
        g.setColor(raised ? 0xFFFFFF : 0x404040);
        g.drawLine(x, y, x + w - 1, y);
        g.drawLine(x, y, x, y + h - 1);
        g.setColor(raised ? 0x404040 : 0xFFFFFF);
        g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
        g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
    }

    /** Draws frame number frame of a strip of w x h frames, row by row, mirrored if asked. */
    public static void drawFrame(Graphics g, Image image, int x, int y, int w, int h, int frame, boolean mirrored) {
        int perRow = image.getWidth() / w;
        g.drawRegion(image, frame % perRow * w, frame / perRow * h, w, h, mirrored ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** A panel of the given style, sunk into the screen (slots) or raised (frames). */
    public static void drawPanel(Graphics g, int x, int y, int w, int h, boolean sunk, int style) {
        drawBox(g, x, y, w, h, !sunk, style < 0 ? -1 : PANEL_COLOURS[style]);
    }

    public static void drawSprite(Graphics g, Image image, int x, int y, int w, int h, int frame) {
        drawFrame(g, image, x, y, w, h, frame, false);
    }

    /**
     * Splits marked-up text into lines no wider than width, at '&' and where a line is full. A
     * coloured run cut by a line end is closed there and opened again on the next line.
     */
    public static String[] wrapText(String text, int width, GameCanvas canvas) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        int lineWidth = 0;
        char mark = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int charWidth = GameCanvas.font.charWidth(c);
            boolean full = c != '/' && MARKS.indexOf(c) < 0 && lineWidth + charWidth > width && lineWidth > 0;
            if (c == '&' || full) {
                if (mark != 0) line.append('/');
                lines.addElement(line.toString());
                line = new StringBuffer();
                lineWidth = 0;
                if (mark != 0) line.append(mark);
                if (c == '&') continue;
            }
            if (c == '/') mark = 0;
            else if (MARKS.indexOf(c) >= 0) mark = c;
            else lineWidth += charWidth;
            line.append(c);
        }
        lines.addElement(line.toString());
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /** Draws one line of marked-up text. Plain text takes plainColour, or the colour of g if it is 0. */
    public static void drawText(GameCanvas canvas, Graphics g, String line, int x, int y, int plainColour) {
        int plain = plainColour != 0 ? plainColour : g.getColor();
        g.setColor(plain);
        int start = 0;
        for (int i = 0; i <= line.length(); i++) {
            int mark = i < line.length() ? MARKS.indexOf(line.charAt(i)) : -1;
            if (i < line.length() && mark < 0 && line.charAt(i) != '/') continue;
            g.drawSubstring(line, start, i - start, x, y, Graphics.TOP | Graphics.LEFT);
            x += GameCanvas.font.substringWidth(line, start, i - start);
            g.setColor(mark >= 0 ? MARK_COLOURS[mark] : plain);
            start = i + 1;
        }
    }

    /**
     * Draws text on a panel across the screen, centred or at the top, with room for extraLines
     * more below it. Gives the left edge of the text and the top of the first extra line.
     */
    static int[] drawTextPanel(GameCanvas canvas, Graphics g, String text, boolean atTop, int extraLines) {
        String[] lines = wrapText(text, canvas.width - 30, canvas);
        int lh = GameCanvas.font.getHeight() + 2;
        int h = (lines.length + extraLines) * lh + 10;
        int y = atTop ? 10 : (canvas.height - h) / 2;
        drawPanel(g, 10, y, canvas.width - 20, h, false, 3);
        g.setColor(0x000000);
        for (int i = 0; i < lines.length; i++) drawText(canvas, g, lines[i], 15, y + 5 + i * lh, 0);
        return new int[] {15, y + 5 + lines.length * lh};
    }

    /**
     * A confirm dialog: the text, then option 0 (no) and option 1 (yes, the one that carries out
     * the action). Gives the cursor's point beside the chosen option.
     */
    public static int[] drawTooltip(GameMain main, String text, Graphics g, int cursor) {
        int[] at = drawTextPanel(GameMain.canvas, g, text, false, 1);
        int[] point = null;
        for (int i = 0; i < CONFIRM_OPTIONS.length; i++) {
            int x = at[0] + 20 + i * (GameMain.canvas.width / 3);
            g.setColor(0x000000);
            g.drawString(CONFIRM_OPTIONS[i], x, at[1], Graphics.TOP | Graphics.LEFT);
            if (i == cursor) point = new int[] {x + GameCanvas.font.stringWidth(CONFIRM_OPTIONS[i]) + 2, at[1] + main.lineHeight / 2};
        }
        return point;
    }
}
