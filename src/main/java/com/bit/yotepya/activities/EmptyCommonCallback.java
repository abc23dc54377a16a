/*
 * Retrofit callback for CommonResponse calls that ignores both success and failure;
 * PhoneLoginActivity uses it for the OTP auto-grab log request, whose reply the screen never
 * reads.
 */
package com.bit.yotepya.activities;

import com.bit.yotepya.gmodel.CommonResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EmptyCommonCallback implements Callback<CommonResponse> {

    final PhoneLoginActivity activity;

    EmptyCommonCallback(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
    }

    @Override
    public void onFailure(Call<CommonResponse> call, Throwable t) {
    }
}
