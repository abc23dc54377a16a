package com.bit.yotepya.objects

import v5.c

/**
 * Request body for buying episodes; the JSON keys come from the c annotations, not from the
 * property names.
 */
class BuyEpisodeObj {

    @c(value = "episodes_id")
    var episodes_id: String? = null
    @c(value = "comic_page_id")
    var comic_page_id: Int = 0
    @c(value = "facebook_id")
    var facebook_id: String? = null
    @c(value = "email")
    var email: String? = null
    @c(value = "from")
    var from: String? = null
    @c(value = "login_type")
    var login_type: Int = 0
    @c(value = "device_size")
    var device_size: String? = null

    @c(value = "udid")
    var udid: String? = null
    @c(value = "version")
    var version: Int = 0
    @c(value = "client_request_ip")
    var client_request_ip: String? = null
}
