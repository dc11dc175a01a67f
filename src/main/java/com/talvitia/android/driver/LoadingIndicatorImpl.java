package com.talvitia.android.driver;

import android.app.Activity;
import android.app.Dialog;

import com.solsalor.wrapper3.Wrapper;

/**
 * Shows the loading view in a dialog over the current activity while an operation runs. A pause
 * takes the dialog down and a resume brings it back if the operation still runs.
 */
public class LoadingIndicatorImpl implements LoadingIndicator {

    private final Wrapper host;
    private final LoadingViewFactory viewFactory;
    private Dialog dialog;
    private boolean shown;

    public LoadingIndicatorImpl(Wrapper host, LoadingViewFactory viewFactory) {
        this.host = host;
        this.viewFactory = viewFactory;
    }

    private void post(Runnable runnable) {
        host.getActivity().runOnUiThread(runnable);
    }

    @Override
    public void show() {
        shown = true;
        post(new ShowDialogRunnable(this));
    }

    @Override
    public void hide() {
        shown = false;
        post(new DismissDialogRunnable(this));
    }

    @Override
    public void reset() {
        hide();
        dialog = null;
    }

    @Override
    public void pause() {
        post(new DismissDialogRunnable(this));
    }

    @Override
    public void resume() {
        if (shown) {
            post(new ShowDialogRunnable(this));
        }
    }

    /** A dialog made for another activity is replaced, with views of its own. */
    void showContent(FillStyle style) {
        Activity activity = host.getActivity();
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setOwnerActivity(activity);
            dialog.setCancelable(false);
            dialog.setContentView(viewFactory.createView(style, true));
        }
        if (shown && !dialog.isShowing()) {
            dialog.show();
        }
    }

    void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
