/*
 * Models one page of a series listing: data holds the Series items, while meta and links carry the
 * paging numbers and page URLs that came with that page.
 */
package com.bit.yotepya.gmodel

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

class ResponseSeries {

    @SerializedName("links")
    var links: Links? = null
    @SerializedName("meta")
    var meta: Meta? = null
    @SerializedName("data")
    var data: ArrayList<Series>? = null

    /**
     * Integer fields stay 0 when the reply leaves them out, so a 0 here cannot be told apart from
     * a missing key.
     */
    class Meta {

        @SerializedName("current_page")
        var current_page: Int = 0
        @SerializedName("from")
        var from: Int = 0
        @SerializedName("last_page")
        var last_page: Int = 0
        @SerializedName("path")
        var path: String? = null
        @SerializedName("per_page")
        var per_page: Int = 0
        @SerializedName("to")
        var to: Int = 0
        @SerializedName("total")
        var total: Int = 0
    }

    class Links {

        @SerializedName("first")
        var first: String? = null

        @SerializedName("last")
        var last: String? = null

        @SerializedName("next")
        var next: String? = null
    }


}
