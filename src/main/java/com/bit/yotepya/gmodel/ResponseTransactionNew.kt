/*
 * Gson fills this object from a transaction reply, matching each field to the JSON key in its
 * SerializedName annotation.
 */
package com.bit.yotepya.gmodel

import com.google.gson.annotations.SerializedName

class ResponseTransactionNew {

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("digit")
    var digit: String? = null

    @SerializedName("otp_message")
    var otp_message: String? = null

    /**
     * status and operator are plain Int, so an omitted key reads as 0 rather than null.
     */
    @SerializedName("status")
    var status: Int = 0

    @SerializedName("operator")
    var operator: Int = 0

    @SerializedName("shortcode")
    var shortcode: String? = null

    @SerializedName("transaction_id")
    var transaction_id: String? = null

    @SerializedName("url")
    var url: String? = null
}
