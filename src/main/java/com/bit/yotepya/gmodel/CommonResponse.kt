package com.bit.yotepya.gmodel

import v5.c

/**
 * The numeric code sits in result even though its tag string reads "status".
 */
class CommonResponse {
    @c("message")
    var message: String? = null

    /**
     * The property name and the tag string differ, so renaming either one does not rename the
     * other.
     */
    @c("status")
    var result: Int = 0
}
