package com.bit.yotepya.gmodel

import com.google.gson.annotations.SerializedName

/**
 * The numeric code sits in result even though its JSON key reads "status".
 */
class CommonResponse {
    @SerializedName("message")
    var message: String? = null

    /**
     * The property name and the JSON key differ, so renaming either one does not rename the
     * other.
     */
    @SerializedName("status")
    var result: Int = 0
}
