package com.bit.yotepya.objects

import v5.c

/**
 * Login payload built from Facebook profile data; every field is left at its default until the
 * caller sets it, so unset strings stay null and numbers stay 0.
 */
class FacebookLoginInfoObj {
    @c(value = "facebook_id")
    var facebook_id: String? = null
    @c(value = "facebook_email")
    var facebook_email: String? = null
    @c(value = "facebook_gender")
    var facebook_gender: String? = null
    @c(value = "birthday")
    var birthday: String? = null
    @c(value = "age_range")
    var age_range: String? = null
    @c(value = "location")
    var location: String? = null
    @c(value = "campaign_id")
    var campaign_id: String? = null
    @c(value = "display_name")
    var display_name: String? = null
    @c(value = "device_name")
    var device_name: String? = null
    @c(value = "fcm_token")
    var fcm_token: String? = null
    @c(value = "comic_page_id")
    var comic_page_id: Int = 0

    @c(value = "udid")
    var udid: String? = null
    @c(value = "version")
    var version: Int = 0
    @c(value = "client_request_ip")
    var client_request_ip: String? = null

    @c(value = "mcc")
    var mcc: String? = null
    @c(value = "mnc")
    var mnc: String? = null
    @c(value = "operator_name")
    var operator_name: String? = null
    @c(value = "device_brand")
    var device_brand: String? = null
    @c(value = "device_sdk")
    var device_sdk: String? = null
    @c(value = "device_model")
    var device_model: String? = null
    @c(value = "platform")
    var platform: Int = 0

}
