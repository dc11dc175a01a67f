/*
 * Asks the billing service whether billing, optionally for one item type, is supported, and
 * reports the answer straight to BillingSupportNotifier instead of waiting for a later response.
 */
package com.solsalor.wrapper3.googleplay;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * A request to determine whether or not in-app billing with a specific type of
 * inventory is supported.
 */
class IsBillingSupportedRequest extends BillingRequest {
    final GooglePlayBillingService service;
    final String itemType;

    public IsBillingSupportedRequest(GooglePlayBillingService service, String itemType) {
        super(service, -1);
        this.service = service;
        this.itemType = itemType;
    }

    @Override
    protected long runRequest() throws RemoteException {
        Bundle request = createBundle("CHECK_BILLING_SUPPORTED");
        if (itemType != null) {
            request.putString("ITEM_TYPE", itemType);
        }
        Bundle response = GooglePlayBillingService.billingService.sendRequest(request);
        // A missing RESPONSE_CODE gives -1, which never equals RESULT_OK's ordinal 0, so it is
        // reported as unsupported.
        int responseCode = response.getInt("RESPONSE_CODE", -1);
        BillingSupportNotifier.notifyBillingSupported(responseCode == BillingResponse.RESULT_OK.ordinal(),
                itemType);

        // The answer was already handled synchronously, so the none id is returned.
        return Consts.BILLING_RESULT_REQUEST_ID_NONE;
    }
}
