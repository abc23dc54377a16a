/*
 * Holds status, message, phone and operator; operator is copied from status at construction, when
 * status is still 0.
 */
package com.bit.yotepya.gmodel

import com.google.gson.annotations.SerializedName

class ResponseCheckOperator {

    @SerializedName("status")
    var status: Int? = 0

    @SerializedName("message")
    var message: String? = null

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("operator")
    var operator: Int? = status
}
