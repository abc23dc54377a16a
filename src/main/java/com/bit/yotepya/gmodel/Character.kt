package com.bit.yotepya.gmodel

import com.google.gson.annotations.SerializedName

/**
 * Plain holder with no logic; id and series default to 0 until set.
 */
class Character {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String? = null

    /**
     * The JSON key is "series" but the field is an Int, not an object.
     */
    @SerializedName("series")
    var series: Int = 0
}
