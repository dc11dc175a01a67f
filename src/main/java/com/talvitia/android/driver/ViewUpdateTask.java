/*
 * Applies a layout request as a Runnable. When the request asks for a reload or differs from the
 * owner's current state, it shows the requested layout and, for a non-default transition, sets
 * that transition on the new layout state. It then loads each container from the owner's filtered
 * parameter map, attaching a per-container transition where the request has one. On every path it
 * ends by registering the request as the session listener.
 */
package com.talvitia.android.driver;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

class ViewUpdateTask implements Runnable {
    final LayoutController owner;
    final FlagStore request;

    ViewUpdateTask(LayoutController owner, FlagStore request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        Map containerMap = this.owner.filterParams(this.request);
        if (this.request.isReload() || this.owner.isDifferent(this.request)) {
            // The notifier is hidden when there is no layout state yet, or when the default
            // transition is requested and the current state reports ready.
            if (this.owner.getLayoutState() == null
                    || FlagStore.DEFAULT_TRANSITION.equals(this.request.getTransition()) && this.owner.getLayoutState().isReady()) {
                this.owner.host.getNotifier().hide();
            }

            // The screen is applied before the transition is set, since the transition goes on the
            // layout state that showLayout may replace.
            this.owner.showLayout(this.request.getLayout());
            if (!FlagStore.DEFAULT_TRANSITION.equals(this.request.getTransition())) {
                this.owner.getLayoutState().setTransition(this.owner.host.getTransitionRegistry().getHandler(this.request.getTransition()));
            }
        }

        Iterator iterator = containerMap.entrySet().iterator();

        boolean hasKey;
        while (iterator.hasNext()) {
            Entry entry = (Entry) iterator.next();
            Integer key = (Integer) entry.getKey();
            Integer value = (Integer) entry.getValue();
            // A container with its own animation entry gets that transition after loading;
            // loadLayout's third argument is true only when there is no such entry.
            hasKey = this.request.getAnimations().containsKey(key);
            WebViewController container = this.owner.loadLayout(key, value, !hasKey);
            if (container != null && hasKey) {
                container.setTransition(this.owner.host.getTransitionRegistry().getHandler((Integer) this.request.getAnimations().get(key)));
            }
        }

        // Reached on every path, including when no layout was shown because the request matched
        // the current state.
        this.owner.host.getSessionController().setListener(this.request);
    }
}
