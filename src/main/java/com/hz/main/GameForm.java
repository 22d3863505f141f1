package com.hz.main;

import com.hz.net.Message;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

/**
 * A system form shown over the game. waitForGameForm shows it and waits until backToGame; the
 * default logic answers OK with a Message (of the form's type) holding each text field's string,
 * in order, and Back with null.
 */
public class GameForm extends Form implements CommandListener {

	public static GameForm currentForm;
	private static final Object LOCK = new Object();

	public final int type;
	public Command cmdOK = new Command("Đồng ý", Command.OK, 1);
	public Command cmdBack = new Command("Trở về", Command.BACK, 2);
	public Command actionCmd;

	private Message result;
	private boolean finished;

	public GameForm(int type, String title) {
		super(title);
		this.type = type;
	}

	/** Adds cmdOK and cmdBack and makes the form its own command listener. */
	public void setListener() {
		addCommand(cmdOK);
		addCommand(cmdBack);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		actionCmd = c;
		logic();
	}

	public void logic() {
		Command action = actionCmd;
		actionCmd = null;
		if (action == cmdOK) {
			Message msg = new Message(type);
			for (int i = 0; i < size(); i++) {
				Item item = get(i);
				if (item instanceof TextField) {
					msg.putString(((TextField) item).getString());
				}
			}
			result = new Message(type, msg.toByteArray());
			backToGame();
		} else if (action == cmdBack) {
			result = null;
			backToGame();
		}
	}

	/** Puts the game canvas back, clears currentForm and wakes the waiter of this form. */
	public void backToGame() {
		if (GameCanvas.getInstance() != null) {
			Display.getDisplay(GameMIDlet.instance).setCurrent(GameCanvas.getInstance());
		}
		synchronized (LOCK) {
			if (currentForm == this) {
				currentForm = null;
			}
			finished = true;
			LOCK.notifyAll();
		}
	}

	/**
	 * Shows the form and waits until it goes back to the game; returns its answer (null for Back).
	 * Not for Android's main thread, which must stay free to answer the form.
	 */
	public static Message waitForGameForm(GameForm form) {
		synchronized (LOCK) {
			form.finished = false;
			form.result = null;
			currentForm = form;
		}
		Display.getDisplay(GameMIDlet.instance).setCurrent(form);
		synchronized (LOCK) {
			while (!form.finished) {
				try {
					LOCK.wait();
				} catch (InterruptedException e) {
					return null;
				}
			}
		}
		return form.result;
	}

	private static GameForm passwordForm(int type, String title, String[] labels) {
		GameForm form = new GameForm(type, title);
		for (int i = 0; i < labels.length; i++) {
			form.append(new TextField(labels[i], "", 16, TextField.ANY));
		}
		form.setListener();
		return form;
	}

	public static GameForm createSafeLockSetForm() {
		return passwordForm(11043, "Cài khóa an toàn", new String[] { "Mã an toàn" });
	}

	public static GameForm createSafeLockModifForm() {
		return passwordForm(11044, "Đổi mã an toàn", new String[] { "Mã cũ", "Mã mới" });
	}

	public static GameForm createSafeLockRemoveForm() {
		return passwordForm(11045, "Hủy khóa an toàn", new String[] { "Mã an toàn" });
	}

	public static GameForm createSafeLockVerifyForm() {
		return passwordForm(10009, "Nhập mã an toàn", new String[] { "Mã an toàn" });
	}
}
