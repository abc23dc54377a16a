package com.bit.yotepya.gmodel

import v5.c

/**
 * All numeric fields are nullable Ints, so callers must handle null as well as 0.
 */
class ResponseCheckSubscription {
    @c("result")
    var result: Int? = 0

    @c("sub_status")
    var sub_status: Int? = 0

    @c("operator")
    var operator: Int? = 0

    @c("message")
    var message: String? = null

    @c("sub_message")
    var sub_message: String? = null

    @c("sub_phone")
    var sub_phone: String? = null

    @c("landing_msg")
    var landing_msg: String? = null

    @c("landing_text")
    var landing_text: String? = null

    @c("landing_image")
    var landing_image: String? = null

    @c("ph_page_msg")
    var ph_page_msg: String? = null

    @c("ph_page_image")
    var ph_page_image: String? = null

    /**
     * This is the only non-null property here, so it can be read without a null check.
     */
    @c("expire_date")
    var expireDate: String = ""
}
