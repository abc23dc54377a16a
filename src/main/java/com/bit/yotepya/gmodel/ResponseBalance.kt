/*
 * Holds a balance reply with a top-level message and result, a nested Data object and a list of
 * BalanceOptions entries. Gson builds the nested classes from the data and balance_options keys,
 * and either one stays null when its key is absent.
 */
package com.bit.yotepya.gmodel

import java.util.List

import com.google.gson.annotations.SerializedName

class ResponseBalance {
    @SerializedName("message")
    var message: String? = null

    @SerializedName("result")
    var result: Int = 0

    @SerializedName("data")
    var data: Data? = null

    /**
     * Because of the import, this is typed as java.util.List, not Kotlin's List.
     */
    @SerializedName("balance_options")
    var balanceOptions: List<BalanceOptions>? = null

    class BalanceOptions {

        @SerializedName("id")
        var id: Int = 0

        @SerializedName("amount")
        var amount: String? = null

        @SerializedName("description")
        var description: String? = null
    }

    class Data {
        @SerializedName("balance")
        var balance: String? = null

        @SerializedName("phone_number")
        var phone_number: String? = null

        @SerializedName("operator")
        var operator: Int = 0

        @SerializedName("verify_status")
        var verify_status: Int = 0

        @SerializedName("campaign_balance")
        var campaign_balance: String? = null
    }
}
