package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AlternateLayout extends RangeEntry {
	/**
	 * Value of alternate layout
	 */
	public float value;

	public AlternateLayout() {
	}

	public AlternateLayout(int id, int width, int height, float value) {
		super(id, width, height);
		this.value = value;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		// The base range fields come first and the float last; readFrom and writeTo must keep this
		// order.
		super.readFrom(in);
		value = in.readFloat();
	}

	@Override
	public void writeTo(DataOutputStream os) throws IOException {
		super.writeTo(os);
		os.writeFloat(value);
	}

	@Override
	public Integer getDefaultValue() {
		return LayoutFactory.TYPE_ALTERNATE;
	}

}
