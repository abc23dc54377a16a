/*
 * Holds a subscription check reply, where strings start empty and numbers start at 0, and these
 * values stay when Gson finds no matching key.
 */
package com.bit.yotepya.gmodel

import com.google.gson.annotations.SerializedName

class ResponseSubscriptionVerify {

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("sub_status")
    var sub_status: Int = 0

    @SerializedName("verify_number")
    var verify_number: String = ""

    @SerializedName("facebook_id")
    var facebook_id: String = ""
}
