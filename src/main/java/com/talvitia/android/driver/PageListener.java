/*
 * Callbacks for when a view is attached to a container and when a container's page has finished
 * loading.
 */
package com.talvitia.android.driver;

import android.view.View;

public interface PageListener {

    public void onViewAttached(View view, Integer containerId);


    public void onPageLoaded(Integer containerId, ViewHolder provider);
}
