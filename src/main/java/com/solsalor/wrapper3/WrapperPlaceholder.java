/*
 * Declares an empty package-private class with no members.
 */
package com.solsalor.wrapper3;

class WrapperPlaceholder {
}
