package com.bit.yotepya.objects

import com.google.gson.annotations.SerializedName

/**
 * Who is asking: the identity the app sends with balance, campaign, subscription and token calls.
 */
class UserInfo {
    @SerializedName(value = "facebook_id")
    var facebook_id: String? = null
    @SerializedName(value = "phone")
    var phone: String? = null
    @SerializedName(value = "udid")
    var udid: String? = null
    /**
     * Int fields default to 0 and are always serialised, unlike null strings, which default Gson
     * omits.
     */
    @SerializedName(value = "version")
    var version: Int = 0
    @SerializedName(value = "login_type")
    var login_type: Int = 0
    @SerializedName(value = "operator")
    var operator: Int = 0
    @SerializedName(value = "email")
    var email: String? = null
    @SerializedName(value = "comic_page_id")
    var comic_page_id: Int = 0
}
