/*
 * Extends a RangeEntry layout record with a linear-layout weight, serialized after the parent's
 * fields and reporting LayoutFactory.TYPE_ALTERNATE as its default value.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AlternateLayout extends RangeEntry {
	/**
	 * Weight of the view in its linear layout
	 */
	public float weight;

	public AlternateLayout() {
	}

	public AlternateLayout(int id, int width, int height, float weight) {
		super(id, width, height);
		this.weight = weight;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		// Parent fields are read first so the stream order mirrors writeTo, with the float last.
		super.readFrom(in);
		weight = in.readFloat();
	}

	@Override
	public void writeTo(DataOutputStream os) throws IOException {
		super.writeTo(os);
		os.writeFloat(weight);
	}

	@Override
	public Integer getDefaultValue() {
		return LayoutFactory.TYPE_ALTERNATE;
	}

}
