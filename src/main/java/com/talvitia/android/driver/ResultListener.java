/*
 * Callback interface whose one method receives an ErrorCodeException.
 */
package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;

public interface ResultListener {
   
    void onResult(ErrorCodeException errorCodeException);
}
