/*
 * Holds a verification reply that Gson fills by SerializedName key. It carries status and
 * sub-status codes, phone and operator, the landing_msg, landing_image and landing_text strings,
 * and type, page, refer_code and record_id.
 */
package com.bit.yotepya.gmodel

import com.google.gson.annotations.SerializedName

class ResponseVerificationType {

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("otp_message")
    var otp_message: String? = null

    @SerializedName("facebook_id")
    var facebook_id: String? = null

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("landing_msg")
    var landing_msg: String? = null

    @SerializedName("landing_image")
    var landing_image: String? = null

    @SerializedName("landing_text")
    var landing_text: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("page")
    var page: String? = null

    @SerializedName("refer_code")
    var refer_code: String? = null

    @SerializedName("record_id")
    var record_id: String? = null

    /**
     * operator and sub_status are nullable Int starting at 0, unlike status, which is a plain Int.
     */
    @SerializedName("operator")
    var operator: Int? = 0

    @SerializedName("sub_status")
    var sub_status: Int? = 0
}
