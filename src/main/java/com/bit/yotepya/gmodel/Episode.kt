/*
 * Describes one episode record as Gson fills it from JSON. Each field is bound to its key by
 * @SerializedName rather than by its Kotlin name. When a key is absent, the field keeps its
 * initializer: 0 for Int, false for Boolean and null for String. The class is Serializable, so a
 * whole Episode can go through Java serialization, and every field below goes with it.
 */
package com.bit.yotepya.gmodel

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Adding a field whose type is not Serializable would make Java serialization of the whole Episode
 * fail.
 */
class Episode : Serializable {

    @SerializedName("active")
    var active: Int = 0

    @SerializedName("author")
    var author: String? = null

    @SerializedName("created_at")
    var created_at: String? = null

    @SerializedName("episode_uniq_idx")
    var episode_uniq_idx: String? = null

    @SerializedName("file_url")
    var file_url: String? = null

    @SerializedName("idx")
    var idx: Int = 0

    @SerializedName("order_number")
    var order_number: Int = 0

    @SerializedName("prefix_code")
    var prefix_code: String? = null

    /**
     * The price is held as text, so code that compares or adds prices has to parse it first.
     */
    @SerializedName("price")
    var price: String? = null

    @SerializedName("progress")
    var progress: Int = 0

    @SerializedName("publisher_id")
    var publisher_id: Int = 0

    @SerializedName("rent")
    var rent: Int = 0

    @SerializedName("rent_free")
    var rent_free: Int = 0

    @SerializedName("sc_orientation_type")
    var sc_orientation_type: Int = 0

    @SerializedName("series_complete_status")
    var series_complete_status: Int = 0

    @SerializedName("series_description")
    var series_description: String? = null

    @SerializedName("series_id")
    var series_id: Int = 0

    @SerializedName("series_language_id")
    var series_language_id: Int = 0

    @SerializedName("series_photo")
    var series_photo: String? = null

    @SerializedName("series_thumbnail")
    var series_thumbnail: String? = null

    @SerializedName("series_title")
    var series_title: String? = null

    @SerializedName("title")
    var title: String? = null

    /**
     * The general size and the three sizes under the _s, _m and _l keys are all text, so comparing
     * or summing them needs parsing.
     */
    @SerializedName("file_size")
    var file_size: String? = null

    @SerializedName("file_size_s")
    var file_size_s: String? = null

    @SerializedName("file_size_m")
    var file_size_m: String? = null

    @SerializedName("file_size_l")
    var file_size_l: String? = null

    @SerializedName("downloaded_at")
    var downloaded_at: String? = null

    @SerializedName("downloaded")
    var downloaded: Int = 0

    @SerializedName("download_count")
    var download_count: Int = 0

    @SerializedName("trans_download_count")
    var trans_download_count: Int = 0

    @SerializedName("summary")
    var summary: String? = null

    @SerializedName("free_download_count")
    var free_download_count: Int = 0

    @SerializedName("image")
    var image: String? = null

    @SerializedName("episodes_count")
    var episodes_count: Int = 0

    @SerializedName("rate_count")
    var rate_count: String? = null

    /**
     * The JSON key is isBought itself, and Gson expects a JSON boolean here, unlike Int fields
     * such as active or downloaded.
     */
    @SerializedName("isBought")
    var isBought: Boolean = false

    @SerializedName("rating")
    var rating: String? = null

    @SerializedName("thumb")
    var thumb: String? = null
}
