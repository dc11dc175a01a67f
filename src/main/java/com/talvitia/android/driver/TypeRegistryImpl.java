package com.talvitia.android.driver;

import java.util.HashMap;
import java.util.Map;

public final class TypeRegistryImpl implements TypeRegistry {
    private static final Map typeClasses = new HashMap();
    private static final Map typeFactories = new HashMap();
    private static final Map typeClassesByKey = new HashMap();
    private static final Map typeKeys = new HashMap();
    private static final Map typeObjects = new HashMap();
    private static final Map typeObjectKeys = new HashMap();

    // Ids are handed out in registration order, so this order must stay fixed.
    static {
        // i and i2 leapfrog, so each call takes the next id from one shared counter. Classes get 0
        // to 29 and the shared objects 30 to 34, so adding a class shifts every object id.
        int i = 0;
        int i2 = i + 1;
        registerClass(Integer.valueOf(i), StatusEntry.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), IntPair.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), ResourceKey.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), RangeEntry.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), AlternateLayout.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), RegisteredType5.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), IntLongPair.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), TaggedValue.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), RegisteredType8.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), RequestLocation.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), LinkedMapAction.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), FlaggedItem.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), RegisteredType12.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), RegisteredType13.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), IntStringPair.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), InitAction.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), RegisteredType16.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), ConfigRequest.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), ConfigUpdateTask.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), UrlDispatchTask.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), RegisteredType20.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), RegisteredType21.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), ConditionalSendCommand.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), RegisteredType23.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), PurchaseAction.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), RegisteredType25.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), RegisteredType26.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), RetryCounterStep.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), RegisteredType28.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), SubscriptionCommand.class);
        i2 = i + 1;
        registerObject(Integer.valueOf(i), TaggedValue.EMPTY);
        i = i2 + 1;
        registerObject(Integer.valueOf(i2), StatusEntry.SUCCESS);
        i2 = i + 1;
        registerObject(Integer.valueOf(i), StatusEntry.FAILURE);
        i = i2 + 1;
        registerObject(Integer.valueOf(i2), ResourceKey.ZERO);
        i2 = i + 1;
        registerObject(Integer.valueOf(i), ResourceKey.INVALID);
    }

    /**
     * All state is static, so every instance sees the same maps.
     */
    public static TypeRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Fills both directions. The reverse map is keyed by the object itself, so registering the
     * same object again moves its id to the later one.
     */
    private static void registerObject(Integer id, CacheEntry object) {
        typeObjects.put(id, object);
        typeObjectKeys.put(object, id);
    }

    /**
     * Only getRegisteredClass and getIdByClass read these maps. getClassById reads the
     * factory-side map instead.
     */
    private static void registerClass(Integer id, Class clazz) {
        typeClassesByKey.put(id, clazz);
        typeKeys.put(clazz, id);
    }

    @Override
    public Class getClassById(Integer id) {
        // Returns only classes added through registerFactory, never those from the static block;
        // null for unknown ids.
        return (Class) typeClasses.get(id);
    }

    @Override
    public Integer getIdByObject(CacheEntry object) {
        return (Integer) typeObjectKeys.get(object);
    }

    @Override
    public Integer getIdByClass(Class clazz) {
        return (Integer) typeKeys.get(clazz);
    }

    @Override
    public void registerFactory(Integer id, Class clazz, ResultParser factory) {
        // A null argument drops the whole registration silently. A repeated id replaces both its
        // class and its factory.
        if (!(id == null || clazz == null || factory == null)) {
            typeClasses.put(id, clazz);
            typeFactories.put(id, factory);
        }
    }

    @Override
    public ResultParser getFactory(Integer id) {
        return (ResultParser) typeFactories.get(id);
    }

    @Override
    public Class getRegisteredClass(Integer id) {
        return (Class) typeClassesByKey.get(id);
    }

    @Override
    public CacheEntry getObject(Integer id) {
        return (CacheEntry) typeObjects.get(id);
    }
}
