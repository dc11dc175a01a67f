/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.talvitia.android.driver;

class Placeholder {}
