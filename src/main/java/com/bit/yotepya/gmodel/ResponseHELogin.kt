package com.bit.yotepya.gmodel

import v5.c

/**
 * status and sub_status are non-null Ints defaulting to 0, unlike the nullable Ints in
 * ResponseCheckSubscription.
 */
class ResponseHELogin {
    @c("verify_number")
    var verify_number: String? = null

    @c("operator")
    var operator: Int = 0

    @c("landing_text")
    var landing_text: String? = null

    @c("landing_image")
    var landing_image: String? = null

    @c("landing_msg")
    var landing_msg: String? = null

    @c("refer_code")
    var refer_code: String? = null

    @c("facebook_id")
    var facebook_id: String? = null

    @c("status")
    var status: Int = 0

    @c("sub_status")
    var sub_status: Int = 0
}
