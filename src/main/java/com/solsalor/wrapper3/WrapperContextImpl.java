/*
 * Implements the Wrapper that gives the rest of the program its Activity, application context and
 * shared services; getInstance returns the object held in WrapperInstanceHolder.INSTANCE.
 * setActivity must run before getContext or anything that calls it, because it is the only place
 * the context is set, and getContext throws until then. Each service getter builds its object on
 * the first call, passing this wrapper in where the constructor takes it, and returns the same
 * object afterwards. getParentWrapper is the exception and keeps one object per mode. saveState
 * and restoreState forward the Bundle to the settings store and then to the session controller.
 */
package com.solsalor.wrapper3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.talvitia.android.driver.ActivityBridge;
import com.talvitia.android.driver.ActionRouter;
import com.talvitia.android.driver.LinearLayoutFactory;
import com.talvitia.android.driver.ChoiceRenderer;
import com.talvitia.android.driver.ColorResolver;
import com.talvitia.android.driver.DataStore;
import com.talvitia.android.driver.DeviceInfo;
import com.talvitia.android.driver.GameHost;
import com.talvitia.android.driver.HandlerRegistry;
import com.talvitia.android.driver.HttpSmsSender;
import com.talvitia.android.driver.KeyValueStore;
import com.talvitia.android.driver.LayoutDispatcher;
import com.talvitia.android.driver.RelativeLayoutFactory;
import com.talvitia.android.driver.LayoutParamsFactory;
import com.talvitia.android.driver.LoadingIndicator;
import com.talvitia.android.driver.LoadingIndicatorImpl;
import com.talvitia.android.driver.LoadingViewFactory;
import com.talvitia.android.driver.OrientationMonitor;
import com.talvitia.android.driver.ObjectSetSerializer;
import com.talvitia.android.driver.PackageNameHelper;
import com.talvitia.android.driver.PageManager;
import com.talvitia.android.driver.SmsGateway;
import com.talvitia.android.driver.SessionController;
import com.talvitia.android.driver.ActionThrottle;
import com.talvitia.android.driver.ServiceWebViewFactory;
import com.talvitia.android.driver.ResourceCache;
import com.talvitia.android.driver.ServerConnector;
import com.talvitia.android.driver.SmsSender;
import com.talvitia.android.driver.ViewRegistry;
import com.talvitia.android.driver.ViewReleaser;
import com.talvitia.android.driver.WebContentLoader;
import com.talvitia.android.driver.WebViewBridge;
import com.talvitia.android.driver.WebViewFactory;
import com.talvitia.android.driver.OrientationTracker;
import com.solsalor.wrapper3.googleplay.GooglePlayHandler;

public class WrapperContextImpl implements Wrapper {


  /**
   * Every field below starts null and is filled by its getter on first use; setActivity is the
   * only writer of activity and context.
   */
  private Activity activity;
  private Context context;
  private ActivityLauncher launcher;
  private DataStore settings;
  private KeyValueStore deviceInfo;
  private ServerConnector serverConnector;
  private ActionRouter actionRouter;
  private ChoiceRenderer displayController;
  private GameHost host;
  private WrapperEventDispatcher eventDispatcher;
  private OrientationMonitor orientationTracker;
  private SessionController sessionController;
  private LoadingIndicator notifier;
  private WebViewBridge pageManager;
  private LayoutDispatcher layoutDispatcher;
  private LayoutParamsFactory layoutParamsFactory;
  private HandlerRegistry transitionRegistry;
  private ColorResolver colorResolver;
  private ActionThrottle actionThrottle;
  private GooglePlayHandler googlePlayHelper;
  private SmsSender trialChecker;
  private HttpSmsSender debugTrialChecker;

  /**
   * The constructor is package-private, so outside code reaches the wrapper through getInstance.
   */
  WrapperContextImpl() {

  }

  public static Wrapper getInstance() {
    return WrapperInstanceHolder.INSTANCE;
  }

  @Override
  public Activity getActivity() {
    return activity;
  }

  @Override
  public void setActivity(Activity activity) {
    this.activity = activity;
    // Keeps the application context for getContext; a null argument is stored and then throws
    // NullPointerException here, which leaves context unchanged.
    this.context = this.activity.getApplicationContext();
  }

  @Override
  public void saveState(Bundle state) {
    ((WrapperStateListener) getSettings()).saveState(state);
    getSessionController().saveState(state);
  }

  @Override
  public Context getContext() {
    final Context instance = context;
    if  (instance == null) {
      // Reached whenever setActivity has not yet run.
      throw new IllegalStateException("No application context in wrapper context!");
    }
    return instance;
  }

  @Override
  public void restoreState(Bundle state) {
    ((WrapperStateListener) getSettings()).restoreState(state);
    getSessionController().restoreState(state);
  }

  @Override
  public String getPackagePrefix() {
    // Goes through getContext, so it also throws before setActivity.
    return PackageNameHelper.resolve(getContext().getPackageName());
  }

