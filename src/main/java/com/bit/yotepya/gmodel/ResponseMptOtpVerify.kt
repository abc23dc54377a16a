/*
 * Carries the reply to an OTP verification request, which Gson fills by each field's
 * SerializedName key.
 */
package com.bit.yotepya.gmodel

import com.google.gson.annotations.SerializedName

class ResponseMptOtpVerify {

    @SerializedName("message")
    var message: String? = null

    @SerializedName("status")
    var status: Int? = 0

    @SerializedName("sub_status")
    var sub_status: Int? = 0

    @SerializedName("operator")
    var operator: Int? = 0

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("otp_message")
    var otp_message: String? = null

    /**
     * Read from the trans_id key, so the Kotlin name differs from the JSON key.
     */
    @SerializedName("trans_id")
    var transId: String? = null

    @SerializedName("url")
    var url: String? = null
}
