/*
 * Touch listener that requests focus for the touched view on press or release when it lacks focus.
 */
package com.talvitia.android.driver;

import android.view.MotionEvent;
import android.view.View;

class FocusOnTouchListener implements View.OnTouchListener {
    FocusOnTouchListener( WebViewRunner holder )
    {

        this.holder = holder;
    }

    @Override
    public boolean onTouch( View v, MotionEvent event )
    {

        switch ( event.getAction() )
        {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
                if ( !v.hasFocus() )
                {
                    v.requestFocus();
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }
    
    final WebViewRunner holder;
}
