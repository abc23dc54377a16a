package com.bit.yotepya.activities;

import android.widget.Toast;

import com.bit.yotepya.R;
import com.bit.yotepya.gmodel.ResponseMptOtpVerify;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the OTP-request reply by moving SubscriptionActivity to its OTP step.
 */
class OtpRequestCallback implements Callback<ResponseMptOtpVerify> {

    /**
     * Held until the call answers. Every reply path closes the progress dialog first.
     */
    final SubscriptionActivity activity;

    OtpRequestCallback(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseMptOtpVerify> call, Response<ResponseMptOtpVerify> response) {
        // Runs on the main thread under Retrofit's Android callbacks. An HTTP error has no body,
        // so it only shows an error and leaves the terms dialog open for another try.
        SubscriptionActivity.getProgressDialog(activity).dismiss();

        if (!response.isSuccessful()) {
            Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only status 1 counts as sent. For any other status the server's own message is shown and
        // the terms dialog stays open.
        if (response.body().getStatus() != 1) {
            Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The OTP screen is shown only once the code was sent, and the terms dialog is closed
        // afterwards.
        SubscriptionActivity.showOtpScreen(activity, response.body());
        SubscriptionActivity.getTermsDialog(activity).dismiss();
    }

    /**
     * Retrofit calls this for a network error or a body it could not convert, not for HTTP error
     * codes.
     */
    @Override
    public void onFailure(Call<ResponseMptOtpVerify> call, Throwable t) {
        SubscriptionActivity.getProgressDialog(activity).dismiss();
        Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
    }

}
