/*
 * Tears down a view tree so it holds fewer references: release clears the root's animation and
 * listeners, then clearChildren walks each ViewGroup depth first, calling releaseListeners on
 * every child before recursing and removing all views from a group once its children are done.
 */
package com.talvitia.android.driver;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

public class ViewReleaser {
    private void clearChildren(ViewGroup parentView) {
        // getChildCount is read on each pass and removeAllViews waits until after the loop, so
        // indices stay valid while children are visited.
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View view = parentView.getChildAt(i);
            releaseListeners(view);
            if (view instanceof ViewGroup)
                clearChildren((ViewGroup) view);
        }
        try {
            parentView.removeAllViews();
        } catch (Throwable error) {
            // ignore
        }
    }

    private void releaseListeners(View view) {
        // Each reset has its own try, so a view that throws on one setter still has the rest
        // cleared.
        try {
            view.setOnClickListener(null);
        } catch (Throwable error) {
            // ignore
        }
        try {
            view.setOnCreateContextMenuListener(null);
        } catch (Throwable error) {
            // ignore
        }
        try {
            view.setOnFocusChangeListener(null);
        } catch (Throwable error) {
            // ignore
        }
        try {
            view.setOnKeyListener(null);
        } catch (Throwable error) {
            // ignore
        }
        try {
            view.setOnLongClickListener(null);
        } catch (Throwable error) {
            // ignore
        }
        try {
            view.setOnTouchListener(null);
        } catch (Throwable error) {
            // ignore
        }

        Drawable drawable = view.getBackground();
        // Detaching drawable callbacks drops their references back to the view.
        if (drawable != null) drawable.setCallback(null);
        if (view instanceof ImageView) {
            ImageView image = (ImageView) view;
            drawable = image.getDrawable();
            if (drawable != null) drawable.setCallback(null);
            image.setImageDrawable(null);
            image.setBackgroundDrawable(null);
        }
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            web.destroyDrawingCache();
            // A RuntimeException from the WebView teardown is swallowed, so it does not stop the
            // rest of the tree.
            try {
                web.setWebViewClient(null);
                web.setWebChromeClient(null);
                web.setOnTouchListener(null);
                web.destroy();
            } catch (RuntimeException e) {
            }
        }
    }

    public void release(View rootView) {
        if (rootView != null) {
            try {
                rootView.setAnimation(null);
            } catch (Throwable error) {
                // ignore
            }
            releaseListeners(rootView);
            if (rootView instanceof ViewGroup) clearChildren((ViewGroup) rootView);
        }
        // System.gc is requested even when rootView is null.
        System.gc();
    }

}
