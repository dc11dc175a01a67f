/*
 * Sends a CONFIRM_NOTIFICATIONS request with the given notification ids through the shared billing
 * service binder and returns the reply's request id to BillingRequest.execute.
 */
package com.solsalor.wrapper3.googleplay;

import android.os.Bundle;
import android.os.RemoteException;

class ConfirmNotificationsRequest extends BillingRequest {

    private final String[] notifyIds; 
    final GooglePlayBillingService service;

    public ConfirmNotificationsRequest(GooglePlayBillingService service, int startId, String[] notifyIds) {
        super(service, startId);
        this.service = service;
        this.notifyIds = notifyIds;
    }

    @Override
    protected long runRequest() throws RemoteException {
        Bundle request = createBundle("CONFIRM_NOTIFICATIONS");
        request.putStringArray("NOTIFY_IDS", notifyIds);
        Bundle response = GooglePlayBillingService.billingService.sendRequest(request);
        // A reply without REQUEST_ID yields Consts.BILLING_RESULT_REQUEST_ID_NONE; execute records
        // the request in sentRequests only for ids of zero or more.
        return response.getLong("REQUEST_ID",
                Consts.BILLING_RESULT_REQUEST_ID_NONE);
    }
}
