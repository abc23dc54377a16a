package com.bit.yotepya.gmodel

import java.util.ArrayList

import v5.a_2
import v5.c

/**
 * Here success is a Boolean, whereas ResponseEpisode keeps success as a String.
 */
class ResponseBoughtBooks {
    @a_2
    @c("data")
    var data: ArrayList<Episode>? = null

    @a_2
    @c("success")
    var success: Boolean = false
}
