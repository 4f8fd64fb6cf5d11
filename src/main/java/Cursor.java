import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The pointing cursor: a strip of 16 x 16 frames, one row of frames an action. It is drawn to the
 * right of the point it marks, centred on it vertically.
 */
public class Cursor {
    Image image;

    public Cursor(String path) {
        image = DrawUtil.loadImage(null, path);
    }

    public void draw(Graphics g, int x, int y, int action, int frame, boolean mirrored) {
        DrawUtil.drawFrame(g, image, x, y - 8, 16, 16, action * (image.getWidth() / 16) + frame, mirrored);
    }
}
