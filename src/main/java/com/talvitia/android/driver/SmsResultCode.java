/*
 * Turns an SMS send result code into a success flag and a readable description; success holds only
 * for Activity.RESULT_OK.
 */
package com.talvitia.android.driver;

import android.app.Activity;
import android.telephony.SmsManager;

public class SmsResultCode {
    public final int code;
    public final boolean success;
    public final String description;

    public SmsResultCode(int resultCode) {
        // success is set from the raw code, so it does not depend on whether the switch below
        // recognises it.
        this.success = (resultCode== Activity.RESULT_OK);
        this.code = resultCode;
        // Codes other than the listed cancel and SmsManager error codes, including
        // Activity.RESULT_OK itself, get the description "UNKNOWN".
        switch (this.code) {
            case Activity.RESULT_CANCELED:
                description = "Activity.RESULT_CANCELED (not enough money to send sms??)";
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                description = "RESULT_ERROR_GENERIC_FAILURE";
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                description = "RESULT_ERROR_RADIO_OFF";
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                description = "RESULT_ERROR_NULL_PDU";
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                description = "RESULT_ERROR_NO_SERVICE";
                break;
            default:
                description = "UNKNOWN";
        }
    }
}
