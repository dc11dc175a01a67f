package com.talvitia.android.driver;

import java.util.List;

public class EmptyPanelHandler extends AbstractQueryHandler {
	public List handle(NoopAction message) {
		return null;
	}

	@Override
	public List handle(ActionHandler handler) {
		// Does nothing and returns null; a handler that is not an NoopAction throws
		// ClassCastException.
		return handle((NoopAction) handler);
	}
}
