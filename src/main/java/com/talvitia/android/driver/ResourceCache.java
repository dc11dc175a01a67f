/*
 * Holds entries in memory as a map from type bits to maps of full keys to entries. It is loaded
 * from an encrypted storage file or, if there is none, from an encrypted bundled asset that is
 * then written to storage. Lookups take the type map from a key's type bits and may swap its slot
 * bits through a selector entry registered for its base key. Every Constants key is registered at
 * construction, and keys with BIT_28_FLAG are transient: flush drops them and saved files leave
 * them out. load, clearAll or initCache must give a cache before putEntry or getAllEntries.
 */
package com.talvitia.android.driver;

import android.os.Bundle;

import com.solsalor.wrapper3.TestModeFlag;
import com.solsalor.wrapper3.Wrapper;
import com.solsalor.wrapper3.WrapperEvent;
import com.solsalor.wrapper3.WrapperStateListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * The actual DataStore instance.
 */
public class ResourceCache implements WrapperStateListener, DataStore {
   
   /**
    * Supplies the key-value store, package prefix, handlers and the event dispatcher that receives
    * EXIT on any load or save failure.
    */
   private final Wrapper platform;
   /**
    * Used only for the Bundle state in saveState and restoreState(Bundle).
    */
   private final ObjectSetSerializer serializer;
   /**
    * Null until load or initCache runs; maps a type key (bits 16-23) to a map of full keys to
    * entries.
    */
   private HashMap cache;
   /**
    * Maps a base key (slot bits cleared) to its selector code: the key's slot number in the low
    * byte, with 0xff0000 ORed above it.
    */
   private final HashMap keyIndex = new HashMap();
   /**
    * Keys registered with BIT_28_FLAG set; their entries are removed by flush and kept out of
    * files written to storage.
    */
   private final Set transientKeys = new HashSet();
   static final String BUNDLE_KEY = "BBA_V";
   /**
    * Names both the storage file and the bundled asset that load reads.
    */
   private static final String STORAGE_KEY = "memory";

   public ResourceCache(Wrapper platform, ObjectSetSerializer serializer) {
      this.platform = platform;
      this.serializer = serializer;
      // Registering keys here fills keyIndex and transientKeys before any lookup, while cache
      // stays null until load or initCache.
      loadDeclaredKeys();
   }

   /**
    * If a cached resource is available, it is returned. Otherwise the default
    * data is returned.
    * 
    * @param key
    * @param defaultEntry
    *           default value
    * @return the desired config object
    */
   private BinarySerializable findOrDefault(Integer key, BinarySerializable defaultEntry) {
      // findEntry resolves the slot first; a stored entry always wins, and defaultEntry is
      // returned as given, even when it is null.
      BinarySerializable ret = findEntry(key);
      return ret == null ? defaultEntry : ret;
   }

   /**
    * Get the entries stored under a type key.
    * 
    * @param key type key
    * @return the entry map, or null if the cache is not loaded or has no such type
    */
   private final HashMap getTypeMap(Integer key) {
      return cache != null ? (HashMap) cache.get(key) : null;
   }

   @Override
   public CacheItem getCachedEntry(Integer key, CacheItem defaultEntry) {
      return (CacheItem) findOrDefault(key, defaultEntry);
   }

   @Override
   public CacheItem getCachedEntry(Integer key, Integer index) {
      // With a null default, a missing slot yields null.
      return getCachedEntry(key, index, null);
   }

   @Override
   public CacheItem getCachedEntry(Integer primaryKey, Integer secondaryKey, CacheItem defaultEntry) {
      // The slot bits of primaryKey are cleared and replaced by secondaryKey, and the lookup goes
      // straight to the GROUP_9 map without selector resolution; for example primary 0x050300 with
      // secondary 2 is looked up as 0x050200.
      primaryKey = baseKey(primaryKey.intValue());
      CacheItem ret = (CacheItem) lookup(Integer.valueOf(Constants.GROUP_9),
            withSlot(primaryKey, secondaryKey.intValue()));
      return ret != null ? ret : defaultEntry;
   }

