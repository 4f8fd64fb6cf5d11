/*
 * Boots a MIDlet in the headless emulator and feeds it input. start or startGame must run first.
 * press and command then go through the emulator's DisplayAccess, and paint renders GameMain into
 * an offscreen 240 x 320 image on the emulator's event thread, so a press returns only after the
 * key has been handled.
 */
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts a MIDlet of the suite in MicroEmulator's Headless host, as the emulator starts it, and
 * drives it with keys and commands. The suite's attributes come from a JAD that it writes.
 */
class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, BACK = -7;
    static final File CARD = new File(System.getProperty("user.home"), ".microemulator/filesystem/e:");
    private static Graphics screen;

    static MIDlet start(String className) throws Exception {
        // A MIDlet left running by an earlier test is destroyed, so each test starts from a fresh
        // one.
        if (MIDletBridge.getMIDletAccess() != null) MIDletBridge.getMIDletAccess().destroyApp(true);
        CARD.mkdirs();
        File jad = new File("target/suite.jad");
        FileWriter writer = new FileWriter(jad);
        writer.write("MIDlet-Name: RpgMenus\n");
        writer.close();
        Headless.main(new String[] {"--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem",
            "--resizableDevice", "240", "320", className, "--propertiesjad", jad.getPath()});
        // Polls up to 250 times at 20 ms, about 5 s, for the MIDlet to set a current Displayable.
        for (int i = 0; i < 250 && current() == null; i++) Thread.sleep(20);
        return MIDletBridge.getCurrentMIDlet();
    }

    static GameMain startGame() throws Exception {
        start("GameMidlet");
        // Matches the 240 x 320 device given to Headless, so paint() draws into a screen-sized
        // image.
        screen = Image.createImage(240, 320).getGraphics();
        return GameMidlet.screen.main;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /**
     * Presses each key on the game's canvas and waits until the emulator has handed it on, then
     * paints a frame. With no key it only paints.
     */
    static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            display().keyPressed(key);
            display().keyReleased(key);
            paint();
        }
        paint();
    }

    private static void paint() throws InterruptedException {
        final CountDownLatch painted = new CountDownLatch(1);
        final RuntimeException[] failure = new RuntimeException[1];
        // callSerially runs after the key events queued before it, so the latch reaching zero
        // shows that both the key and the paint are done.
        display().getDisplay().callSerially(new Runnable() {
            public void run() {
                try {
                    GameMidlet.screen.main.paint(screen);
                } catch (RuntimeException e) {
                    failure[0] = e;
                }
                painted.countDown();
            }
        });
        painted.await(5, TimeUnit.SECONDS);
        // A paint failure caught on the event thread is thrown again here, so it fails the test
        // instead of being lost.
        if (failure[0] != null) throw failure[0];
    }

    static void command(Displayable on, String label) throws Exception {
        // Displayable's command list is reached by reflection, and each command whose label
        // matches is fired.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector list = (Vector) commands.invoke(on);
        for (int i = 0; i < list.size(); i++)
            if (((Command) list.elementAt(i)).getLabel().equals(label)) display().commandAction((Command) list.elementAt(i), on);
    }
}
