/*
 * Lets an implementer be used as a SessionProvider through one conversion method.
 */
package com.talvitia.android.driver;

public interface PageProvider {
    public SessionProvider asSessionProvider();
}
