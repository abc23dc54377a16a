/*
 * Two secondary constructors fill the same thirteen fields from non-null arguments, and the second
 * also takes transaction_id. Both fix platform at 0. Every other property keeps its declared
 * default until a caller assigns it. There is no primary or no-argument constructor, so a caller
 * must pick one of the two.
 */
package com.bit.yotepya.objects

import com.google.gson.annotations.SerializedName

/**
 * Request body for a balance fill; each field is serialized under the name given in its @SerializedName
 * annotation, so renaming a property does not change the wire key.
 */
class JalroRoObj {

    @SerializedName(value = "mnc")
    var mnc: String? = null
    @SerializedName(value = "mcc")
    var mcc: String? = null
    @SerializedName(value = "operator_name")
    var operator_name: String? = null
    @SerializedName(value = "version")
    var version: Int = 0
    @SerializedName(value = "operator")
    var operator: Int = 0
    @SerializedName(value = "verify_status")
    var verify_status: Int = 0
    @SerializedName(value = "linked")
    var linked: Boolean = false
    @SerializedName(value = "login_type")
    var login_type: Int = 0
    @SerializedName(value = "amount")
    var amount: String? = null
    @SerializedName(value = "phone_no")
    var phone_no: String? = null
    @SerializedName(value = "udid")
    var udid: String? = null
    @SerializedName(value = "facebook_id")
    var facebook_id: String? = null
    @SerializedName(value = "email")
    var email: String? = null
    @SerializedName(value = "transaction_id")
    var transaction_id: String? = null
    /**
     * Neither constructor sets client_request_ip, the device fields, sub_id, fcm_token,
     * comic_page_id or otp_code, so they stay null (or 0 for comic_page_id) unless the caller
     * assigns them after construction.
     */
    @SerializedName(value = "client_request_ip")
    var client_request_ip: String? = null
    @SerializedName(value = "device_brand")
    var device_brand: String? = null
    @SerializedName(value = "device_sdk")
    var device_sdk: String? = null
    @SerializedName(value = "device_model")
    var device_model: String? = null
    /**
     * Declared nullable with a null default, so the explicit assignment in each constructor is
     * what makes it 0 instead of null.
     */
    @SerializedName(value = "platform")
    var platform: Int? = null
    @SerializedName(value = "sub_id")
    var sub_id: String? = null
    @SerializedName(value = "fcm_token")
    var fcm_token: String? = null
    @SerializedName(value = "comic_page_id")
    var comic_page_id: Int = 0
    @SerializedName(value = "otp_code")
    var otp_code: String? = null

    /**
     * Builds the object without a transaction, leaving transaction_id null. The parameters are
     * non-null Strings even though the fields are nullable, so a caller cannot pass null through
     * this path.
     */
    constructor(mnc: String, mcc: String, operator_name: String, version: Int, operator: Int,
                verify_status: Int, linked: Boolean, login_type: Int, amount: String,
                phone_no: String, udid: String, facebook_id: String, email: String) {
        this.mnc = mnc
        this.mcc = mcc
        this.operator_name = operator_name
        this.version = version
        this.operator = operator
        this.verify_status = verify_status
        this.linked = linked
        this.login_type = login_type
        this.amount = amount
        this.phone_no = phone_no
        this.udid = udid
        this.facebook_id = facebook_id
        this.email = email
        this.platform = 0
    }

    /**
     * Makes the same assignments as the first constructor plus transaction_id. For example,
     * passing a transaction id here yields the same object as the first constructor, but with
     * transaction_id filled in.
     */
    constructor(mnc: String,
                mcc: String,
                operator_name: String,
                version: Int,
                operator: Int,
                verify_status: Int,
                linked: Boolean,
                login_type: Int,
                amount: String,
                phone_no: String,
                udid: String,
                facebook_id: String,
                email: String,
                transaction_id: String) {
        this.mnc = mnc
        this.mcc = mcc
        this.operator_name = operator_name
        this.version = version
        this.operator = operator
        this.verify_status = verify_status
        this.linked = linked
        this.login_type = login_type
        this.amount = amount
        this.phone_no = phone_no
        this.udid = udid
        this.facebook_id = facebook_id
        this.email = email
        this.transaction_id = transaction_id
        this.platform = 0
    }
}
