/*
 * Static holder for one TypeRegistryImpl, created at class initialization, with a private
 * constructor so the holder itself is never instantiated from outside.
 */
package com.talvitia.android.driver;

class InstanceHolder
{
	public static final TypeRegistryImpl INSTANCE = new TypeRegistryImpl();

	private InstanceHolder()
	{}
}
