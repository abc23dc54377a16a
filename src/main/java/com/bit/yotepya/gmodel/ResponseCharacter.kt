/*
 * Wraps a list of Character objects under data, together with a message and an Int status.
 */
package com.bit.yotepya.gmodel

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

class ResponseCharacter {

    @SerializedName("data")
    var data: ArrayList<Character>? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("status")
    var status: Int = 0
}
