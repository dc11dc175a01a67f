package com.solsalor.wrapper3.googleplay;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * A base class for a request sent to the billing service.
 */
abstract class BillingRequest {
    final GooglePlayBillingService service;

    // The request id returned by runRequest().
    protected long requestId;
    /**
     * Holds the startId given at construction.
     */
    private final int requestType;

    /**
     * Constructs a billing request.
     * 
     * @param startId the id of the request
     */
    public BillingRequest(GooglePlayBillingService service, int startId) {
        this.service = service;
        this.requestType = startId;
    }

    public int getRequestType() {
        return requestType;
    }

    /**
     * Base method to create a basic Bundle for a certain type of request with
     * the name of the method to call.
     * 
     * @param method - the name of the method to call in the API.
     * @return A non-null Bundle containing the basic request details.
     */
    protected Bundle createBundle(String method) {
        Bundle request = new Bundle();
        request.putString("BILLING_REQUEST", method);
        request.putInt("API_VERSION", service.apiVersion);
        request.putString("PACKAGE_NAME", service.getPackageName());
        return request;
    }

    /**
     * Run type specific request.
     * 
     * @return a request id that identifies the request
     * @throws RemoteException
     */
    protected abstract long runRequest() throws RemoteException;

    /**
     * The process of processing a request has failed allowing subclasses to
     * respond if they choose.
     * 
     * @param e the causing exception
     */
    protected void onRemoteException(RemoteException e) {
        // Clearing the shared connection makes later execute() calls return false, so schedule()
        // rebinds and queues instead.
        GooglePlayBillingService.billingService = null;
    }

    /**
     * The response code of the request.
     * 
     * @param responseCode the response
     */
    protected void onResponseCode(BillingResponse responseCode) {
    }

    /**
     * Execute a request if one is available, otherwise queue the request for
     * execution later
     */
    public boolean schedule() {
        // Runs at once when connected; otherwise binds and queues the request in pendingRequests.
        // Returns false only when not connected and binding fails. A RemoteException during
        // execute also leads here to rebinding.
        boolean scheduled = false;

        if (execute()) {
            scheduled = true;
        } else {
            if (service.bindToBillingService()) {
                // queued to run later
                GooglePlayBillingService.pendingRequests.add(this);
                scheduled = true;
            }
        }

        return scheduled;
    }

    /**
     * Execute the request if the billing service is connected
     */
    public boolean execute() {
        boolean executed = false;

        if (GooglePlayBillingService.billingService != null) {
            try {
                requestId = runRequest();

                // Only non-negative ids are tracked in sentRequests, keyed by id, so responses can
                // find this request.
                if (requestId >= 0) {
                    GooglePlayBillingService.sentRequests.put(requestId, this);
                }

                // Reported as executed even when the id is negative and nothing is tracked.
                executed = true;
            } catch (RemoteException e) {
                onRemoteException(e);
            }
        }

        return executed;
    }

}
