/*
 * Runs connector.setEnabled(action, false) off the main thread through AsyncTask and reports to
 * the optional listener. An ErrorCodeException is passed to it and swallowed; on success, or on
 * any other throwable, the listener gets null, and that throwable is then rethrown.
 */
package com.talvitia.android.driver;

import android.os.AsyncTask;
import com.solsalor.wrapper3.ErrorCodeException;

class BackgroundTask extends AsyncTask<ActionHandler, Void, Object> {

    BackgroundTask( ServerConnector connector, ResultListener listener ) {
        this.connector = connector;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground( ActionHandler... params ) {
        try {
            // Only params[0] is used; with no params the index error reaches the Throwable branch,
            // which reports null and rethrows.
            connector.setEnabled( params[0], false );
        }
        catch ( ErrorCodeException e ) {
            if ( listener != null ) {
                listener.onResult( e );
            }
            return null;
        }
        catch ( Throwable t ) {
            if ( listener != null ) {
                listener.onResult( null );
            }
            throw t;
        }
        if ( listener != null ) {
            listener.onResult( null );
        }
        return null;
    }

    final ServerConnector connector;

    final ResultListener listener;
}
