/*
 * Declares one method through which an implementing type reports its Version.
 */
package com.talvitia.android.driver;

public interface CategoryProvider {
	Version getCategory();
}
