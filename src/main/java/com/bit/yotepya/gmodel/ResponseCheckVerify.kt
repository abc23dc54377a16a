package com.bit.yotepya.gmodel

import v5.c

/**
 * The code is held in result although its tag string reads "status".
 */
class ResponseCheckVerify {
    @c("status")
    var result: Int = 0

    @c("message")
    var message: String? = null

    @c("phone")
    var phone: String? = null

    @c("code")
    var code: String? = null

    @c("operator")
    var operator: Int = 0
}
