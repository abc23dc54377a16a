package com.bit.yotepya.gmodel

import v5.c

/**
 * Plain holder with no logic; id and series default to 0 until set.
 */
class Character {
    @c("id")
    var id: Int = 0

    @c("name")
    var name: String? = null

    /**
     * The tag string is "series" but the field is an Int, not an object.
     */
    @c("series")
    var series: Int = 0
}
