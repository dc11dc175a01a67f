/*
 * Most reads come in two forms, one taking a default entry and one without. Entries added by
 * putEntry are held in memory until restoreState saves them; transient entries are never saved,
 * and flush drops them.
 */
package com.talvitia.android.driver;

import java.util.List;
import java.util.Set;

/**
 * The wrapper's settings: typed entries keyed by code. Bits 16-23 of a key give its type, bits
 * 8-15 a slot that a selector entry may choose, and bit 28 marks an entry that is never saved.
 */
public interface DataStore {

    /**
     * Example of the key layout: 0x1020305 has type 0x02 and slot 0x03, and its bit 28 is clear,
     * so the entry is saved.
     */
    CacheItem getCachedEntry(Integer key, CacheItem defaultEntry);

    CacheItem getCachedEntry(Integer key, Integer index);

    CacheItem getCachedEntry(Integer primaryKey, Integer secondaryKey, CacheItem defaultEntry);

    StatusEntry getBooleanEntry(Integer key, StatusEntry defaultEntry);

    IntPair getTypedEntry(Integer key, IntPair defaultEntry);

    IntLongPair getFloatEntry(Integer key, IntLongPair defaultEntry);

    ResourceKey getIntPairEntry(Integer key, ResourceKey defaultEntry);

    TaggedValue getStringEntry(Integer key, TaggedValue defaultEntry);

    /** Loads the stored settings, or the bundled ones on the first run. */
    void load();

    /**
     * SettingsAssetWriter builds the bundled entries with the same keys, and a key written with
     * [slot] carries its slot in bits 8 to 15.
     */
    void putEntry(BinarySerializable entry);

    void addKey(Integer key);

    CacheItem getCachedItem(Integer key);

    ChildrenEntry getDefaultEntry(Integer primaryKey, Integer secondaryKey);

    /** Saves every entry but the transient ones. */
    void restoreState();

    WebViewConfig getLongEntry(Integer primaryKey, Integer secondaryKey);

    List listEntries(Integer key);

    /** Loads the settings if they are not loaded yet. */
    void clearAll();

    /**
     * ChoiceRenderer takes the id of each component it gets here as the next key, until a lookup
     * finds nothing.
     */
    ViewNode getComponent(Integer key);

    Set getAllEntries();

    StatusEntry getBoolean(Integer key);

    /** Drops the transient entries from memory. */
    void flush();

    ResourceKey getIntPair(Integer key);

    IntPair getTyped(Integer key);

    IntLongPair getFloat(Integer key);

    TaggedValue getString(Integer key);

    ChildrenEntry getDefault(Integer key);

    FlaggedItem getVector(Integer key);

    IntStringPair getRect(Integer key);

    WebViewConfig getLong(Integer key);

    FlagStore getFlag(Integer key);
}
