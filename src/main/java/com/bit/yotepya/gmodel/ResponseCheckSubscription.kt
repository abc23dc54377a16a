/*
 * Holds a subscription-check reply. Every field except expireDate is nullable, so a JSON null
 * clears the Int? fields, while absent keys leave them at 0.
 */
package com.bit.yotepya.gmodel

import com.google.gson.annotations.SerializedName

class ResponseCheckSubscription {
    @SerializedName("result")
    var result: Int? = 0

    @SerializedName("sub_status")
    var sub_status: Int? = 0

    @SerializedName("operator")
    var operator: Int? = 0

    @SerializedName("message")
    var message: String? = null

    @SerializedName("sub_message")
    var sub_message: String? = null

    @SerializedName("sub_phone")
    var sub_phone: String? = null

    @SerializedName("landing_msg")
    var landing_msg: String? = null

    @SerializedName("landing_text")
    var landing_text: String? = null

    @SerializedName("landing_image")
    var landing_image: String? = null

    @SerializedName("ph_page_msg")
    var ph_page_msg: String? = null

    @SerializedName("ph_page_image")
    var ph_page_image: String? = null

    /**
     * This field is non-null with an empty default, so it is not null when the key is simply
     * absent.
     */
    @SerializedName("expire_date")
    var expireDate: String = ""
}
