/*
 * Drives the RMSBackup MIDlet through the Phone harness. Each test starts it with Phone.start,
 * presses its commands by label with Phone.command, and then checks two things: the displayable
 * that Phone.current returns, and whether MIDletBridge still runs RMSBackup. The first test writes
 * stores, backs them up to RpgMenus.rms on Phone.CARD and restores them after a fresh start.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class RMSBackupTest {
    @Test
    public void restoreGivesBackTheStoresOfABackupWithTheirIds() throws Exception {
        // Removes an archive left by an earlier run, so the exists check after Backup proves this
        // run wrote it.
        new File(Phone.CARD, "RpgMenus.rms").delete();
        Phone.start("RMSBackup");
        RecordStore save = RecordStore.openRecordStore("save", true);
        save.addRecord("one".getBytes(), 0, 3);
        save.addRecord("two".getBytes(), 0, 3);
        save.addRecord("three".getBytes(), 0, 5);
        // Leaves a gap at id 2, so the restore must keep record ids rather than renumber: 4 as
        // next id, 2 records, id 2 invalid.
        save.deleteRecord(2);
        save.closeRecordStore();
        RecordStore options = RecordStore.openRecordStore("options", true);
        // A zero-length record checks that empty records survive the round trip; the last
        // assertion expects size 0.
        options.addRecord(new byte[0], 0, 0);
        options.closeRecordStore();
        Phone.command(Phone.current(), "Backup");
        assertFalse("quits", MIDletBridge.getCurrentMIDlet() instanceof RMSBackup);
        assertTrue(new File(Phone.CARD, "RpgMenus.rms").exists());

        // A new start has empty stores; the one made here is replaced by the archive's.
        Phone.start("RMSBackup");
        RecordStore changed = RecordStore.openRecordStore("save", true);
        // In the fresh store this is record 1; after Restore, record 1 must read "one" again.
        changed.addRecord("new".getBytes(), 0, 3);
        changed.closeRecordStore();
        Phone.command(Phone.current(), "Restore");
        assertFalse("quits", MIDletBridge.getCurrentMIDlet() instanceof RMSBackup);
        save = RecordStore.openRecordStore("save", false);
        assertEquals(4, save.getNextRecordID());
        assertEquals(2, save.getNumRecords());
        assertArrayEquals("one".getBytes(), save.getRecord(1));
        assertArrayEquals("three".getBytes(), save.getRecord(3));
        try {
            save.getRecord(2);
            fail("the deleted record stays deleted");
        } catch (InvalidRecordIDException expected) {
        }
        assertEquals(0, RecordStore.openRecordStore("options", false).getRecordSize(1));
    }

    @Test
    public void aPathThatCannotBeOpenedShowsTheExceptionAndStays() throws Exception {
        Phone.start("RMSBackup");
        Form form = (Form) Phone.current();
        ((TextField) form.get(0)).setString("/no-such-root/x.rms");
        Phone.command(form, "Restore");
        assertTrue(((Alert) Phone.current()).getString().length() > 0);
        // The form still takes commands while the alert from Restore is showing.
        Phone.command(form, "Backup");
        assertTrue(((Alert) Phone.current()).getString().length() > 0);
        // A failed backup or restore leaves the MIDlet running.
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof RMSBackup);
    }

    @Test
    public void aboutShowsItsAlertAndExitQuits() throws Exception {
        Phone.start("RMSBackup");
        Form form = (Form) Phone.current();
        Phone.command(form, "About");
        assertEquals("About", ((Alert) Phone.current()).getTitle());
        Phone.command(form, "Exit");
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof RMSBackup);
    }
}
