/*
 * Serializable description of one archive; both constructors fix maxVersion at Integer.MAX_VALUE,
 * so the range is open above minVersion, and vendorMapped is the only mutable field.
 */
package com.talvitia.android.jnilib;

import java.io.Serializable;

/**
 * One archive of the game's data: its file name, where it unpacks to (null for an archive that
 * stays packed), and the range of versions it may have: the given version or any later one.
 * vendorMapped marks an archive another download provides, whose version is not checked.
 */
public class AssetEntry implements Serializable
{
	public final String name;
	public final String unpackTo;
	public final int minVersion;
	public final int maxVersion;
	public boolean vendorMapped;

	public AssetEntry(String name, int version)
	{
		// The two-argument form is the packed case, with unpackTo null.
		this(name, null, version);
	}

	public AssetEntry(String name, String unpackTo, int version)
	{
		this.name = name;
		this.unpackTo = unpackTo;
		this.minVersion = version;
		this.maxVersion = Integer.MAX_VALUE;
	}
}
