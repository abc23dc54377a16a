package com.bit.yotepya.objects

import v5.c

/**
 * OTP verification body; every field is nullable and passed in directly, so nothing is filled in
 * automatically and nulls reach the serializer as they are given.
 */
class MptOtpVerifyObj(@field:c(value = "facebook_id") var facebook_id: String?,
                      @field:c(value = "version") var version: Int?,
                      @field:c(value = "platform") var platform: Int?,
                      @field:c(value = "operator_name")
                      var operator_name: String?,
                      @field:c(value = "mnc") var mnc: String?,
                      @field:c(value = "mcc") var mcc: String?,
                      @field:c(value = "device_sdk") var device_sdk: String?,
                      @field:c(value = "device_name") var device_name: String?,
                      @field:c(value = "device_model") var device_model: String?,
                      @field:c(value = "device_brand") var device_brand: String?,
                      @field:c(value = "client_request_ip") var client_request_ip: String?,
                      @field:c(value = "otp_code") var otp_code: String?,
                      @field:c(value = "udid") var udid: String?,
                      @field:c(value = "phone") var phone: String?)
