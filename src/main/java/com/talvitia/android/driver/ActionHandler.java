/*
 * Combines BinarySerializable and CategoryProvider, and adds a name and an owner that is itself a
 * CategoryProvider.
 */
package com.talvitia.android.driver;

/**
 * A message of the wrapper's protocol: its code, its fields, and the version of the peer it is
 * read from or written for.
 */
public interface ActionHandler extends BinarySerializable, CategoryProvider {

    void setOwner(CategoryProvider owner);

    CategoryProvider getOwner();

    String getName();
}
