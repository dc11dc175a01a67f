/*
 * Works without the system ever starting it: GooglePlayHandler builds it as a plain object and
 * gives it the app context. onServiceConnected sends the requests waiting in pendingRequests, in
 * order. sentRequests holds requests by their request id, and a RESPONSE_CODE broadcast takes out
 * the one it names and reports the code to it. A purchase notification starts
 * GET_PURCHASE_INFORMATION with a new nonce, and the matching PURCHASE_STATE_CHANGED broadcast
 * turns each purchased order into a call of the response handler.
 */
package com.solsalor.wrapper3.googleplay;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Talks to the Market billing service: binds to it, sends the requests queued while it was not
 * bound, and turns its broadcasts (response codes, purchase notifications, purchase states) into
 * calls of the purchase's ResponseHandler.
 */
public class GooglePlayBillingService extends Service implements ServiceConnection {

    static final String MARKET_PACKAGE = "com.android.vending";
    static final String BIND_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
    static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
    static final String ACTION_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
    static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";

    /**
     * Static, so the binding and both request tables are shared by every instance and by the inner
     * request classes. billingService is null until the service connects, and becomes null again
     * after a disconnect.
     */
    static IBillingService billingService;
    static final LinkedList pendingRequests = new LinkedList();
    /**
     * Keys must be Long, because handleBroadcast removes entries with a boxed long; a key of
     * another type would never match.
     */
    static final HashMap sentRequests = new HashMap();

    final int apiVersion = 2;
    private GooglePlayHandler handler;
    private ResponseHandler responseHandler;

