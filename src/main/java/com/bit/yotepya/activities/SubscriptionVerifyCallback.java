/*
 * Handles the server's reply to the subscription-verify request sent when the user confirms
 * closing WebViewActivity. When the server reports success, it copies the returned subscription
 * status, verified number and Facebook id into that activity's shared preferences.
 */
package com.bit.yotepya.activities;

import android.util.Log;

import com.bit.yotepya.gmodel.ResponseSubscriptionVerify;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SubscriptionVerifyCallback implements Callback<ResponseSubscriptionVerify> {

    final WebViewActivity activity;

    SubscriptionVerifyCallback(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseSubscriptionVerify> call, Response<ResponseSubscriptionVerify> response) {
        // Nothing is stored when the body is null, as Retrofit gives for an unsuccessful HTTP
        // reply, or when status is not 1. Values saved earlier are then kept.
        if (null != response.body()) {
            if (response.body().getStatus() == 1) {

                WebViewActivity.getPreferences(activity).edit().putInt("SUB_STATUS",response.body().getSub_status()).apply();
                WebViewActivity.getPreferences(activity).edit().putString("VERIFIED_NUMBER",response.body().getVerify_number()).apply();
                WebViewActivity.getPreferences(activity).edit().putString("FACEBOOK_ID",response.body().getFacebook_id()).apply();

            }
        }

    }

    @Override
    public void onFailure(Call<ResponseSubscriptionVerify> call, Throwable t) {
        Log.d("Error", t.toString());
    }
}
