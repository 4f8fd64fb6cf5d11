import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The game's full-screen canvas. Each key pressed is stored in lastKey as one bit (1 up, 2 down,
 * 4 left, 8 right, 16 fire, 32 left soft key, 64 right soft key, digit n as 1 << (n + 7)) and
 * handed to GameMain. A frame loop counts GameMain.frameCounter and repaints 25 times a second
 * until shutdown.
 */
public class GameCanvas extends Canvas implements Runnable {
	static int lastKey;
	static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	int width, height;
	GameMain main;
	private volatile boolean running = true;

	public GameCanvas(MIDlet midlet) {
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		GameMain.canvas = this;
		main = new GameMain();
		new Thread(this).start();
		}

	public void shutdown() {running = false;}

	public void run() {
		while (running) {
			GameMain.frameCounter++;
			repaint();
			try {
				Thread.sleep(40);
				}
			catch (InterruptedException e) {}
			}
		}

	protected void sizeChanged(int w, int h) {
		width = w;
		height = h;
		}

	protected void paint(Graphics g) {
		g.setFont(font);
		main.paint(g);
		}

	protected void keyPressed(int keyCode) {
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) lastKey = 1 << (keyCode - KEY_NUM0 + 7);
		else if (keyCode == -6) lastKey = 32;
		else if (keyCode == -7) lastKey = 64;
		else switch (getGameAction(keyCode)) {
			case UP: lastKey = 1; break;
			case DOWN: lastKey = 2; break;
			case LEFT: lastKey = 4; break;
			case RIGHT: lastKey = 8; break;
			case FIRE: lastKey = 16; break;
			default: return;
			}
		main.handleInput();
		}
	}
