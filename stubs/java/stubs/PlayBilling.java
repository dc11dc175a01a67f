package stubs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play's legacy in-app billing service, which cannot be had here: the binder
 * that binding "com.android.vending.billing.MarketBillingService.BIND" reaches, speaking its one
 * call (a request Bundle in, a response Bundle out) and sending its broadcasts to the app. Play's
 * checkout cannot be shown: it ends at once as for a user who has not paid (cancelled). Only a
 * caller's own setPaid(true) makes it go through, with the notification and purchase state that
 * follow.
 */
public class PlayBilling extends Binder {

    private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Bundle> requests = new ArrayList<Bundle>();
    /** Orders notified and not yet confirmed, by notification id. */
    private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
    private boolean paid;
    private long lastRequestId;

    public PlayBilling(Context context) {
        this.context = context;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Play notifies an order of the item placed elsewhere, such as on another device: it carries no payload of the app's. */
    public synchronized void notifyOrderPlacedElsewhere(String itemId) {
        paid = true;
        checkout(++lastRequestId, itemId, null);
    }

    /** The requests received, in order. */
    public synchronized List<Bundle> getRequests() {
        return new ArrayList<Bundle>(requests);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != FIRST_CALL_TRANSACTION) {
            return false;
        }
        data.enforceInterface(DESCRIPTOR);
        Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
        Bundle response = answer(request);
        reply.writeNoException();
        reply.writeInt(1);
        response.writeToParcel(reply, 0);
        return true;
    }

    private synchronized Bundle answer(Bundle request) {
        requests.add(request);
        String method = request.getString("BILLING_REQUEST");
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", RESULT_OK);
        if ("CHECK_BILLING_SUPPORTED".equals(method)) {
            return response;
        }
        final long requestId = ++lastRequestId;
        response.putLong("REQUEST_ID", requestId);
        if ("REQUEST_PURCHASE".equals(method)) {
            Intent checkout = new Intent("com.android.vending.billing.CHECKOUT").setPackage("com.android.vending");
            response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(context, 0, checkout, PendingIntent.FLAG_IMMUTABLE));
            checkout(requestId, request.getString("ITEM_ID"), request.getString("DEVELOPER_PAYLOAD"));
        } else if ("GET_PURCHASE_INFORMATION".equals(method)) {
            purchaseStates(request.getLong("NONCE"), request.getStringArray("NOTIFY_IDS"));
        } else if ("CONFIRM_NOTIFICATIONS".equals(method)) {
            for (String id : request.getStringArray("NOTIFY_IDS")) {
                orders.remove(id);
            }
            respond(requestId, RESULT_OK);
        }
        return response;
    }

    /** The user leaves the checkout: paid, the order is notified; otherwise it is cancelled. */
    private void checkout(long requestId, String itemId, String payload) {
        if (!paid) {
            respond(requestId, RESULT_USER_CANCELED);
            return;
        }
        String notificationId = "notification-" + requestId;
        try {
            orders.put(notificationId, new JSONObject().put("notificationId", notificationId).put("orderId", "order-" + requestId)
                    .put("productId", itemId).put("purchaseState", 0).put("purchaseTime", System.currentTimeMillis())
                    .put("developerPayload", payload));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        respond(requestId, RESULT_OK);
        broadcast(new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", notificationId));
    }

    private void purchaseStates(long nonce, String[] notifyIds) {
        JSONArray states = new JSONArray();
        for (String id : notifyIds) {
            if (orders.containsKey(id)) {
                states.put(orders.get(id));
            }
        }
        try {
            String signedData = new JSONObject().put("nonce", nonce).put("orders", states).toString();
            // The signature is always empty here, whereas Play signs inapp_signed_data with the
            // developer's private key and sends that Base64 signature for the app to check against
            // its public key.
            broadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").putExtra("inapp_signed_data", signedData)
                    .putExtra("inapp_signature", ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void respond(long requestId, int responseCode) {
        broadcast(new Intent("com.android.vending.billing.RESPONSE_CODE").putExtra("request_id", requestId)
                .putExtra("response_code", responseCode));
    }

    /** Sent to the app after the call returns, as Play's broadcasts come. */
    private void broadcast(final Intent intent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent.setPackage(context.getPackageName()));
            }
        });
    }
}
