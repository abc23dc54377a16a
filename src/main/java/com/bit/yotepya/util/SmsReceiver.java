package com.bit.yotepya.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.bit.yotepya.YotePyaApplication;
import com.bit.yotepya.activities.ProgressDialogActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import sms.SmsCallback;

/**
 * Handles SMS Retriever results, and also the "SMS_SENT" and "SMS_DELIVERED" actions.
 */
public class SmsReceiver extends BroadcastReceiver {
    private YotePyaApplication app;
    private SharedPreferences prefs;
    /**
     * This is static, so it must be set through setCallback before a retrieved SMS arrives. Each
     * call replaces the previous callback.
     */
    private static SmsCallback callback;

    public static void setCallback(SmsCallback callback) {
        SmsReceiver.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = context.getSharedPreferences("TEMP", Context.MODE_PRIVATE);
        app = (YotePyaApplication) context.getApplicationContext();
        Bundle extras = intent.getExtras();
        // Sent and delivered broadcasts carry no status, and may carry no extras at all.
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        // Only SUCCESS is acted on. Other status codes, and no status, fall through to the action
        // check below.
        if (status != null) switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:

                String receivedSMS = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                callback.onSmsReceived(receivedSMS);


                break;
        }
        // an SMS was sent or delivered successfully
        if (intent.getAction().equals("SMS_DELIVERED") || intent.getAction().equals("SMS_SENT")) {
            if (getResultCode() == Activity.RESULT_OK) {
                Intent i = new Intent(context, ProgressDialogActivity.class);
                // This flag is required when starting an activity from a non-Activity context such
                // as a receiver.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }

    }
}
