/*
 * Callbacks for a UIHandler: an action with its event type, or a close.
 */
package com.hz.ui;

public interface UIListener {
	void processLayerAction(UIHandler handler, int eventType);
	void processLayerClose(UIHandler handler);
}
