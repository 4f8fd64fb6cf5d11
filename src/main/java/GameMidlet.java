/*
 * Creates one GameCanvas bound to this MIDlet and shows it when the MIDlet starts. On destroy it
 * calls the canvas's shutdown and ignores any exception it throws; pausing does nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMidlet extends MIDlet {
	static GameCanvas screen;
	Display display = null;

	public GameMidlet() {
		display = Display.getDisplay(this);
		screen = new GameCanvas(this);
		}

	protected void destroyApp(boolean unconditional)throws MIDletStateChangeException {
		try {
			screen.shutdown();
			} 
		catch(Exception e) {}
		}

	protected void pauseApp() {}

	protected void startApp()throws MIDletStateChangeException {display.setCurrent(screen);}
	}
