package com.hz.ui;

import com.hz.main.SafeLock;

/**
 * The game's shared window listener. A choice menu closes on any choice or back; the entry with
 * action -1 only closes. Menu type 37 runs the safe-lock menu action, type 61 stores the chosen
 * question in the parent window's SafeLock.
 */
public class UIAction implements UIListener {

	public static final int MENU_SAFE_LOCK = 37;
	public static final int MENU_SAFE_LOCK_QUESTION = 61;

	private static final UIAction instance = new UIAction();

	public static UIAction getUIActionInstance() {
		return instance;
	}

	public void processLayerAction(UIHandler handler, int eventType) {
		if (eventType == UIHandler.EVENT_BACK) {
			handler.close();
			return;
		}
		if (eventType != UIHandler.EVENT_CHOICE) {
			return;
		}
		int index = handler.getChoiceIndex();
		if (index < 0) {
			return;
		}
		int action = handler.getChoiceAction(index);
		handler.close();
		if (action == -1) {
			return;
		}
		switch (handler.getType()) {
		case MENU_SAFE_LOCK:
			SafeLock.handlerLockMenuAction(action);
			break;
		case MENU_SAFE_LOCK_QUESTION:
			UIHandler parent = handler.parent;
			if (parent != null && parent.getUIObject() != null
					&& parent.getUIObject().object instanceof SafeLock) {
				((SafeLock) parent.getUIObject().object).selectindex = (byte) action;
			}
			break;
		}
	}

	public void processLayerClose(UIHandler handler) {
	}
}