    /**
     * Registered in setContext; it forwards every matching broadcast to handleBroadcast.
     */
    private final BroadcastReceiver marketReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleBroadcast(intent);
        }
    };

    /**
     * Used as a plain object by GooglePlayHandler: the app's context stands in for the service's.
     */
    void setContext(Context context, GooglePlayHandler handler) {
        // attachBaseContext gives registerReceiver and bindService a base context to work on, even
        // though the system never created this service.
        attachBaseContext(context);
        this.handler = handler;
        IntentFilter filter = new IntentFilter(ACTION_RESPONSE_CODE);
        filter.addAction(ACTION_NOTIFY);
        filter.addAction(ACTION_PURCHASE_STATE_CHANGED);
        // Context.RECEIVER_EXPORTED exists from API 33 on. The receiver must accept broadcasts
        // from the Market app, which is a different package.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(marketReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(marketReceiver, filter);
        }
    }

    void setResponseHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Nothing binds to this object; it is only the client side of the connection.
        return null;
    }

    boolean bindToBillingService() {
        try {
            // setPackage makes the intent reach only the Market package's service. A
            // SecurityException gives false, the same result as a refused bind.
            return bindService(new Intent(BIND_ACTION).setPackage(MARKET_PACKAGE), this, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        billingService = IBillingService.Stub.asInterface(service);
        // Sends the queued requests oldest first. A request is removed only after execute returns
        // true, so one that fails stays at the head and the rest wait behind it for the next
        // connection.
        while (!pendingRequests.isEmpty()) {
            if (!((BillingRequest) pendingRequests.peekFirst()).execute()) {
                return;
            }
            pendingRequests.removeFirst();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        billingService = null;
    }

    /** Asks whether in-app billing is supported; BillingSupportNotifier keeps the answer. */
    public boolean checkBillingSupported() {
        return new IsBillingSupportedRequest(this, null).schedule();
    }

    /** Requests the purchase of an item of a type, with the payload to get back. */
    public boolean report(String itemId, String itemType, String developerPayload) {
        handler.setItemId(itemId);
        return new RequestPurchase(this, itemId, itemType, developerPayload).schedule();
    }

    /** Confirms to the billing service that the notifications were handled. */
    public boolean submit(int startId, String[] notifyIds) {
        return new ConfirmNotificationsRequest(this, startId, notifyIds).schedule();
    }

    void handleBroadcast(Intent intent) {
        String action = intent.getAction();
        if (ACTION_RESPONSE_CODE.equals(action)) {
            // getLongExtra defaults to -1, the id of a request answered at once, so a missing or
            // unknown id finds nothing. Removing the entry means each request gets at most one
            // response code.
            BillingRequest request = (BillingRequest) sentRequests.remove(intent.getLongExtra("request_id", -1));
            if (request != null) {
                request.onResponseCode(BillingResponse.fromOrdinal(intent.getIntExtra("response_code", -1)));
            }
        } else if (ACTION_NOTIFY.equals(action)) {
            // Each notification gets its own GET_PURCHASE_INFORMATION request, and so its own
            // nonce.
            new GetPurchaseInformation(this, new String[] { intent.getStringExtra("notification_id") }).schedule();
        } else if (ACTION_PURCHASE_STATE_CHANGED.equals(action)) {
            purchaseStateChanged(intent.getStringExtra("inapp_signed_data"));
        }
    }

    /**
     * Each purchased order of the answer to our own nonce is a notification for the response
     * handler. Data that is not JSON, or with a nonce we did not issue, is dropped.
     */
    private void purchaseStateChanged(String signedData) {
        try {
            JSONObject data = new JSONObject(signedData);
            // optLong gives 0 when the nonce is missing, and that data passes only if 0 was
            // issued.
            long nonce = data.optLong("nonce");
            if (!NonceRegistry.isIssued(nonce)) {
                return;
            }
            // The nonce is used up before the orders are read, so a repeated broadcast of the same
            // data is dropped even if an order below fails to parse.
            NonceRegistry.removeNonce(nonce);
            JSONArray orders = data.optJSONArray("orders");
            for (int i = 0; orders != null && i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                // Only purchaseState 0 is reported; other states are skipped. With no response
                // handler the orders are skipped, but the nonce is still used up. An entry that is
                // not an object throws and ends the loop, so later orders go unreported.
                if (order.optInt("purchaseState", -1) == 0 && responseHandler != null) {
                    responseHandler.onNotifications(new BillingNotification(order.optString("notificationId"),
                            order.optString("developerPayload")), BillingResponse.RESULT_OK);
                }
            }
        } catch (JSONException e) {
            // not an answer of the billing service
        }
    }

    /** REQUEST_PURCHASE: Market answers with the checkout intent, then the response code. */
    class RequestPurchase extends BillingRequest {
        final String itemId;
        final String itemType;
        final String developerPayload;

        RequestPurchase(GooglePlayBillingService service, String itemId, String itemType, String developerPayload) {
            super(service, -1);
            this.itemId = itemId;
            this.itemType = itemType;
            this.developerPayload = developerPayload;
        }

        @Override
        protected long runRequest() throws RemoteException {
            Bundle request = createBundle("REQUEST_PURCHASE");
            request.putString("ITEM_ID", itemId);
            // ITEM_TYPE is left out of the bundle when it is null.
            if (itemType != null) {
                request.putString("ITEM_TYPE", itemType);
            }
            request.putString("DEVELOPER_PAYLOAD", developerPayload);
            Bundle response = billingService.sendRequest(request);
            PendingIntent checkout = (PendingIntent) response.getParcelable("PURCHASE_INTENT");
            // No checkout intent means the service answered at once. The code goes to
            // onResponseCode now, and BILLING_RESULT_REQUEST_ID_NONE is returned as the id of an
            // answer given at once.
            if (checkout == null) {
                onResponseCode(BillingResponse.fromOrdinal(response.getInt("RESPONSE_CODE", -1)));
                return Consts.BILLING_RESULT_REQUEST_ID_NONE;
            }
            // Starts the checkout through the response handler with an empty intent. The later
            // RESPONSE_CODE broadcast carries the REQUEST_ID returned here.
            responseHandler.launchIntent(checkout, new Intent());
            return response.getLong("REQUEST_ID", Consts.BILLING_RESULT_REQUEST_ID_NONE);
        }

        @Override
        protected void onResponseCode(BillingResponse responseCode) {
            // Reports this request's item with the code, whether the code came at once or by
            // broadcast.
            responseHandler.onPurchaseResult(new TokenizedName(itemId), responseCode);
        }
    }

    /** GET_PURCHASE_INFORMATION: Market answers with the purchase states of the notifications. */
    class GetPurchaseInformation extends BillingRequest {
        final String[] notifyIds;

        GetPurchaseInformation(GooglePlayBillingService service, String[] notifyIds) {
            super(service, -1);
            this.notifyIds = notifyIds;
        }

        @Override
        protected long runRequest() throws RemoteException {
            Bundle request = createBundle("GET_PURCHASE_INFORMATION");
            // The answer must carry this nonce, because purchaseStateChanged drops any data whose
            // nonce NonceRegistry doesn't report as issued.
            request.putLong("NONCE", NonceRegistry.nextNonce());
            request.putStringArray("NOTIFY_IDS", notifyIds);
            return billingService.sendRequest(request).getLong("REQUEST_ID", Consts.BILLING_RESULT_REQUEST_ID_NONE);
        }
    }
}
