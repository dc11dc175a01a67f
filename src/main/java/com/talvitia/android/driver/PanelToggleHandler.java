/*
 * Shows the host notifier for a true BooleanMessage and hides it for false, returning null either
 * way.
 */
package com.talvitia.android.driver;

import java.util.List;

public class PanelToggleHandler extends AbstractQueryHandler {
	public List handle(BooleanMessage message) {
		if (message.value) {
			host.getNotifier().show();
		} else {
			host.getNotifier().hide();
		}
		return null;
	}

	@Override
	public List handle(ActionHandler handler) {
		return handle((BooleanMessage) handler);
	}
}