   @Override
   public StatusEntry getBooleanEntry(Integer key, StatusEntry defaultEntry) {
      return (StatusEntry) findOrDefault(key, defaultEntry);
   }

   @Override
   public IntPair getTypedEntry(Integer key, IntPair defaultEntry) {
      return (IntPair) findOrDefault(key, defaultEntry);
   }

   @Override
   public IntLongPair getFloatEntry(Integer key, IntLongPair defaultEntry) {
      return (IntLongPair) findOrDefault(key, defaultEntry);
   }

   @Override
   public ResourceKey getIntPairEntry(Integer key, ResourceKey defaultEntry) {
      return (ResourceKey) findOrDefault(key, defaultEntry);
   }

   @Override
   public TaggedValue getStringEntry(Integer key, TaggedValue defaultEntry) {
      return (TaggedValue) findOrDefault(key, defaultEntry);
   }

   @Override
   public synchronized void load() {
      KeyValueStore store = platform.getEventType();
      String packagePrefix = platform.getPackagePrefix();
      // When a storage file exists it is decrypted with language and package prefix joined by a
      // dash; otherwise the asset is decrypted with a prefix-derived salt and rewritten under the
      // language-based string, so later loads take the first branch.
      if (store.contains(STORAGE_KEY)) {
         String distributorToken = PbeCipher.joinWithDash(store.getLanguage(), packagePrefix);
         // Transient entries are taken out of the current cache, if any, and put back into the new
         // one, so a reload keeps their in-memory values.
         Set transientEntries = extractTransient(cache);
         try {
            cache = (HashMap) deserialize(store.readFile(STORAGE_KEY), distributorToken);
         } catch (Exception e) {
            // Any decrypt or deserialize failure dispatches EXIT and skips the component wiring
            // below.
            platform.getEventDispatcher().dispatchEvent(WrapperEvent.EXIT);
            return;
         }
         storeAll(transientEntries);
      } else {
         String salt = PbeCipher.prefixName(packagePrefix);
         try {
            cache = (HashMap) deserialize(store.readAsset(STORAGE_KEY), salt);
            saveToStorage(store, packagePrefix, cache);
            // This entry is added after the save above, so the file written in this step does not
            // contain it.
            putEntry(new StatusEntry(Constants.STORE_INITIALIZED, Boolean.valueOf(true)));
         } catch (Exception e) {
            platform.getEventDispatcher().dispatchEvent(WrapperEvent.EXIT);
            return;
         }
      }
      // Entries of type GROUP_5 are view nodes; after each load every one is given the ad handler,
      // this store, the key-value store and the menu handler.
      Map components = getTypeMap(Integer.valueOf(Constants.GROUP_5));
      if (components != null) {
         ActionRouter adHandler = platform.getAdHandler();
         for (Iterator iterator = components.values().iterator(); iterator.hasNext();) {
            ViewNode item = (ViewNode) iterator.next();
            item.setViewState(adHandler);
            item.setDataStore(this);
            item.setStore(store);
            item.setConnection(platform.getMenuHandler());
         }
      }
      if (TestModeFlag.isTestMode()) {
         Iterator iterator = cache.keySet().iterator();
         while (iterator.hasNext()) {
            Integer key = (Integer) iterator.next();
            Map map = (Map) cache.get(key);
            TreeSet sortedSet = new TreeSet(map.keySet());
            for (Iterator iterator2 = sortedSet.iterator(); iterator2.hasNext();) {
               Integer secondaryKey = ((Integer) iterator2.next()).intValue();
            }
         }
      }
   }

