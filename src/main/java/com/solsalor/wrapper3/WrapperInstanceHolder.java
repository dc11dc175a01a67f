/*
 * Holds one WrapperContextImpl, created once and thread-safely at class initialization.
 */
package com.solsalor.wrapper3;

class WrapperInstanceHolder {
	public static final WrapperContextImpl INSTANCE = new WrapperContextImpl();
	
	private WrapperInstanceHolder() {
	}
}
