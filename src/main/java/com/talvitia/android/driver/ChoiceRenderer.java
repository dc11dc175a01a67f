/*
 * Starts flows of steps looked up in the settings, each on a new thread, and shows screens and
 * messages taken from the settings. The only state kept is the host wrapper and the trial checker;
 * every call reads the settings afresh.
 */
package com.talvitia.android.driver;

import android.widget.Toast;

import com.solsalor.wrapper3.FreeTrialChecker;
import com.solsalor.wrapper3.Wrapper;

/**
 * The display controller: runs the flow steps kept in the settings (group 0x50000), each step
 * naming the next, on a thread of its own. The flow ends at a code that names no step.
 */
public class ChoiceRenderer {

    final Wrapper host;
    private final FreeTrialChecker trialChecker;

    public ChoiceRenderer(Wrapper host, FreeTrialChecker trialChecker) {
        this.host = host;
        this.trialChecker = trialChecker;
    }

    /**
     * After the wrapper is created, the flow starts from its first step while the trial runs,
     * and from the main screen once it has ended. A re-created wrapper shows its saved screen.
     */
    public void onVisibilityChanged(boolean recreated) {
        // A re-created wrapper starts no flow here.
        if (!recreated) {
            runFlow(trialChecker.isTrialRunning() ? Constants.INIT_ACTION_TYPE : MessageTypes.MAIN_SCREEN_ID);
        }
    }

    public void showScreen(int step) {
        runFlow(Integer.valueOf(step));
    }

    /** Continues the flow at the step. */
    public void dismissPage(Integer step) {
        runFlow(step);
    }

    /** Shows the screen last stored in the settings. */
    public void refresh() {
        final FlagStore screen = host.getSettings().getFlag(Constants.FLAG_STORE_ACTION);
        // With no stored screen, nothing happens. Otherwise the ad handler runs on its own thread,
        // and an ErrorCodeException is ignored.
        if (screen != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        host.getAdHandler().handle(screen);
                    } catch (com.solsalor.wrapper3.ErrorCodeException e) {
                        // the screen stays as it is
                    }
                }
            }).start();
        }
    }

    /** Shows the text of a string setting. */
    public void showMessage(final int textKey) {
        // Read on the calling thread, falling back to TaggedValue.EMPTY when the key is missing.
        // The toast must be shown on the UI thread, hence runOnUiThread.
        final String text = host.getSettings().getStringEntry(Integer.valueOf(textKey), TaggedValue.EMPTY).getText();
        host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(host.getActivity(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void runFlow(final Integer first) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Integer code = first;
                ViewNode step;
                // Each node found gives, through its id, the next code; the loop stops at a null
                // id or at a code with no component. Example: if A names B, and B names a code
                // with no component, the flow ends after three lookups.
                while (code != null && (step = host.getSettings().getComponent(code)) != null) {
                    code = step.getId();
                }
            }
        }).start();
    }
}
