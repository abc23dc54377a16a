package com.bit.yotepya.gmodel

import com.google.gson.annotations.SerializedName

/**
 * The code is held in result although its JSON key reads "status".
 */
class ResponseCheckVerify {
    @SerializedName("status")
    var result: Int = 0

    @SerializedName("message")
    var message: String? = null

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("code")
    var code: String? = null

    @SerializedName("operator")
    var operator: Int = 0
}
