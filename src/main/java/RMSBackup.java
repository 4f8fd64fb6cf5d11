/*
 * Backs up every record store of this MIDlet suite to one file through FileConnection, and
 * restores the stores from that file, using commands on a form that holds the file path. The
 * archive holds a marker int and the store count. Then, for each store, it holds the name, the
 * next record ID and one entry per ID from 1 up: the ID, a '+' or '-' flag and, for '+', the
 * length and the bytes. A finished action quits the MIDlet; an exception shows its message in an
 * alert over the form.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class RMSBackup extends MIDlet implements CommandListener {
	/**
	 * Written first by store and compared by restore; a file that starts with any other int is
	 * read no further.
	 */
	private static final int VERSION=0x524D5300; // "RMS\0"

	private Display display;
	private Form form;
	private Command commandExit = new Command( "Exit", Command.EXIT, 0 );
	private Command commandAbout = new Command( "About", Command.ITEM, 0 );
	private Command commandBackup = new Command( "Backup", Command.ITEM, 0 );
	private Command commandRestore = new Command( "Restore", Command.ITEM, 0 );
	private TextField archive;

	public RMSBackup() {
		display = Display.getDisplay( this );
		form = new Form( "RMSBackup" );
		form.addCommand( commandExit );
		form.addCommand( commandAbout );
		form.addCommand( commandBackup );
		form.addCommand( commandRestore );
		form.setCommandListener(this);
		archive = new TextField( "Archive:", "/e:/"+getAppProperty("MIDlet-Name")+".rms", 255, TextField.ANY );
		form.append(archive);
		}

	public void startApp()				{display.setCurrent( form );}

	public void pauseApp()				{}

	public void destroyApp( boolean unconditional )	{}

	private void quitApp() {
		destroyApp( false );
		notifyDestroyed();
		}

	public void commandAction( Command c, Displayable d ) {
		if ( c == commandExit ) quitApp();
		else if ( c == commandBackup ) store();
		else if ( c == commandRestore ) restore();
		else if ( c == commandAbout ) {
			Alert alert = new Alert( "About" );
			alert.setTimeout( Alert.FOREVER );
			alert.setString( "RMSBackuper\r\nIvan Sample\r\nt. Exampleton, 2007" );
			display.setCurrent( alert, form );
			}
		}

	private void store() {
		try {
			// An existing file is deleted first, so create() succeeds and no old bytes are left past
			// the new end.
			FileConnection conn = (FileConnection) Connector.open("file://"+archive.getString(),Connector.READ_WRITE);
			if (conn.exists()) conn.delete();
			conn.create();
			DataOutputStream dos = conn.openDataOutputStream();
			dos.writeInt(VERSION);
			String[] stores=RecordStore.listRecordStores();
			if (stores!=null) {
				dos.writeInt(stores.length);
				for (int i=0;i<stores.length;i++) {
					// Opened with create false, since each name comes from listRecordStores.
					RecordStore rsOut=RecordStore.openRecordStore(stores[i], false);
					dos.writeUTF(rsOut.getName());
					// Every ID from 1 up to below getNextRecordID gets an entry, deleted ones
					// included, so restore can rebuild the same numbering; nextID 4 with record 2
					// deleted gives entries 1+, 2-, 3+.
					int nextID=rsOut.getNextRecordID();
					dos.writeInt(nextID);
					for (int j=1;j<nextID;j++) {
						try {
							byte[] rec=new byte[rsOut.getRecordSize(j)];
							rsOut.getRecord(j, rec, 0);
							dos.writeInt(j);
							dos.writeChar('+');
							dos.writeInt(rec.length);
							dos.write(rec);
							rec=null;
							}
						catch (Exception e) {
							// missing or deleted record
							dos.writeInt(j);
							dos.writeChar('-');
							}
						}
					rsOut.closeRecordStore();
					}
				}
			else {
				dos.writeInt(0);
				}
			dos.close();
			conn.close();
			quitApp();
			}
		catch (Exception e) {
			Alert alert = new Alert( "Exception:" );
			alert.setTimeout( Alert.FOREVER );
			alert.setString( e.getMessage() );
			display.setCurrent( alert, form );
			}
		}

	private void restore() {
		try {
			FileConnection conn = (FileConnection)Connector.open("file://"+archive.getString(), Connector.READ);
			DataInputStream dis = conn.openDataInputStream();
			// With a mismatched marker nothing is restored, but the file is still closed and the
			// MIDlet quits.
			if (dis.readInt()==VERSION) 
			{
			int stores=dis.readInt();
			for (int i=0;i<stores;i++) {
				String name=dis.readUTF();
				// The old store is dropped first, so the new one starts at ID 1 and the
				// placeholders below get IDs 1, 2, 3 in step with j.
				try { RecordStore.deleteRecordStore(name); } catch (RecordStoreNotFoundException e) {}
				RecordStore rsIn=RecordStore.openRecordStore(name, true);
				int nextID=dis.readInt();
				for (int j=1;j<nextID;j++) {
					// Each entry's ID and flag are read in the order store wrote them.
					int id=dis.readInt();
					char flag=dis.readChar();
					// add a placeholder so record IDs stay the same as in the archive
					int recordID=rsIn.addRecord(null, 0, 0);
					// A '-' entry's placeholder is deleted again, which leaves a gap at that ID as
					// in the saved store.
					if (flag=='+') {
						byte[] rec=new byte[dis.readInt()];
						dis.readFully(rec);
						rsIn.setRecord(recordID, rec, 0, rec.length);
						}
					else rsIn.deleteRecord(recordID);
					}
				rsIn.closeRecordStore();
				}
			}
			dis.close();
			conn.close();
			quitApp();
			}
		catch (Exception e) {
			Alert alert = new Alert( "Exception:" );
			alert.setTimeout( Alert.FOREVER );
			alert.setString( e.getMessage() );
			display.setCurrent( alert, form );
			}
		}
}
