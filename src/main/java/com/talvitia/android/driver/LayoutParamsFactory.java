package com.talvitia.android.driver;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Layout params from a view's size entry: plain for a basic entry, with its weight for an
 * alternate one, and with its RelativeLayout rule for an extended one.
 */
public class LayoutParamsFactory {

    public ViewGroup.LayoutParams createLayoutParams(RangeEntry size) {
        switch (size.getDefaultValue().intValue()) {
            case LayoutFactory.TYPE_ALTERNATE:
                return new LinearLayout.LayoutParams(size.width, size.height, ((AlternateLayout) size).weight);
            case LayoutFactory.TYPE_EXTENDED:
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.width, size.height);
                params.addRule(((ExtendedLayout) size).rule);
                return params;
            default:
                return new ViewGroup.LayoutParams(size.width, size.height);
        }
    }
}
