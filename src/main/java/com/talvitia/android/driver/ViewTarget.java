/*
 * Action message that addresses a view by container id and view id, and can be built from two
 * ints, from a map of strings or from a stream.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

public class ViewTarget extends AbstractAction {

	public Integer viewId;
	public Integer containerId;

	public ViewTarget() {
	}

	public ViewTarget(final Integer aContainerId, final Integer aViewId) {
		containerId = aContainerId;
		viewId = aViewId;
	}

	@SuppressWarnings("rawtypes")
	public ViewTarget(final Map aArguments) {
		// Both map values must be decimal strings; a missing key or non-numeric text makes
		// Integer.valueOf throw NumberFormatException, and a non-String value fails the cast.
		containerId = Integer.valueOf((String) aArguments.get("viewContainerId"));
		viewId = Integer.valueOf((String) aArguments.get("viewId"));
	}

	@Override
	public final Integer getCode() {
		return Constants.VIEW_TARGET_TYPE;
	}

	@Override
	public void readFrom(final DataInputStream in) throws IOException {
		// On the wire the container id comes before the view id, in both readFrom and writeTo.
		containerId = in.readInt();
		viewId = in.readInt();
	}

	@Override
	public void writeTo(final DataOutputStream out) throws IOException {
		out.writeInt(containerId);
		out.writeInt(viewId);
	}

	@Override
	public Version getCategory() {
		return Version.V3_0_0;
	}
}
