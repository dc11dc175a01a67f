package com.talvitia.android.driver;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;

import com.solsalor.wrapper3.WrapperContextImpl;

/**
 * Sends purchase SMS through Android's SmsManager. Each send result, broadcast back to this
 * sender, goes to the listener with the result before it.
 */
public class SmsSender implements SmsGateway {

    private static final String SENT_ACTION = "com.talvitia.android.driver.SMS_SENT.";

    StateListener listener;
    private SmsResultCode previous = new SmsResultCode(Activity.RESULT_CANCELED);
    private int sent;

    @Override
    public void track(String destination, String text, StateListener listener) {
        this.listener = listener;
        PendingRequest request = new PendingRequest(this);
        request.id = SENT_ACTION + (++sent);
        request.data = new DestinationPrefix(destination, text);
        send(request);
    }

    protected void send(final PendingRequest request) {
        Context context = WrapperContextImpl.getInstance().getContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context received, Intent intent) {
                received.unregisterReceiver(this);
                request.subscriber.onSent(getResultCode());
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, new IntentFilter(request.id), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(request.id));
        }
        Intent sentIntent = new Intent(request.id).setPackage(context.getPackageName());
        PendingIntent sentResult = PendingIntent.getBroadcast(context, sent, sentIntent, PendingIntent.FLAG_IMMUTABLE);
        SmsManager.getDefault().sendTextMessage(request.data.dest, null, request.data.prefix, sentResult, null);
    }

    /**
     * Hands the result to the listener off the calling thread.
     */
    void onSent(int resultCode) {
        SmsResultCode result = new SmsResultCode(resultCode);
        new ResultNotifyTask(this).execute(result, previous);
        previous = result;
    }
}
