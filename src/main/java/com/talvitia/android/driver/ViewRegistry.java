package com.talvitia.android.driver;

import com.solsalor.wrapper3.Wrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the state of each page's web view, keyed by page id, while the screen is paused, and
 * puts it back on resume.
 */
public class ViewRegistry {

    final Wrapper host;
    final Map entries = new HashMap();

    public ViewRegistry(Wrapper host) {
        this.host = host;
    }

    public void pause() {
        host.getActivity().runOnUiThread(new WebViewStateSaver(this));
    }

    public void resume() {
        for (Iterator i = new HashMap(entries).keySet().iterator(); i.hasNext();) {
            new ViewRestoreTask(this, host.getActivity(), ((Integer) i.next()).intValue()).getResult();
        }
    }
}
