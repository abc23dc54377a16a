/*
 * Carries the details sent for a Facebook-based login as a Gson-mapped object, with each property
 * bound to the JSON key in its @SerializedName. It has no constructor logic, so a caller creates
 * it empty and assigns fields one by one. Any String that is never assigned stays null, while the
 * Int fields always hold a number.
 */
package com.bit.yotepya.objects

import com.google.gson.annotations.SerializedName

class FacebookLoginInfoObj {
    @SerializedName(value = "facebook_id")
    var facebook_id: String? = null
    @SerializedName(value = "facebook_email")
    var facebook_email: String? = null
    @SerializedName(value = "facebook_gender")
    var facebook_gender: String? = null
    @SerializedName(value = "birthday")
    var birthday: String? = null
    @SerializedName(value = "age_range")
    var age_range: String? = null
    @SerializedName(value = "location")
    var location: String? = null
    @SerializedName(value = "campaign_id")
    var campaign_id: String? = null
    @SerializedName(value = "display_name")
    var display_name: String? = null
    @SerializedName(value = "device_name")
    var device_name: String? = null
    @SerializedName(value = "fcm_token")
    var fcm_token: String? = null
    /**
     * A non-null Int, so it is 0 rather than null when no caller sets it.
     */
    @SerializedName(value = "comic_page_id")
    var comic_page_id: Int = 0

    @SerializedName(value = "udid")
    var udid: String? = null
    @SerializedName(value = "version")
    var version: Int = 0
    @SerializedName(value = "client_request_ip")
    var client_request_ip: String? = null

    @SerializedName(value = "mcc")
    var mcc: String? = null
    @SerializedName(value = "mnc")
    var mnc: String? = null
    @SerializedName(value = "operator_name")
    var operator_name: String? = null
    @SerializedName(value = "device_brand")
    var device_brand: String? = null
    @SerializedName(value = "device_sdk")
    var device_sdk: String? = null
    @SerializedName(value = "device_model")
    var device_model: String? = null
    /**
     * Defaults to 0. JalroRoObj also uses 0, while MptOtpRequestObj and PhoneLoginConfirmObj set
     * 2.
     */
    @SerializedName(value = "platform")
    var platform: Int = 0

}
