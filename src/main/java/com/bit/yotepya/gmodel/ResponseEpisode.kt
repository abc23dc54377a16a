/*
 * Holds one page of Episode objects together with paging details. Meta gives the page numbers and
 * counts, and Links gives the page addresses as text.
 */
package com.bit.yotepya.gmodel

import java.util.ArrayList

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseEpisode {

    @Expose
    @SerializedName("data")
    var data: ArrayList<Episode>? = null

    /**
     * Here success is text, whereas ResponseBoughtBooks reads its success key as a Boolean.
     */
    @Expose
    @SerializedName("success")
    var success: String? = null

    @Expose
    @SerializedName("meta")
    var meta: Meta? = null

    @Expose
    @SerializedName("links")
    var links: Links? = null

    /**
     * Int fields default to 0 when their key is absent, so last_page and current_page read 0, not
     * null, for a reply that omits them.
     */
    class Meta {
        @Expose
        @SerializedName("last_page")
        var last_page: Int = 0

        @Expose
        @SerializedName("current_page")
        var current_page: Int = 0

        @Expose
        @SerializedName("per_page")
        var per_page: Int = 0

        @Expose
        @SerializedName("from")
        var from: Int = 0

        @Expose
        @SerializedName("to")
        var to: Int = 0

        @Expose
        @SerializedName("total")
        var total: Int = 0

        @Expose
        @SerializedName("path")
        var path: String? = null
    }

    class Links {
        @Expose
        @SerializedName("first")
        var first: String? = null

        @Expose
        @SerializedName("last")
        var last: String? = null

        @Expose
        @SerializedName("next")
        var next: String? = null
    }
}
