/*
 * Wraps a fixed ViewGroup as a ViewHolder and records a parent container set separately;
 * getContainer returns null until setContainer runs.
 */
package com.talvitia.android.driver;

import android.view.View;
import android.view.ViewGroup;

public class ViewGroupHolder implements ViewHolder {

    private final ViewGroup view;
    private ViewGroup parentView;

    public ViewGroupHolder(ViewGroup viewGroup) {
        view = viewGroup;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setContainer(ViewGroup viewGroup) {
        parentView = viewGroup;
    }

    @Override
    public ViewGroup getContainer() {
        return parentView;
    }
}
