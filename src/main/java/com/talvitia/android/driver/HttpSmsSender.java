package com.talvitia.android.driver;

import android.app.Activity;
import android.net.Uri;
import android.telephony.SmsManager;

import com.solsalor.wrapper3.WrapperContextImpl;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The sender of test mode: instead of an SMS, a GET to the server URL of the settings with the
 * number and text; a 200 reply counts as sent.
 */
public class HttpSmsSender extends SmsSender {

    @Override
    protected void send(final PendingRequest request) {
        final String baseUrl = WrapperContextImpl.getInstance().getSettings().getString(Constants.GET_URL_KEY).getText();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = SmsManager.RESULT_ERROR_GENERIC_FAILURE;
                try {
                    URL url = new URL(Uri.parse(baseUrl).buildUpon().appendQueryParameter("sms", request.data.dest)
                            .appendQueryParameter("text", request.data.prefix).build().toString());
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        result = Activity.RESULT_OK;
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // not sent
                }
                request.subscriber.onSent(result);
            }
        }).start();
    }
}
