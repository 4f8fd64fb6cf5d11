package javay.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * Superclass of the suite's MIDlets: the host's MIDlet, under the name that the suite's classes
 * extend.
 */
public abstract class MIDhack extends MIDlet {
	}
