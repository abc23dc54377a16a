package com.bit.yotepya.gmodel

import v5.c

class ResponseCheckOperator {

    @c("status")
    var status: Int? = 0

    @c("message")
    var message: String? = null

    @c("phone")
    var phone: String? = null

    /**
     * This copies status once, at construction, so it starts as 0. Later changes to status never
     * update operator.
     */
    @c("operator")
    var operator: Int? = status
}
