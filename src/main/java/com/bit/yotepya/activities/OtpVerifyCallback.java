package com.bit.yotepya.activities;

import com.bit.yotepya.gmodel.ResponseMptOtpVerify;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the OTP-request reply by moving SubscriptionActivity to its OTP step.
 */
class OtpVerifyCallback implements Callback<ResponseMptOtpVerify> {

    final SubscriptionActivity activity;

    OtpVerifyCallback(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseMptOtpVerify> call, Response<ResponseMptOtpVerify> response) {
        // Runs on the main thread under Retrofit's Android callbacks. A null body, for example on
        // an HTTP error, throws here, because the body is read without an isSuccessful check.
        SubscriptionActivity.getProgressDialog(activity).dismiss();

        if (response.body().getStatus() != 1) {
            response.body().getStatus();
        }
        // The OTP screen is shown whatever the status value is, and the terms dialog is closed
        // afterwards.
        SubscriptionActivity.showOtpScreen(activity, response.body());
        SubscriptionActivity.getTermsDialog(activity).dismiss();
    }

    @Override
    public void onFailure(Call<ResponseMptOtpVerify> call, Throwable t) {
    }

}
