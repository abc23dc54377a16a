/*
 * Builds an OTP request body in one step from the device and stored preferences. The constructor
 * reads the carrier type, link flag, login type and email from the given SharedPreferences. It
 * gets udid, mnc, mcc, operator name and client IP from AppUtils, and device details from
 * ScreenSizeSetting.
 */
package com.bit.yotepya.objects

import android.content.Context
import android.content.SharedPreferences
import app.config.AppUtils
import app.config.ScreenSizeSetting
import com.google.gson.annotations.SerializedName

class MptOtpRequestObj {

    @SerializedName(value = "version")
    var version: Int? = null
    @SerializedName(value = "udid")
    var udid: String? = null
    @SerializedName(value = "login_type")
    var login_type: Int = 0
    @SerializedName(value = "mnc")
    var mnc: String? = null
    @SerializedName(value = "mcc")
    var mcc: String? = null
    @SerializedName(value = "phone")
    var phone: String? = null
    @SerializedName(value = "operator_name")
    var operator_name: String? = null
    @SerializedName(value = "operator")
    var operator: Int = 0
    @SerializedName(value = "linked")
    var linked: Boolean = false
    /**
     * The constructor never sets facebook_id or otp_code, so they stay null unless assigned
     * afterwards.
     */
    @SerializedName(value = "facebook_id")
    var facebook_id: String? = null
    @SerializedName(value = "email")
    var email: String? = null
    @SerializedName(value = "otp_code")
    var otp_code: String? = null

    @SerializedName(value = "client_request_ip")
    var client_request_ip: String? = null
    @SerializedName(value = "device_brand")
    var device_brand: String? = null
    @SerializedName(value = "device_sdk")
    var device_sdk: String? = null
    @SerializedName(value = "device_model")
    var device_model: String? = null
    @SerializedName(value = "platform")
    var platform: Int? = null

    /**
     * Each preference read supplies its own fallback, so a missing key yields operator 0, linked
     * false and login_type 0 instead of failing.
     */
    constructor(context: Context, pref: SharedPreferences, phone: String) {
        operator = pref.getInt("CARRIER_TYPE", 0)
        linked = pref.getBoolean("LINKED", false)
        // phone comes straight from the argument, with no formatting or checking applied.
        this.phone = phone
        udid = AppUtils.getUdid(context)
        // version is a fixed 42 here rather than a value read from the device or preferences.
        version = 42
        mnc = AppUtils.getMnc(context)
        mcc = AppUtils.getMcc(context)
        operator_name = AppUtils.getOperatorName(context)
        login_type = pref.getInt("LOGIN_IN_TYPE", 0)
        email = pref.getString("WUNZINN_ACC_EMAIL", "")
        client_request_ip = AppUtils.getClientRequestIp(true)
        device_brand = ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_MANUFACTURER)
        device_sdk = ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_SDK_VERSION)
        device_model = ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_MODEL)
        // Platform is 2 for this request, whereas JalroRoObj sends 0.
        platform = 2
    }

}
