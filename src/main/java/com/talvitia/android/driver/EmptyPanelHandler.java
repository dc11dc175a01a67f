package com.talvitia.android.driver;

import java.util.List;

public class EmptyPanelHandler extends AbstractQueryHandler {
	public List handle(EmptyPayload message) {
		return null;
	}

	@Override
	public List handle(ActionHandler handler) {
		// Does nothing and returns null; a handler that is not an EmptyPayload throws
		// ClassCastException.
		return handle((EmptyPayload) handler);
	}
}
