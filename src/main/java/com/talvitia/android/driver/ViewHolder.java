package com.talvitia.android.driver;

import android.view.View;
import android.view.ViewGroup;

/**
 * The view holder interface. Allows access to the current view and container.
 */
public interface ViewHolder {

   /**
    * Returns the view currently shown.
    */
   View getView();

   void setContainer(ViewGroup container);

   ViewGroup getContainer();
}
