package com.bit.yotepya.gmodel

import java.util.List

import v5.c

/**
 * The class mixes one scalar result, one nested object and one list. Any of the object parts may
 * stay null.
 */
class ResponseBalance {
    @c("message")
    var message: String? = null

    @c("result")
    var result: Int = 0

    @c("data")
    var data: Data? = null

    /**
     * Uses java.util.List rather than Kotlin's List, as the explicit import shows, so the platform
     * list type applies.
     */
    @c("balance_options")
    var balanceOptions: List<BalanceOptions>? = null

    class BalanceOptions {

        @c("id")
        var id: Int = 0

        @c("amount")
        var amount: String? = null

        @c("description")
        var description: String? = null
    }

    /**
     * Balance amounts are Strings, so the balance and campaign figures need parsing before any
     * sum.
     */
    class Data {
        @c("balance")
        var balance: String? = null

        @c("phone_number")
        var phone_number: String? = null

        @c("operator")
        var operator: Int = 0

        @c("verify_status")
        var verify_status: Int = 0

        @c("campaign_balance")
        var campaign_balance: String? = null
    }
}
