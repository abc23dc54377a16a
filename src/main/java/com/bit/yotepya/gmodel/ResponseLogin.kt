/*
 * Holds the JSON body of a login reply as Gson maps it. Each field takes the key named in its
 * SerializedName annotation, and a key missing from the reply leaves the field at its starting
 * value: null for strings and 0 for numbers.
 */
package com.bit.yotepya.gmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseLogin {

    @SerializedName("message")
    @Expose
    var message: String? = null

    /**
     * The JSON key is status but the Kotlin name is result, so code reading this value must use
     * result.
     */
    @SerializedName("status")
    @Expose
    var result: Int = 0
    @SerializedName("phone_no")
    @Expose
    var phone_no: String? = null

    @SerializedName("city")
    @Expose
    var city: String? = null
    @SerializedName("township")
    @Expose
    var township: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null
    @SerializedName("refer_code")
    @Expose
    var refer_code: String? = null
    @SerializedName("upd_dob")
    @Expose
    var upd_dob: String? = null
    @SerializedName("upd_gender")
    @Expose
    var upd_gender: String? = null
    @SerializedName("upd_job")
    @Expose
    var upd_job: String? = null
    @SerializedName("user_name")
    @Expose
    var user_name: String? = null

    @SerializedName("phone_number")
    @Expose
    var phone_number: String? = null

    @SerializedName("operator")
    @Expose
    var operator: String? = null

    @SerializedName("verify_status")
    @Expose
    var verify_status: Int = 0
}