   @Override
   public void saveState(Bundle bundle) {
      // Seven fixed keys are read with fallbacks, so a missing entry is saved as its default;
      // since this is a set, repeated defaults such as ResourceKey.ZERO appear once.
      Set set = new HashSet();
      set.add(getIntPairEntry(Constants.STATE_PAIR_FIRST, ResourceKey.ZERO));
      set.add(getStringEntry(Constants.STATE_TEXT, TaggedValue.EMPTY));
      set.add(getBooleanEntry(Constants.STATE_FLAG_FIRST, StatusEntry.FAILURE));
      set.add(getBooleanEntry(Constants.STATE_FLAG_SECOND, StatusEntry.FAILURE));
      set.add(getBooleanEntry(Constants.STATE_FLAG_THIRD, StatusEntry.FAILURE));
      set.add(getIntPairEntry(Constants.STATE_PAIR_SECOND, ResourceKey.ZERO));
      set.add(getIntPairEntry(Constants.STATE_PAIR_THIRD, ResourceKey.ZERO));
      try {
         byte[] serialized = serializer.serialize(set);
         bundle.putByteArray(BUNDLE_KEY, serialized);
      } catch (Exception e) {
         platform.getEventDispatcher().dispatchEvent(WrapperEvent.EXIT);
      }
   }

   @Override
   public void putEntry(BinarySerializable entry) {
      // The entry is filed under its own code, slot bits included, in the map of its type,
      // replacing any entry with that code; e.g. code 0x050203 goes into the map for type
      // 0x050000.
      Integer primaryKey = entry.getCode();
      Integer baseKey = typeMask(primaryKey.intValue());
      Map items = getTypeMap(baseKey);
      // A type seen for the first time gets a new map; cache itself must already exist.
      if (items == null) {
         items = new HashMap();
         cache.put(baseKey, items);
      }
      items.put(primaryKey, entry);
   }

   @Override
   public void addKey(Integer key) {
      // Treated like a declared constant: it becomes transient if BIT_28_FLAG is set, and gets a
      // selector if it has slot bits.
      registerKey(key);
   }

   @Override
   public CacheItem getCachedItem(Integer key) {
      return ((CacheItem) findEntry(key));
   }

   @Override
   public ChildrenEntry getDefaultEntry(Integer primaryKey, Integer secondaryKey) {
      // Looks in the GROUP_3 map under primaryKey with its slot replaced by secondaryKey; if
      // absent, getDefault resolves primaryKey through its selector instead.
      ChildrenEntry ret = (ChildrenEntry) lookup(Integer.valueOf(Constants.GROUP_3), withSlot(baseKey(primaryKey.intValue()),
            secondaryKey.intValue()));
      return ret == null ? getDefault(primaryKey) : ret;
   }

   @Override
   public synchronized void restoreState() {
      // Each type map is cloned one level deep, so extractTransient removes transient entries only
      // from the copy; the live cache keeps them while the copy is encrypted and written to
      // storage.
      Map map = new HashMap(cache.size());
      for (Iterator i = cache.entrySet().iterator(); i.hasNext();) {
         Map.Entry entry = (Map.Entry) i.next();
         HashMap subMap = (HashMap) entry.getValue();
         map.put(entry.getKey(), subMap.clone());
      }
      extractTransient(map);
      try {
         saveToStorage(platform.getEventType(), platform.getPackagePrefix(), map);
      } catch (Exception e) {
         platform.getEventDispatcher().dispatchEvent(WrapperEvent.EXIT);
      }
   }

   @Override
   public void restoreState(Bundle bundle) {
      // Entries are put back by their own codes; any exception, including from the serializer,
      // dispatches EXIT, and entries already put before it stay in the cache.
      try {
         byte[] data = bundle.getByteArray(BUNDLE_KEY);
         Set set = serializer.deserialize(data);
         for (Iterator it = set.iterator(); it.hasNext();) {
            BinarySerializable entry = (BinarySerializable) it.next();
            putEntry(entry);
         }
      } catch (Exception e) {
         platform.getEventDispatcher().dispatchEvent(WrapperEvent.EXIT);
      }
   }

   @Override
   public WebViewConfig getLongEntry(Integer primaryKey, Integer secondaryKey) {
      // Same pattern as getDefaultEntry, but in the GROUP_1 map with getLong as the fallback.
      WebViewConfig ret = (WebViewConfig) lookup(Integer.valueOf(Constants.GROUP_1), withSlot(baseKey(primaryKey.intValue()),
            secondaryKey.intValue()));
      return ret == null ? getLong(primaryKey) : ret;
   }

