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
        // Each call takes the next id from one counter. Classes get 0 to 29 and the shared objects
        // 30 to 34, so adding a class shifts every object id. Ids 23, 25 to 28 stay free.
        int id = 0;
        registerClass(Integer.valueOf(id++), StatusEntry.class);
        registerClass(Integer.valueOf(id++), IntPair.class);
        registerClass(Integer.valueOf(id++), ResourceKey.class);
        registerClass(Integer.valueOf(id++), RangeEntry.class);
        registerClass(Integer.valueOf(id++), AlternateLayout.class);
        registerClass(Integer.valueOf(id++), ExtendedLayout.class);
        registerClass(Integer.valueOf(id++), IntLongPair.class);
        registerClass(Integer.valueOf(id++), TaggedValue.class);
        registerClass(Integer.valueOf(id++), IndexedTaggedValue.class);
        registerClass(Integer.valueOf(id++), LinearLayoutEntry.class);
        registerClass(Integer.valueOf(id++), RelativeLayoutEntry.class);
        registerClass(Integer.valueOf(id++), FlaggedItem.class);
        registerClass(Integer.valueOf(id++), FlaggedRequestAction.class);
        registerClass(Integer.valueOf(id++), WebViewConfig.class);
        registerClass(Integer.valueOf(id++), IntStringPair.class);
        registerClass(Integer.valueOf(id++), InitAction.class);
        registerClass(Integer.valueOf(id++), RefreshRequest.class);
        registerClass(Integer.valueOf(id++), PreferredEntryCommand.class);
        registerClass(Integer.valueOf(id++), FlagStore.class);
        registerClass(Integer.valueOf(id++), CacheItem.class);
        registerClass(Integer.valueOf(id++), LayoutAction.class);
        registerClass(Integer.valueOf(id++), ViewTarget.class);
        registerClass(Integer.valueOf(id++), ConditionalSendCommand.class);
        id++;
        registerClass(Integer.valueOf(id++), PurchaseAction.class);
        id += 4;
        registerClass(Integer.valueOf(id++), SubscriptionCommand.class);
        registerObject(Integer.valueOf(id++), TaggedValue.EMPTY);
        registerObject(Integer.valueOf(id++), StatusEntry.SUCCESS);
        registerObject(Integer.valueOf(id++), StatusEntry.FAILURE);
        registerObject(Integer.valueOf(id++), ResourceKey.ZERO);
        registerObject(Integer.valueOf(id++), ResourceKey.INVALID);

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
