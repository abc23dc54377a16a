/*
 * Holds a login reply with account identifiers, a result and message, verify and new-user flags as
 * Int, and profile text fields prefixed upd_ along with township and city.
 */
package com.bit.yotepya.gmodel

import com.google.gson.annotations.SerializedName

class ResponseFbLogin {
    @SerializedName("facebook_id")
    var facebook_id: String? = null

    @SerializedName("refer_code")
    var refer_code: String? = null

    @SerializedName("phone_no")
    var phone_no: String? = null

    /**
     * Here operator is text, while the other replies in this package read the operator key as an
     * Int.
     */
    @SerializedName("operator")
    var operator: String? = null

    @SerializedName("result")
    var result: Int = 0

    @SerializedName("message")
    var message: String? = null

    @SerializedName("verify_status")
    var verify_status: Int = 0

    @SerializedName("email")
    var email: String? = null

    @SerializedName("new_user")
    var new_user: Int = 0

    /**
     * phone_number and phone_no are separate keys, and each is filled on its own.
     */
    @SerializedName("phone_number")
    var phone_number: String? = null

    @SerializedName("linked")
    var linked: Int = 0

    @SerializedName("upd_dob")
    var upd_dob: String? = null

    @SerializedName("upd_job")
    var upd_job: String? = null

    @SerializedName("upd_gender")
    var upd_gender: String? = null

    @SerializedName("township")
    var township: String? = null

    @SerializedName("city")
    var city: String? = null
}
