/*
 * Builds page views, swaps them in the activity and passes page-flow responses to the host.
 * showPage creates a view for a container and registers it in pageCache, and showView puts the
 * cache's root view into a ViewSwitcher set as the activity content, with the cached transition's
 * animations. restoreState, destroy and isActive turn saved flag maps into responses for the
 * host's ad handler, and handler errors are swallowed. clear, setCallback and resume post task
 * objects that receive this manager to the UI thread.
 */
package com.talvitia.android.driver;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.solsalor.wrapper3.ErrorCodeException;
import com.solsalor.wrapper3.Wrapper;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PageManager implements WebViewBridge {
    final Wrapper host;
    final ViewRegistry viewRegistry;
    final WebContentLoader contentLoader;
    final ViewReleaser viewReleaser;

    /**
     * True only while isActive is replaying the saved state through restoreState.
     */
    boolean dispatching;
    /**
     * Starts as null. showPage and showView both dereference it, so it must be assigned before
     * either runs.
     */
    ViewTree pageCache = null;


    public PageManager(final Wrapper host,
                       final ViewRegistry viewRegistry,
                       final WebContentLoader contentLoader,
                       final ViewReleaser viewReleaser) {
        this.host = host;
        this.viewRegistry = viewRegistry;
        this.contentLoader = contentLoader;
        this.viewReleaser = viewReleaser;
    }


    private WebViewController showPage(final Integer containerId) {
        // The container's node supplies both the view to create and the payload for its layout
        // params.
        FlaggedItem state = pageCache.findNode(containerId);
        WebViewController view = (WebViewController)(host.getLayoutDispatcher().createView(state));

        ViewGroup.LayoutParams rootParams = host.getLayoutParamsFactory().createLayoutParams(state.getPayload());
        view.getView().setLayoutParams(rootParams);
        // Registers the new view under its container id, so later container lookups find it.
        pageCache.putContainer(containerId, view);
        return view;
    }


    /**
     * Maps each content key to the next type of its registered transition, keeping insertion
     * order. Keys with no handler, or whose transition has a null next type, are left out, so a
     * map holding only fade transitions gives an empty result.
     */
    private Map toTransitionIds(final Map contentIdMap) {
        Map result = new LinkedHashMap();

        for (Iterator i = contentIdMap.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry)i.next();

            Transition transition = host.getTransitionRegistry().getHandler((Integer)entry.getValue());
            if (transition != null && transition.getNextType() != null) {
                result.put(entry.getKey(), transition.getNextType());
            }
        }

        return result;
    }


    private void sendResponse(FlagStore response) {
        try {
            // Handler errors are discarded, so callers get no sign that the response failed.
            host.getAdHandler().handle(response);
        } catch (ErrorCodeException e) {}
    }


    private void showView() {
        ViewSwitcher switcher;
        // The content frame's first child is a ViewSwitcher only after an earlier call has
        // installed one.
        if (needsSwitcherSetup()) {
            // first time here
            switcher = new ViewSwitcher(host.getContext());
            switcher.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
            host.getActivity().setContentView(switcher);
        } else {
            // can assume we have a view switcher
            switcher = (ViewSwitcher)getContentView().getChildAt(0);
        }

        // Removing the oldest child before adding keeps at most two children: the page now shown
        // and the new one.
        if (switcher.getChildCount() == 2) {
            // remove the oldest child
            switcher.removeViewAt(0);
        }

        switcher.addView(pageCache.getRootView());
        // Container registrations are cleared once the root view has been handed to the switcher.
        pageCache.clearContainers();

        // if we're not setting up the ViewSwitcher for the first time
        if (!needsSwitcherSetup()) {
            if (pageCache.getTransition() != null) {
                if (pageCache.getTransition().getShowAnimation() != null) {
                    switcher.setInAnimation(pageCache.getTransition().getShowAnimation());
                }
                if (pageCache.getTransition().getHideAnimation() != null) {
                    switcher.setOutAnimation(pageCache.getTransition().getHideAnimation());
                }
            } else {
                // Clearing both animations stops a previous page's transition from being replayed
                // for a page that has none.
                switcher.setInAnimation(null);
                switcher.setOutAnimation(null);
            }

            // set the current view we want to see
            switcher.showNext();
        }

        // notify directly only when no transition is set
        if (pageCache.getTransition() == null) {
            // The notifier is hidden right away only when there is no transition; otherwise this
            // method leaves it shown.
            host.getNotifier().hide();
        }
    }


    private boolean needsSwitcherSetup() {
        // True when the content frame has no first child or that child is some other kind of view.
        return getContentView().getChildAt(0) == null ||
                !(getContentView().getChildAt(0) instanceof ViewSwitcher);
    }


    private ViewGroup getContentView() {
        return (ViewGroup)host.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
    }


    private void showError() {
        // Fallback text. It is replaced by the stored default-error setting when that lookup
        // succeeds, and any exception keeps the fallback.
        String errorMessage = "An error has occurred. You may have been unable to connect. Check settings and restart the App.";
        try {
            errorMessage = host.getSettings().getString(Constants.DEFAULT_ERROR_KEY).getText();
        } catch (Exception e) {}

        // The recovery task gets this manager and starts on its own thread before the toast is
        // shown.
        new Thread(new ErrorRecoveryTask(this)).start();

        Toast.makeText(host.getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    }


    @Override
    public WebViewController createWebView(final Integer containerId, final WebViewConfig config,
                                       final boolean retained) {
        // Returns the loader task's result, cast to a controller; containerId, retained and config
        // are passed to the task unchanged.
        return (WebViewController)new ViewLoaderTask(this, host.getActivity(),
                containerId, retained, config).getResult();
    }


    @Override
    public void clear() {
        host.getActivity().runOnUiThread(new ViewSetupTask(this));
    }


    @Override
    public void restoreState(FlagMap flagMap) {
        // The session is reset before sending, and the response is forced to reload with the
        // default transition.
        host.getSessionController().reset();

        FlagStore response = flagMap.getMap();
        response.setReload(true);
        response.setTransition(FlagStore.DEFAULT_TRANSITION);
        sendResponse(response);
    }


    @Override
    public void setCallback(ChildrenEntry callback) {
        host.getActivity().runOnUiThread(new ViewAttachRunnable(this, callback));
    }


    @Override
    public void setFlag(Integer id, boolean showError) {
        try {
            // Builds a headerless, single-container config for the item with this id. A handler
            // error shows the error toast only when showError is true.
            FlagStore response = new ViewLayoutBuilder().hideHeader().useSingleContainer().getSession().getItem(id).asDataSource().getConfig();
            host.getAdHandler().handle(response);
        } catch (ErrorCodeException e) {
            if (showError) {
                showError();
            }
        }
    }


    @Override
    public ViewTree getState() {
        // The state comes from a field loader created for the activity, cast to a ViewTree.
        return (ViewTree)new FieldLoader(this, host.getActivity()).getResult();
    }


    @Override
    public void destroy() {
        // Does nothing unless the session is ready. Both maps are fetched before stop() is called.
        if (host.getSessionController().isReady()) {
            FlagStore previous = host.getSessionController().getPrevious().getMap();
            FlagStore current = host.getSessionController().getCurrent().getMap();
            host.getSessionController().stop();
            Map transitionIds = toTransitionIds(current.getAnimations());
            // With no usable next transitions, the previous page is reloaded with the default
            // transition and no animations. Otherwise it is sent without a reload, carrying the
            // mapped next types.
            if (transitionIds.isEmpty()) {
                previous.setReload(true);
                previous.setTransition(FlagStore.DEFAULT_TRANSITION);
                previous.setAnimations(Collections.emptyMap());
            } else {
                previous.setReload(false);
                previous.setAnimations(transitionIds);
            }
            sendResponse(previous);
        }

    }


    @Override
    public boolean isActive() {
        boolean handled = false;

        FlagMap savedState = host.getSessionController().getCurrent();
        // The current map is replayed only when it exists and the session controller confirms it
        // as current.
        if (savedState != null && host.getSessionController().isCurrent(savedState)) {
            handled = true;
            // No finally block resets the flag, so a runtime exception from restoreState leaves
            // dispatching true.
            dispatching = true;
            restoreState(savedState);
            dispatching = false;
        }

        return handled;
    }


    @Override
    public void resume() {
        host.getActivity().runOnUiThread(new WebViewCacheClearer(this));
    }
}
