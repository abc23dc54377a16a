/*
 * Describes one series entry from the listing reply, with ids, titles, images, ordering and
 * counts, which Gson reads by SerializedName key.
 */
package com.bit.yotepya.gmodel

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Implementing Serializable lets a whole Series go through Java serialization, since its fields
 * are only Int and String values.
 */
class Series : Serializable {

    @SerializedName("active")
    var active: Int = 0
    @SerializedName("category_id")
    var category_id: Int = 0
    @SerializedName("category_name")
    var category_name: String? = null
    @SerializedName("category_order")
    var category_order: Int = 0
    @SerializedName("comics_char_idx")
    var comics_char_idx: Int = 0
    @SerializedName("description")
    var description: String? = null
    @SerializedName("episodes")
    var episodes: Int = 0
    @SerializedName("idx")
    var idx: Int = 0
    @SerializedName("photo")
    var photo: String? = null
    @SerializedName("rent")
    var rent: Int = 0
    @SerializedName("series_order")
    var series_order: Int = 0
    /**
     * series_uniq_idx is a String, while idx is an Int, so the two ids are separate values.
     */
    @SerializedName("series_uniq_idx")
    var series_uniq_idx: String? = null
    @SerializedName("thumbnail")
    var thumbnail: String? = null
    @SerializedName("timetick")
    var timetick: String? = null
    @SerializedName("title")
    var title: String? = null
    @SerializedName("title_unicode")
    var title_unicode: String? = null
}
