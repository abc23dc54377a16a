/*
 * Holds an unsubscribe reply, where status and sub_status are nullable Int that start at 0.
 */
package com.bit.yotepya.gmodel

import com.google.gson.annotations.SerializedName

class ResponseUnsubscribe {
    @SerializedName("status")
    var status: Int? = 0

    @SerializedName("sub_status")
    var sub_status: Int? = 0

    @SerializedName("message")
    var message: String? = null

    @SerializedName("sub_msg")
    var sub_msg: String? = null
}
