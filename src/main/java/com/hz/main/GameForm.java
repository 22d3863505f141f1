package com.hz.main;

import com.hz.net.Message;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class GameForm extends Form implements CommandListener {
	public static GameForm currentForm;
	public Command actionCmd;
	public Command cmdBack;
	public Command cmdOK;
	public GameForm(int p0, String p1) { super(p1);}
	public static GameForm createSafeLockModifForm() { return null; }
	public static GameForm createSafeLockRemoveForm() { return null; }
	public static GameForm createSafeLockSetForm() { return null; }
	public static GameForm createSafeLockVerifyForm() { return null; }
	public static Message waitForGameForm(GameForm p0) { return null; }
	public void backToGame() {}
	public void commandAction(Command p0, Displayable p1) {}
	public void setListener() {}
}
