package com.bit.yotepya.objects

import com.google.gson.annotations.SerializedName

/**
 * Request body for buying episodes; the JSON keys come from the @SerializedName annotations, not from the
 * property names.
 */
class BuyEpisodeObj {

    @SerializedName(value = "episodes_id")
    var episodes_id: String? = null
    @SerializedName(value = "comic_page_id")
    var comic_page_id: Int = 0
    @SerializedName(value = "facebook_id")
    var facebook_id: String? = null
    @SerializedName(value = "email")
    var email: String? = null
    @SerializedName(value = "from")
    var from: String? = null
    @SerializedName(value = "login_type")
    var login_type: Int = 0
    @SerializedName(value = "device_size")
    var device_size: String? = null

    @SerializedName(value = "udid")
    var udid: String? = null
    @SerializedName(value = "version")
    var version: Int = 0
    @SerializedName(value = "client_request_ip")
    var client_request_ip: String? = null
}
