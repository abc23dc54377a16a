package com.bit.yotepya.objects

import android.content.Context
import android.content.SharedPreferences
import app.config.AppUtils
import app.config.ScreenSizeSetting
import v5.c

/**
 * OTP request filled from the device, the SharedPreferences store and the given phone number at
 * construction time.
 */
class MptOtpRequestObj {

    @c(value = "version")
    var version: Int? = null
    @c(value = "udid")
    var udid: String? = null
    @c(value = "login_type")
    var login_type: Int = 0
    @c(value = "mnc")
    var mnc: String? = null
    @c(value = "mcc")
    var mcc: String? = null
    @c(value = "phone")
    var phone: String? = null
    @c(value = "operator_name")
    var operator_name: String? = null
    @c(value = "operator")
    var operator: Int = 0
    @c(value = "linked")
    var linked: Boolean = false
    @c(value = "facebook_id")
    var facebook_id: String? = null
    @c(value = "email")
    var email: String? = null
    /**
     * Left null by the constructor; the caller must set it before sending if the server expects
     * one.
     */
    @c(value = "otp_code")
    var otp_code: String? = null

    @c(value = "client_request_ip")
    var client_request_ip: String? = null
    @c(value = "device_brand")
    var device_brand: String? = null
    @c(value = "device_sdk")
    var device_sdk: String? = null
    @c(value = "device_model")
    var device_model: String? = null
    @c(value = "platform")
    var platform: Int? = null

    constructor(context: Context, pref: SharedPreferences, phone: String) {
        // Missing preference keys fall back to 0, false and an empty email, so a fresh install
        // still builds a complete request.
        operator = pref.getInt("CARRIER_TYPE", 0)
        linked = pref.getBoolean("LINKED", false)
        this.phone = phone
        udid = AppUtils.getUdid(context)
        // The version sent is fixed at 42 here, not read from the installed package.
        version = 42
        mnc = AppUtils.getMnc(context)
        mcc = AppUtils.getMcc(context)
        operator_name = AppUtils.getOperatorName(context)
        login_type = pref.getInt("LOGIN_IN_TYPE", 0)
        email = pref.getString("WUNZINN_ACC_EMAIL", "")
        // Called with true; the meaning of that flag depends on AppUtils.
        client_request_ip = AppUtils.getClientRequestIp(true)
        device_brand = ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_MANUFACTURER)
        device_sdk = ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_SDK_VERSION)
        device_model = ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_MODEL)
        // Platform is 2 for this request, whereas JalroRoObj sends 0.
        platform = 2
    }

}
