package com.bit.yotepya.gmodel

import java.util.ArrayList

import v5.c

/**
 * data stays null, not empty, until it is assigned.
 */
class ResponseCharacter {

    @c("data")
    var data: ArrayList<Character>? = null

    @c("message")
    var message: String? = null

    @c("status")
    var status: Int = 0
}
