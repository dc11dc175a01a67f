/*
 * Tracks view containers by id and swaps the WebViews shown in them. Page-load and view-attach
 * callbacks post Runnables to the host activity's UI thread, and these read and write three shared
 * collections: containersById holds the current holder per id, containerIds holds the ids whose
 * views have been attached, and pendingContainers holds holders whose page loaded before their id
 * was attached. When a new page replaces one that is on screen, transitionTo puts both WebViews in
 * a ViewSwitcher and animates between them. findNode searches the root screen's tree for a
 * FlaggedItem by code.
 */
package com.talvitia.android.driver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.solsalor.wrapper3.Wrapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class ViewTree implements PageListener {
    /**
     * Map from view id to its current ViewHolder, kept in insertion order; replacing the holder of
     * an existing id keeps that id's original position, which decides the order findWebView
     * checks.
     */
    final HashMap containersById;
    /**
     * Holders reported by onPageLoaded before their id was added to containerIds, keyed by id.
     */
    final HashMap pendingContainers;
    /**
     * Ids seen by onViewAttached; onPageLoaded checks membership to decide between replacing a
     * holder and parking it in pendingContainers.
     */
    final Set containerIds;
    private final ChildrenEntry rootScreen;
    Wrapper host;
    private ViewGroup rootView;
    private Transition transition;

    public ViewTree(ChildrenEntry root, Wrapper host) {
        this.containersById = new LinkedHashMap();
        this.pendingContainers = new LinkedHashMap();
        this.containerIds = new HashSet();
        this.rootScreen = root;
        this.host = host;
    }

    /**
     * The result nests as switcher, then frame, then WebView; transitionTo and detachView find the
     * switcher as the WebView's grandparent because of this. The switcher takes the WebView's place
     * in its parent.
     */
    private ViewSwitcher wrapInSwitcher(WebView source) {
        // The switcher takes over the WebView's layout params so it fills the same slot, and the
        // WebView gets MATCH_PARENT params because it now fills the frame.
        ViewSwitcher viewSwitcher = new ViewSwitcher(this.host.getContext());
        viewSwitcher.setLayoutParams(source.getLayoutParams());
        ViewGroup parent = (ViewGroup) source.getParent();
        // The index is read before removal so that the switcher is inserted at the WebView's old
        // position among its siblings.
        int index = parent.indexOfChild(source);
        parent.removeView(source);
        parent.addView(viewSwitcher, index);
        source.setLayoutParams(new FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout frame = new FrameLayout(this.host.getContext());
        frame.addView(source, new FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        viewSwitcher.addView(frame);
        return viewSwitcher;
    }

    /**
     * Depth-first search: a FlaggedItem matches when its code equals targetId, a ChildrenEntry is
     * searched child by child in its map's iteration order and returns the first match, and any
     * other node yields null.
     */
    private FlaggedItem searchNode(BaseMessage node, Integer targetId) {
        FlaggedItem result;
        if (node instanceof FlaggedItem) {
            if (node.getCode().equals(targetId)) {
                result = (FlaggedItem)node;
            } else {
                result = null;
            }
        } else {
            if (!(node instanceof ChildrenEntry)) {
                return null;
            }

            ChildrenEntry group = (ChildrenEntry) node;
            Iterator iterator = group.getChildren().values().iterator();

            while (iterator.hasNext()) {
                BaseMessage next = (BaseMessage) iterator.next();
                FlaggedItem flaggedItem = searchNode(next, targetId);
                if (flaggedItem != null) {
                    return flaggedItem;
                }
            }

            return null;
        }

        return result;
    }

    /**
     * If the view sits in a frame inside a switcher, as wrapInSwitcher builds it, removing the
     * grandparent from the holder's container drops that whole wrapper. Removing the view from its
     * direct parent is needed because ViewGroup.addView throws IllegalStateException for a view
     * that still has a parent.
     */
    private void detachView(ViewHolder container, View view) {
        if (container.getContainer() != null
                && view.getParent() != null
                && view.getParent().getParent() != null) {
            container.getContainer().removeView((View) view.getParent().getParent());
        }

        if (view.getParent() != null
                && view.getParent() instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup) view.getParent();
            parentViewGroup.removeView(view);
        }

    }

    /**
     * An existing switcher two levels above the current WebView, through a frame, is reused;
     * without one, the current WebView is wrapped in a new switcher.
     */
    final void transitionTo(Integer targetId, WebViewController current, WebViewController target) {
        // When the parent check fails, the WebView is wrapped in place, so the switcher starts
        // with the current frame as its only child.
        ViewSwitcher viewSwitcher;
        if (current.getWebView().getParent() instanceof FrameLayout && current.getWebView().getParent().getParent() instanceof ViewSwitcher) {
            viewSwitcher = (ViewSwitcher)current.getWebView().getParent().getParent();
        } else {
            viewSwitcher = this.wrapInSwitcher(current.getWebView());
        }

        Transition targetTransition = target.getTransition();
        // Trace: after a first switch the children are [old, new] with new shown; on the next call
        // old is removed, the next frame is added at index 1, and showNext moves to it, so the
        // switcher never holds more than two frames.
        if (viewSwitcher.getChildCount() == 2) {
            viewSwitcher.removeViewAt(0);
        }

        FrameLayout frame = new FrameLayout(this.host.getContext());
        frame.addView(target.getWebView(), new FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        viewSwitcher.addView(frame, new FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        // Animations come from the target controller; without a transition both are cleared so the
        // switch is instant, but a transition missing one animation leaves the switcher's earlier
        // animation for that side.
        if (targetTransition != null) {
            if (targetTransition.getShowAnimation() != null) {
                viewSwitcher.setInAnimation(targetTransition.getShowAnimation());
            }

            if (targetTransition.getHideAnimation() != null) {
                viewSwitcher.setOutAnimation(targetTransition.getHideAnimation());
            }
        } else {
            viewSwitcher.setInAnimation(null);
            viewSwitcher.setOutAnimation(null);
        }

        viewSwitcher.showNext();
    }

    public ViewGroup getRootView() {
        return this.rootView;
    }

    public ViewHolder getContainer(Integer viewId) {
        // Returns null for an id with no holder.
        return (ViewHolder) this.containersById.get(viewId);
    }

    /**
     * Registers the holder of a container on the UI thread; an existing web view stays and the
     * new holder waits beside it.
     */
    public void putContainer(Integer viewId, ViewHolder holder) {
        this.host.getActivity().runOnUiThread(new CacheStoreRunnable(this, viewId, holder));
    }

    @Override
    public void onViewAttached(final View view, final Integer viewId) {
        // Runs on the UI thread. An id without a holder gets a new DefaultViewHolder for the view;
        // in every case the id is marked attached and the view is detached from where it was. It
        // is then re-added filling the controller's container, or filling the root FrameLayout
        // when the root view's id equals viewId.
        Activity activity = this.host.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {

                Object holder;
                if (containersById.containsKey(viewId)) {
                    holder = containersById.get(viewId);
                } else {
                    holder = new DefaultViewHolder(view, viewId);
                    containersById.put(viewId, holder);
                }

                ViewTree.this.containerIds.add(viewId);
                // Detaching has to come before the addView calls below, since a view that still
                // has a parent can't be added to another ViewGroup.
                ViewTree.this.detachView((ViewHolder) holder, view);
                if (holder instanceof WebViewController) {
                    WebViewController controller = (WebViewController) holder;
                    if (controller.getContainer() != null) {
                        // removeAllViews also drops whatever the container showed before, so it
                        // ends up holding only this view.
                        controller.getContainer().removeAllViews();
                        controller.getContainer().addView(view, new FrameLayout.LayoutParams(
                                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                } else if (rootView != null && rootView.getId() == viewId && rootView instanceof FrameLayout) {
                    ((FrameLayout) rootView).removeAllViews();
                    ((FrameLayout) rootView).addView(view, new FrameLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                }

            }
        });
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    public void setTransition(Transition transition) {
        this.transition = transition;
    }

    @Override
    public void onPageLoaded(final Integer viewId, final ViewHolder viewHolder) {
        // Runs on the UI thread with three cases: an id not yet attached has its holder parked in
        // pendingContainers; an attached id without a holder stores it directly; an attached id
        // with a holder has it replaced, with an animated switch when the old view is on screen.
        Activity activity = this.host.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {

                if (ViewTree.this.containerIds.contains(viewId)) {
                    if (ViewTree.this.containersById.containsKey(viewId)) {
                        ViewHolder oldContainer = (ViewHolder) containersById.get(viewId);
                        Object newContainer = viewHolder;
                        // When the old controller is retained, a new RootWebViewController
                        // wrapping the loaded WebView and the root view is stored instead of the
                        // reported holder.
                        if (oldContainer instanceof WebViewController
                                && ((WebViewController) oldContainer).isRetained()) {
                            newContainer = new RootWebViewController(viewId, (WebView) viewHolder.getView(), null, rootView);
                        }

                        // The loaded page's view is detached first so that transitionTo can add it
                        // to a new frame.
                        ViewTree.this.detachView(oldContainer, viewHolder.getView());
                        containersById.put(viewId, newContainer);
                        // The animated switch runs only when the old WebView is shown; one not
                        // yet in a switcher gets wrapped in a new one in its place.
                        if (oldContainer instanceof WebViewController
                                && ((WebViewController) oldContainer).getWebView().getParent() != null) {
                            ViewTree.this.transitionTo(viewId, (WebViewController) oldContainer,
                                    (WebViewController) newContainer);
                        }
                    } else {
                        containersById.put(viewId, viewHolder);
                    }
                } else {
                    pendingContainers.put(viewId, viewHolder);
                }

            }
        });
    }

    public WebViewController getWebContainer(Integer viewContainerId) {
        // A missing id gives null, which fails the instanceof test, so an unknown id also throws
        // IllegalArgumentException.
        ViewHolder container = (ViewHolder) this.containersById.get(viewContainerId);
        if (!(container instanceof WebViewController)) {
            throw new IllegalArgumentException("The requested view with viewContainerId=" + viewContainerId + "is not a WebView");
        } else {
            return (WebViewController) container;
        }
    }

    public ChildrenEntry getRootScreen() {
        return this.rootScreen;
    }

    public FlaggedItem findNode(Integer nodeId) {
        return this.searchNode(this.rootScreen, nodeId);
    }

    public Transition getTransition() {
        return this.transition;
    }

    public WebViewController findWebView(Integer viewId) {
        if (viewId == null) {
            throw new IllegalArgumentException("viewId is null!");
        } else {
            // Matches on each controller's getFlags value rather than the map key, returning the
            // first match in insertion order, or null when none matches.
            Iterator iterator = this.containersById.values().iterator();

            while (iterator.hasNext()) {
                ViewHolder container = (ViewHolder) iterator.next();
                if (container instanceof WebViewController && viewId.equals(((WebViewController) container).getFlags())) {
                    return (WebViewController) container;
                }
            }

            return null;
        }
    }

    public boolean isReady() {
        // Delegates to AllTasksDoneCheck with this tree and the activity, then casts its result
        // and unboxes it to boolean.
        return (Boolean) new AllTasksDoneCheck(this, this.host.getActivity()).getResult();
    }

    /**
     * Only web containers whose view is a WebView stop loading; then every holder is
     * dropped. containerIds and pendingContainers are left as they are.
     */
    public void clearContainers() {
        Activity activity = this.host.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Iterator iterator = containersById.values().iterator();

                while (iterator.hasNext()) {
                    ViewHolder container = (ViewHolder) iterator.next();
                    if (container instanceof WebViewController && ((WebViewController) container).getView() instanceof WebView) {
                        ((WebViewController) container).getWebView().stopLoading();
                    }
                }

                // Clearing after the loop, not during it, avoids modifying the map while it is
                // iterated, which would throw ConcurrentModificationException.
                containersById.clear();
            }
        });
    }

    /**
     * Returns the live set itself, so changes by callers affect how onPageLoaded treats ids.
     */
    public Set getContainerIds() {
        return this.containerIds;
    }
}
