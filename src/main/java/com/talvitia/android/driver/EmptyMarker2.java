/*
 * Declares a package-private class with no declared fields, constructors or methods.
 */
package com.talvitia.android.driver;

class EmptyMarker2 {
}
