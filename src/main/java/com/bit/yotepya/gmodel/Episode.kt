package com.bit.yotepya.gmodel

import java.io.Serializable

import v5.c

/**
 * Serializable, so every field added here must itself be serializable. The current Int, Boolean
 * and String fields all are.
 */
class Episode : Serializable {

    /**
     * The Int flags here default to 0, so an unset flag reads the same as an explicit 0.
     */
    @c("active")
    var active: Int = 0

    @c("author")
    var author: String? = null

    @c("created_at")
    var created_at: String? = null

    @c("episode_uniq_idx")
    var episode_uniq_idx: String? = null

    @c("file_url")
    var file_url: String? = null

    @c("idx")
    var idx: Int = 0

    @c("order_number")
    var order_number: Int = 0

    @c("prefix_code")
    var prefix_code: String? = null

    /**
     * Price, rating, rate_count and the file sizes are kept as Strings, so callers must parse them
     * before doing arithmetic.
     */
    @c("price")
    var price: String? = null

    @c("progress")
    var progress: Int = 0

    @c("publisher_id")
    var publisher_id: Int = 0

    @c("rent")
    var rent: Int = 0

    @c("rent_free")
    var rent_free: Int = 0

    @c("sc_orientation_type")
    var sc_orientation_type: Int = 0

    @c("series_complete_status")
    var series_complete_status: Int = 0

    @c("series_description")
    var series_description: String? = null

    @c("series_id")
    var series_id: Int = 0

    @c("series_language_id")
    var series_language_id: Int = 0

    @c("series_photo")
    var series_photo: String? = null

    @c("series_thumbnail")
    var series_thumbnail: String? = null

    @c("series_title")
    var series_title: String? = null

    @c("title")
    var title: String? = null

    /**
     * Three size variants sit beside file_size, each nullable and independent of the others.
     */
    @c("file_size")
    var file_size: String? = null

    @c("file_size_s")
    var file_size_s: String? = null

    @c("file_size_m")
    var file_size_m: String? = null

    @c("file_size_l")
    var file_size_l: String? = null

    @c("downloaded_at")
    var downloaded_at: String? = null

    @c("downloaded")
    var downloaded: Int = 0

    @c("download_count")
    var download_count: Int = 0

    @c("trans_download_count")
    var trans_download_count: Int = 0

    @c("summary")
    var summary: String? = null

    @c("free_download_count")
    var free_download_count: Int = 0

    @c("image")
    var image: String? = null

    @c("episodes_count")
    var episodes_count: Int = 0

    @c("rate_count")
    var rate_count: String? = null

    /**
     * This is the only Boolean in the class. It defaults to false, so an absent value reads as not
     * bought.
     */
    @c("isBought")
    var isBought: Boolean = false

    @c("rating")
    var rating: String? = null

    @c("thumb")
    var thumb: String? = null
}