  @Override
  public ActivityLauncher getLauncher() {
    if (launcher == null) {
      launcher = new UiThreadLauncher(this);
    }
    return launcher;
  }

  @Override
  public DataStore getSettings() {
    if (settings == null) {
      // FreeTrialChecker instances read this same store through getSettings, so the trial values
      // they keep live here.
      settings = new ResourceCache(this, new ObjectSetSerializer());
    }
    return settings;
  }

  @Override
  public KeyValueStore getEventType() {
    if (deviceInfo == null) {
      deviceInfo = new DeviceInfo(this);
    }
    return deviceInfo;
  }

  @Override
  public ServerConnector getMenuHandler() {
    if (serverConnector == null) {
      serverConnector = new ServerConnector(this);
    }
    return serverConnector;
  }

  @Override
  public ActionRouter getAdHandler() {
    if (actionRouter == null) {
      actionRouter = new ActionRouter(this);
    }
    return actionRouter;
  }

  @Override
  public ChoiceRenderer getDisplayController() {
    if (displayController == null) {
      // Gets its own FreeTrialChecker; getEventDispatcher builds a separate one, and the two share
      // trial values only through the settings store.
      displayController = new ChoiceRenderer(this, new FreeTrialChecker(this));
    }
    return displayController;
  }

  @Override
  public GameHost getHost() {
    if (host == null) {
      host = new GameHost(this);
    }
    return host;
  }

  @Override
  public SmsGateway getParentWrapper() {
    // TestModeFlag is read on every call, so a change of mode switches which sender is returned.
    // Each sender is created once and kept even after the mode moves away from it.
    if(TestModeFlag.isTestMode()){
      if(this.debugTrialChecker == null){
        this.debugTrialChecker = new HttpSmsSender();
      }
      return this.debugTrialChecker;
    }else{
      if(this.trialChecker == null){
        this.trialChecker = new SmsSender();
      }
      return this.trialChecker;
    }
  }

  @Override
  public GooglePlayHandler getGooglePlayHandler() {
    if (googlePlayHelper == null) {
      googlePlayHelper = new GooglePlayHandler(this);
    }
    return googlePlayHelper;
  }

  @Override
  public WrapperEventDispatcher getEventDispatcher() {
    if (eventDispatcher == null) {
      // The lifecycle helper receives the ActivityTrackerImpl instance, and the handler also gets
      // a new ActivityFilter and its own FreeTrialChecker.
      eventDispatcher = new WrapperEventHandler(this, new WrapperLifecycle(this, ActivityTrackerImpl.getInstance()), new ActivityFilter(),
          new FreeTrialChecker(this));
    }
    return eventDispatcher;
  }

  @Override
  public OrientationMonitor getOrientationTracker() {
    if (orientationTracker == null) {
      // The field is typed OrientationMonitor but holds an OrientationTracker.
      orientationTracker = new OrientationTracker(this);
    }
    return orientationTracker;
  }

  @Override
  public SessionController getSessionController() {
    if (sessionController == null) {
      // This ActivityBridge is the session controller whose state saveState and restoreState
      // carry.
      sessionController = new ActivityBridge(this);
    }
    return sessionController;
  }

  @Override
  public LoadingIndicator getNotifier() {
    if (notifier == null) {
      notifier = new LoadingIndicatorImpl(this, new LoadingViewFactory(this));
    }
    return notifier;
  }

  @Override
  public WebViewBridge getPageManager() {
    if (pageManager == null) {
      // The view registry, web content loader and view releaser are each created here and belong
      // only to this page manager.
      pageManager = new PageManager(this, new ViewRegistry(this), new WebContentLoader(this), new ViewReleaser());
    }
    return pageManager;
  }

  @Override
  public LayoutDispatcher getLayoutDispatcher() {
    if (layoutDispatcher == null) {
      // The dispatcher gets one factory per layout kind: linear, relative, service web view and
      // plain web view.
      layoutDispatcher = new LayoutDispatcher(new LinearLayoutFactory(this), new RelativeLayoutFactory(this), new ServiceWebViewFactory(this), new WebViewFactory(this));
    }
    return layoutDispatcher;
  }

  @Override
  public LayoutParamsFactory getLayoutParamsFactory() {
    if (layoutParamsFactory == null) {
      layoutParamsFactory = new LayoutParamsFactory();
    }
    return layoutParamsFactory;
  }

  @Override
  public HandlerRegistry getTransitionRegistry() {
    if (transitionRegistry == null) {
      transitionRegistry = new HandlerRegistry();
    }
    return transitionRegistry;
  }

  @Override
  public ColorResolver getColorResolver() {
    if (colorResolver == null) {
      colorResolver = new ColorResolver(this);
    }
    return colorResolver;
  }

  @Override
  public ActionThrottle getActionThrottle() {
    if (actionThrottle == null) {
      // ActionThrottle, like HandlerRegistry and LayoutParamsFactory above, is built without a
      // reference to this wrapper.
      actionThrottle = new ActionThrottle();
    }
    return actionThrottle;
  }
}
