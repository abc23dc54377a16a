package com.bit.yotepya.gmodel

import v5.c

/**
 * Holds just an index and a title; idx defaults to 0.
 */
class Language {
    @c("idx")
    var idx: Int = 0

    @c("title")
    var title: String? = null
}
