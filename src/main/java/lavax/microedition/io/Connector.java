package lavax.microedition.io;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Opens connections for the suite by handing on to the host's Connector. The mode is the host's:
 * 1 READ, 2 WRITE, 3 READ_WRITE.
 */
public class Connector {
	public static Connection open(String url, int mode) throws IOException {
		return javax.microedition.io.Connector.open(url, mode);
		}
	}
