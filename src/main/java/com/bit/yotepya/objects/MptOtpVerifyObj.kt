/*
 * A Gson-mapped body in which every field is a constructor property, so a caller supplies all
 * fourteen values at once. Each is nullable, so any of them may be passed as null.
 */
package com.bit.yotepya.objects

import com.google.gson.annotations.SerializedName

class MptOtpVerifyObj(@field:SerializedName(value = "facebook_id") var facebook_id: String?,
                      @field:SerializedName(value = "version") var version: Int?,
                      @field:SerializedName(value = "platform") var platform: Int?,
                      @field:SerializedName(value = "operator_name")
                      var operator_name: String?,
                      @field:SerializedName(value = "mnc") var mnc: String?,
                      @field:SerializedName(value = "mcc") var mcc: String?,
                      @field:SerializedName(value = "device_sdk") var device_sdk: String?,
                      @field:SerializedName(value = "device_name") var device_name: String?,
                      @field:SerializedName(value = "device_model") var device_model: String?,
                      @field:SerializedName(value = "device_brand") var device_brand: String?,
                      @field:SerializedName(value = "client_request_ip") var client_request_ip: String?,
                      @field:SerializedName(value = "otp_code") var otp_code: String?,
                      @field:SerializedName(value = "udid") var udid: String?,
                      @field:SerializedName(value = "phone") var phone: String?)