   @Override
   public List listEntries(Integer key) {
      List res = new ArrayList();
      // Slots are read from 0 upward until the first missing one, so a gap ends the list; with
      // slots 0, 1 and 3 stored, two items are returned.
      key = baseKey(key.intValue());
      Map cacheMap = getTypeMap(typeMask(Constants.GROUP_9));
      if (cacheMap != null) {
         int index = 0;
         CacheItem entry;
         while ((entry = (CacheItem) cacheMap.get(withSlot(key, index))) != null) {
            res.add(entry);
            ++index;
         }
      }
      return res;
   }

   /**
    * Loads the cache if it has not been loaded yet.
    */
   @Override
   public synchronized void clearAll() {
      if (cache == null) {
         load();
      }
   }

   @Override
   public ViewNode getComponent(Integer key) {
      return ((ViewNode) findEntry(key));
   }

   @Override
   public Set getAllEntries() {
      // Flattens every type map into one set; entries that are equal by equals appear once.
      Set ret = new HashSet();
      for (Iterator i = cache.entrySet().iterator(); i.hasNext();) {
         Map.Entry entry = (Map.Entry) i.next();
         HashMap subMap = (HashMap) entry.getValue();
         for (Iterator j = subMap.values().iterator(); j.hasNext();) {
            ret.add(j.next());
         }
      }
      return ret;
   }

   @Override
   public StatusEntry getBoolean(Integer key) {
      return ((StatusEntry) findEntry(key));
   }

   /**
    * Removes the entries of all transient keys from the cache.
    */
   @Override
   public synchronized void flush() {
      if (cache != null) {
         // Each transient key is removed from the map of its own type; with no cache loaded,
         // nothing happens.
         Iterator it = transientKeys.iterator();
         while (it.hasNext()) {
            Integer item = (Integer) it.next();
            Map content = (Map) cache.get(typeMask(item.intValue()));
            if (content != null) {
               content.remove(item);
            }
         }
      }
   }

   @Override
   public ResourceKey getIntPair(Integer key) {
      return ((ResourceKey) findEntry(key));
   }

   void initCache() {
      // Starts an empty cache so putEntry works without load; a later load that finds a storage
      // file replaces it, carrying over only transient entries.
      cache = new HashMap();
   }

   @Override
   public IntPair getTyped(Integer key) {
      return ((IntPair) findEntry(key));
   }

   @Override
   public IntLongPair getFloat(Integer key) {
      return ((IntLongPair) findEntry(key));
   }

   @Override
   public TaggedValue getString(Integer key) {
      return ((TaggedValue) findEntry(key));
   }

   @Override
   public ChildrenEntry getDefault(Integer key) {
      return ((ChildrenEntry) findEntry(key));
   }

   @Override
   public FlaggedItem getVector(Integer key) {
      return ((FlaggedItem) findEntry(key));
   }

   @Override
   public IntStringPair getRect(Integer key) {
      return ((IntStringPair) findEntry(key));
   }

   @Override
   public WebViewConfig getLong(Integer key) {
      return ((WebViewConfig) findEntry(key));
   }

   @Override
   public FlagStore getFlag(Integer key) {
      return ((FlagStore) findEntry(key));
   }

   /**
    * Example: 0x050203 becomes 0x050003.
    */
   private static final Integer baseKey(int compositeKey) {
      // clears the slot bits (8-15) of a key
      return compositeKey & ~0xff00;
   }

   private void registerKey(Integer key) {
      // BIT_28_FLAG makes a key transient.
      if ((key.intValue() & BitMasks.BIT_28_FLAG) != 0) {
         transientKeys.add(key);
      }
      // With slot bits set, the base key maps to a selector code holding the slot number; e.g.
      // 0x050300 maps base 0x050000 to 0xff0003.
      int slotBits = key.intValue() & 0xff00;
      if (slotBits > 0) {
         int base = baseKey(key.intValue()).intValue();
         keyIndex.put(base & ~0xff00, (slotBits >> 8) | 0xff0000);
      }
   }

