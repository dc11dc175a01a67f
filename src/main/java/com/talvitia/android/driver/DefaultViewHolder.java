package com.talvitia.android.driver;

import android.view.View;
import android.view.ViewGroup;

/**
 * Holds a view that is not a web container, under its id.
 */
public class DefaultViewHolder implements ViewHolder {

    private final View view;
    final Integer viewId;
    private ViewGroup container;

    public DefaultViewHolder(View view, Integer viewId) {
        this.view = view;
        this.viewId = viewId;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }
}
