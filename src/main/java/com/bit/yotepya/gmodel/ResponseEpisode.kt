package com.bit.yotepya.gmodel

import java.util.ArrayList

import v5.a_2
import v5.c

/**
 * meta and links stay null unless they are set, so paging code must null-check them before reading
 * page numbers.
 */
class ResponseEpisode {

    @a_2
    @c("data")
    var data: ArrayList<Episode>? = null

    @a_2
    @c("success")
    var success: String? = null

    @a_2
    @c("meta")
    var meta: Meta? = null

    @a_2
    @c("links")
    var links: Links? = null

    /**
     * With every field defaulting to 0, an unset Meta reports current_page 0 and last_page 0.
     */
    class Meta {
        @a_2
        @c("last_page")
        var last_page: Int = 0

        @a_2
        @c("current_page")
        var current_page: Int = 0

        @a_2
        @c("per_page")
        var per_page: Int = 0

        @a_2
        @c("from")
        var from: Int = 0

        @a_2
        @c("to")
        var to: Int = 0

        @a_2
        @c("total")
        var total: Int = 0

        @a_2
        @c("path")
        var path: String? = null
    }

    class Links {
        @a_2
        @c("first")
        var first: String? = null

        @a_2
        @c("last")
        var last: String? = null

        /**
         * next stays null when it is never set, and paging code can treat that as having no
         * further page.
         */
        @a_2
        @c("next")
        var next: String? = null
    }
}
