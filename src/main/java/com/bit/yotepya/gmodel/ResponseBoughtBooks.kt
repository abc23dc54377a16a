/*
 * Wraps a list of Episode objects under data, with a Boolean success flag for the same reply.
 */
package com.bit.yotepya.gmodel

import java.util.ArrayList

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseBoughtBooks {
    @Expose
    @SerializedName("data")
    var data: ArrayList<Episode>? = null

    @Expose
    @SerializedName("success")
    var success: Boolean = false
}
