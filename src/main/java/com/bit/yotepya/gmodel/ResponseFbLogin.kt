package com.bit.yotepya.gmodel

import v5.c

/**
 * operator is a String here, whereas ResponseHELogin and ResponseCheckVerify hold it as an Int.
 * Comparing the two needs a conversion.
 */
class ResponseFbLogin {
    @c("facebook_id")
    var facebook_id: String? = null

    @c("refer_code")
    var refer_code: String? = null

    @c("phone_no")
    var phone_no: String? = null

    @c("operator")
    var operator: String? = null

    @c("result")
    var result: Int = 0

    @c("message")
    var message: String? = null

    @c("verify_status")
    var verify_status: Int = 0

    @c("email")
    var email: String? = null

    /**
     * new_user and linked are Int flags defaulting to 0, not Booleans.
     */
    @c("new_user")
    var new_user: Int = 0

    @c("phone_number")
    var phone_number: String? = null

    @c("linked")
    var linked: Int = 0

    /**
     * The upd_ fields are nullable Strings, so a missing value reads as null rather than empty.
     */
    @c("upd_dob")
    var upd_dob: String? = null

    @c("upd_job")
    var upd_job: String? = null

    @c("upd_gender")
    var upd_gender: String? = null

    @c("township")
    var township: String? = null

    @c("city")
    var city: String? = null
}
