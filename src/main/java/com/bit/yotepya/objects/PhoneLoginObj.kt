package com.bit.yotepya.objects

import com.google.gson.annotations.SerializedName

/**
 * Phone login request: which device asks to log in with which number.
 */
class PhoneLoginObj {
    /**
     * A field left null is omitted from the JSON under Gson's default settings.
     */
    @SerializedName(value = "udid")
    var udid: String? = null
    @SerializedName(value = "phone")
    var phone: String? = null
}
