/*
 * Holds one JSON entry with an Int idx and a nullable title.
 */
package com.bit.yotepya.gmodel

import com.google.gson.annotations.SerializedName

class Language {
    @SerializedName("idx")
    var idx: Int = 0

    @SerializedName("title")
    var title: String? = null
}
