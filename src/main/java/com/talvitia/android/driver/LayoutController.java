package com.talvitia.android.driver;

import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads and shows layouts, requesting view definitions that are not stored locally.
 */
public class LayoutController extends AbstractQueryHandler {
    
    private static final long POLL_INTERVAL_MS = 200;
	private static final long LOAD_TIMEOUT_MS = 3000;

	/**
	 * Clears bits 8 to 15 of the given flags before they are compared.
	 */
	private int clearFlagBits(int flags) {
		// Bits above 15 are kept. For example, 0x1234 becomes 0x0034 and 0x12345 becomes 0x10045.
		return flags & ~0xff00;
	}


	final ViewTree getLayoutState() {
		return host.getPageManager().getState();
	}


	final WebViewController loadLayout(Integer containerId, Integer viewId, 
					boolean attachToParent) {
		WebViewController node = null; 
		// When the definition is not stored locally, a layout request is sent and null is
		// returned.
		WebViewConfig config = host.getSettings().getLong(viewId);
		if (config != null) {
			node = host.getPageManager().createWebView(containerId, config, attachToParent);
		} else {
			sendLayoutRequest(containerId, viewId);
		}
		return node;
	}


	void showLayout(Integer layoutId) {
		ChildrenEntry model = host.getSettings().getDefault(layoutId);
		if (model == null) {
			throw new IllegalStateException("Layout is NULL for layout Id: " + layoutId);
		}
		host.getPageManager().setCallback(model);
	}


	private boolean needsReload(Integer containerId, Integer viewId) {
		// With no view tree every view needs reloading. Otherwise containerId must name an
		// existing container with non-null flags.
		if (getLayoutState() == null) {
			return true;
		}
		WebViewController container = getLayoutState().getWebContainer(containerId);
		Integer cachedFlags = container.getFlags();
		return clearFlagBits(viewId) != clearFlagBits(cachedFlags);
	}


	/**
	 * Returns the request's params, leaving out entries whose flags match those of the
	 * current container unless the request applies to all of them or changes the layout.
	 * 
	 * @param request
	 * @return <code>Map</code> of flagged "dirty" views.
	 */
	final Map filterParams(FlagStore request) {
		Map map = null;
		if (request.isReload() || isDifferent(request)) {
			// This returns the request's own map rather than a filtered copy; a new layout has no
			// current containers to compare with.
			map = request.getViews();
		} else {
			map = new HashMap();
			for (Map.Entry entry : (Set<Map.Entry>) request.getViews().entrySet()) {
				Integer id = (Integer) entry.getKey();
				Integer val = (Integer) entry.getValue();
					if (request.isReload() || needsReload(id, val)) {
						map.put(id, val);
					}
				}
			}
		return map;
	}


	private void sendLayoutRequest(Integer containerId, Integer viewId) {
		// Missing settings fall back to zero and an empty string.
		int webId = host.getSettings().getIntPairEntry(Constants.CONFIG_INT_KEY, ResourceKey.ZERO).getValue();
		String hash = host.getSettings().getStringEntry(Constants.CONFIG_STRING_KEY, TaggedValue.EMPTY).getText();
		ScreenOrientation orientation = host.getOrientationTracker().currentOrientation();
		ViewConfigPacket message = new ViewConfigPacket(viewId, containerId, orientation, webId, hash);
		host.getMenuHandler().setListener(message, new ResultCallback(this));
	}
    
	private boolean waitForLayoutReady() {
		boolean ready = false;
		if (!isOnMainThread()) {
			// This polls every 200 ms for up to 3000 ms, about 15 checks. A missing tree counts as
			// ready; an interrupt ends the wait, not ready, and stays set.
			long timeout = SystemClock.uptimeMillis() + LOAD_TIMEOUT_MS;
			while (SystemClock.uptimeMillis() < timeout) {
				ViewTree state = getLayoutState();
				if (state == null) {
					ready = true;
					break;
				} else if (state.isReady()) {
					ready = true;
					break;
				}
				try {
		            Thread.sleep(POLL_INTERVAL_MS);
		        } catch (InterruptedException err) {
		            Thread.currentThread().interrupt();
		            break;
		        }
			}
		} else {
			// On the main thread it never sleeps and reports ready at once.
			ready = true;
		}
		return ready;
	}
	
	private boolean isOnMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Whether the request's flags differ from those of the current root screen,
	 * ignoring bits 8 to 15. Also <code>true</code> when there is no view tree.
	 * @param request
	 * @return
	 */
	final boolean isDifferent(FlagStore request) {
		boolean different = false;
		if (host.getPageManager().getState() == null) {
			different = true;
		} else {
			// The root screen must exist whenever a view tree does.
			different = clearFlagBits(request.getLayout()) != 
						clearFlagBits(getLayoutState().getRootScreen().getCode())
						;
		}
		
		return different;
	}

	public List handleRequest(FlagStore request) {
		if (!waitForLayoutReady()) {
			// the update is posted even if the layout did not become ready in time
		}
		// The update is always posted to the UI thread, and the method returns null.
		host.getActivity().runOnUiThread(new ViewUpdateTask(this, request));
		return null;
	}
	
	@Override
	public List handle(ActionHandler request) {
		return handleRequest((FlagStore) request); 
	}
	
}
