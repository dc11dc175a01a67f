package com.talvitia.android.driver;

import com.solsalor.wrapper3.interstitial.InterstitialDispatcher;

import java.util.HashMap;
import java.util.Map;

public final class TypeRegistryImpl implements ActionRegistry {
    private static final Map typeClasses = new HashMap();
    private static final Map typeFactories = new HashMap();
    private static final Map typeClassesByKey = new HashMap();
    private static final Map typeKeys = new HashMap();
    private static final Map typeObjects = new HashMap();
    private static final Map typeObjectKeys = new HashMap();

    // Ids are handed out in registration order, so this order must stay fixed.
    static {
        // i and i2 leapfrog, so each call takes the next id from one shared counter. Classes get 0
        // to 29 and the shared objects 30 to 34, so adding a class shifts every object id. Ids
        // 23, 25 to 28 stay free.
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
        registerClass(Integer.valueOf(i2), ExtendedLayout.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), IntLongPair.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), TaggedValue.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), IndexedTaggedValue.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), LinearLayoutEntry.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), RelativeLayoutEntry.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), FlaggedItem.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), FlaggedRequestAction.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), WebViewConfig.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), IntStringPair.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), InitAction.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), RefreshRequest.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), PreferredEntryCommand.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), FlagStore.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), CacheItem.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), LayoutAction.class);
        i = i2 + 1;
        registerClass(Integer.valueOf(i2), ViewTarget.class);
        i2 = i + 1;
        registerClass(Integer.valueOf(i), ConditionalSendCommand.class);
        i = i2 + 1;
        i2 = i + 1;
        registerClass(Integer.valueOf(i), PurchaseAction.class);
        i = i2 + 1;
        i2 = i + 1;
        i = i2 + 1;
        i2 = i + 1;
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

        // The handler of each message, by the message's code.
        registerHandler(new FlagStore(), new LayoutController());
        registerHandler(new TextMessage(), new NavigationHandler());
        registerHandler(new SequenceIdMessage(), new DismissHandler());
        registerHandler(new SerializedValue(), new ConsumeHandler());
        registerHandler(new StartGameFlowAction(), new FreeTrialAction());
        registerHandler(new ConditionRequest(), new ConditionAction());
        registerHandler(new EmptyMessage(), new CloseHandler());
        registerHandler(new EmptyAction(), new HideLoadingHandler());
        registerHandler(new ListPacket(), new ListSubmitter());
        registerHandler(new FileDataAction(), new DataWriteHandler());
        registerHandler(new DestinationPrefix(), new SmsPurchaseHandler());
        registerHandler(new NoopAction(), new EmptyPanelHandler());
        registerHandler(new ItemMessage(), new OpenHandler());
        registerHandler(new UrlData(), new OpenUrlAction());
        registerHandler(new BooleanMessage(), new PanelToggleHandler());
        registerHandler(new EmptyRequest(), new QueueCommand());
        registerHandler(new PurchaseMessage(), new PurchaseReportHandler());
        registerHandler(new ServerMessage(), new SaveHandler());
        registerHandler(new ReportRequest(), new SendReportAction());
        registerHandler(new PinCodeAction(), new SessionCheckHandler());
        registerHandler(new DeviceInfoRequest(), new RequestBuilderAction());
        registerHandler(new ViewContainerAction(), new UrlHandler(new UrlFetcher()));
        registerHandler(new InterstitialInitAction(), new InterstitialDispatcher());
        registerHandler(new SimpleAction(), new DisplayQueryHandler());
    }

    private static void registerHandler(ActionHandler message, ResultParser handler) {
        new TypeRegistryImpl().registerFactory(message.getCode(), message.getClass(), handler);
    }

    /**
     * All state is static, so every instance sees the same maps.
     */
    public static ActionRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Fills both directions. The reverse map is keyed by the object itself, so registering the
     * same object again moves its id to the later one.
     */
    private static void registerObject(Integer id, BinarySerializable object) {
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
    public Integer getIdByObject(BinarySerializable object) {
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
    public BinarySerializable getObject(Integer id) {
        return (BinarySerializable) typeObjects.get(id);
    }
}