   /**
    * Keys with no registered selector come back unchanged, slot bits included. Otherwise the
    * IntPair stored in type 0xFF0000 under the selector code with BIT_28_FLAG set gives the slot
    * as its second value; e.g. 0x050300 with a second value of 1 resolves to 0x050100, and with no
    * such entry to base 0x050000.
    */
   private final Integer resolveKey(int key) {
      Integer base = baseKey(key);
      Integer selectorKey = (Integer) keyIndex.get(base);
      if (selectorKey != null) {
         // keys with a slot take it from the selector entry registered for them
         IntPair intPair = (IntPair) lookup(Integer.valueOf(0xFF0000), Integer.valueOf(selectorKey.intValue()
               | BitMasks.BIT_28_FLAG));
         key = intPair != null ? withSlot(base, intPair.getSecond().intValue()).intValue() : base.intValue();
      }
      return key;
   }

   private final Integer typeMask(int key) {
      // keeps the type bits (16-23) of a key
      return key & Constants.GROUP_MASK;
   }

   /**
    * index must stay within 0 to 255; a larger value reaches the type bits.
    */
   private final Integer withSlot(Integer key, int index) {
      // puts the slot index into bits 8-15
      return key | (index << 8);
   }

   private BinarySerializable findEntry(Integer key) {
      // The type map comes from the raw key's type bits, and the key inside it from resolveKey.
      return lookup(typeMask(key.intValue()), resolveKey(key.intValue()));
   }

   private BinarySerializable lookup(Integer typeKey, Integer key) {
      Map entries = getTypeMap(typeKey);
      // A missing type map or a missing key both give null.
      return entries != null ? (BinarySerializable) entries.get(key) : null;
   }

   private Object deserialize(byte[] data, String salt) throws IOException, IllegalAccessException,
         InstantiationException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
         InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      // Exceptions from decryption or map rebuilding pass to load, which turns them into EXIT.
      byte[] decrypted = PbeCipher.decrypt(salt, data);
      return ObjectMapSerializer.deserialize(decrypted);
   }

   private Set extractTransient(Map source) {
      Set set = new HashSet(transientKeys.size());
      if (source != null) {
         Iterator it = transientKeys.iterator();
         while (it.hasNext()) {
            Integer item = (Integer) it.next();
            Map content = (Map) source.get(typeMask(item.intValue()));
            if (content != null) {
               // The given type maps are changed in place; the entries removed are returned, and a
               // null source gives an empty set.
               BinarySerializable removed = (BinarySerializable) content.remove(item);
               if (removed != null) {
                  set.add(removed);
               }
            }
         }
      }
      return set;
   }

   private void loadDeclaredKeys() {
      try {
         // Every declared field is read as a static Integer; any field that is not one throws,
         // which ends the scan with EXIT.
         Field[] fields = Constants.class.getDeclaredFields();
         for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            Integer key = (Integer) field.get(null);
            // A field equal to 0xFF00 is not registered.
            if (key.intValue() == 0xFF00) {
               continue;
            }
            // Masking with 0xfffffff keeps bits 0 to 27, so a key with none of those bits set is
            // not registered.
            int otherKey = key.intValue() & 0xfffffff;
            if (otherKey > 0) {
               registerKey(key);
            }
         }
      } catch (Exception e) {
         platform.getEventDispatcher().dispatchEvent(WrapperEvent.EXIT);
      }
   }

   private void saveToStorage(KeyValueStore store, String prefix, Map map) throws IOException, InvalidKeyException,
         NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException,
         IllegalBlockSizeException, NoSuchPaddingException {
      // The whole map is serialized, encrypted and written over the STORAGE_KEY file; any
      // exception passes to the caller.
      byte[] data = ObjectMapSerializer.serialize(map);
      // Language and package prefix form the cipher string, so load reads with the same
      // derivation.
      String salt = PbeCipher.joinWithDash(store.getLanguage(), prefix);
      byte[] encrypted = PbeCipher.encrypt(salt, data);
      store.writeFile(encrypted, STORAGE_KEY);
   }

   private void storeAll(Set set) {
      // Used by load to put transient entries back into the newly loaded cache.
      for (Iterator it = set.iterator(); it.hasNext();) {
         BinarySerializable entry = (BinarySerializable) it.next();
         putEntry(entry);
      }
   }
}
