package com.hz.main;

import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
	protected void startApp() {}
	protected void pauseApp() {}
	protected void destroyApp(boolean unconditional) {}
}
