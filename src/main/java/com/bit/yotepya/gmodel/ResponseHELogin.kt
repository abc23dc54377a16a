/*
 * Holds a reply with verify_number, operator, landing text and image, refer_code and facebook_id
 * as text, and Int status and sub_status, which stay 0 when their keys are absent.
 */
package com.bit.yotepya.gmodel

import com.google.gson.annotations.SerializedName

class ResponseHELogin {
    @SerializedName("verify_number")
    var verify_number: String? = null

    @SerializedName("operator")
    var operator: Int = 0

    @SerializedName("landing_text")
    var landing_text: String? = null

    @SerializedName("landing_image")
    var landing_image: String? = null

    @SerializedName("landing_msg")
    var landing_msg: String? = null

    @SerializedName("refer_code")
    var refer_code: String? = null

    @SerializedName("facebook_id")
    var facebook_id: String? = null

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("sub_status")
    var sub_status: Int = 0
}
