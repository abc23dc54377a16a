/*
 * Builds a phone login confirmation body whose constructor takes the device and network values as
 * plain parameters. The init block copies them into Gson-mapped properties and fixes platform at
 * 2.
 */
package com.bit.yotepya.objects

import com.google.gson.annotations.SerializedName

class PhoneLoginConfirmObj(udid: String,
                           client_request_ip: String,
                           device_brand: String,
                           device_model: String,
                           device_sdk: String,
                           mcc: String,
                           mnc: String,
                           operator_name: String,
                           version: Int) {

    /**
     * code, phone_number, record_id, otp_code, type and access_token are not constructor inputs,
     * so they keep their defaults until assigned.
     */
    @field:SerializedName(value = "code") var code: Int = 0
    @field:SerializedName(value = "phone_number") var phone_number: String? = null
    @field:SerializedName(value = "record_id") var record_id: String? = null
    @field:SerializedName(value = "otp_code") var otp_code: String? = null
    @field:SerializedName(value = "type") var type: String? = null
    @field:SerializedName(value = "version") var version: Int = 0
    @field:SerializedName(value = "udid") var udid: String? = null
    @field:SerializedName(value = "client_request_ip") var client_request_ip: String? = null
    @field:SerializedName(value = "device_brand") var device_brand: String? = null
    @field:SerializedName(value = "device_model") var device_model: String? = null
    @field:SerializedName(value = "device_sdk") var device_sdk: String? = null
    @field:SerializedName(value = "device_name") var device_name: String = ""
    @field:SerializedName(value = "mcc") var mcc: String? = null
    @field:SerializedName(value = "mnc") var mnc: String? = null
    @field:SerializedName(value = "operator_name") var operator_name: String? = null
    @field:SerializedName(value = "platform") var platform: Int = 0
    @field:SerializedName(value = "access_token") var access_token: String? = null

    /**
     * Runs after the property initializers above it, because Kotlin executes initializers and init
     * blocks in declaration order. If it were moved above them, the defaults would overwrite its
     * values.
     */
    init{
        // Inside init, the bare names refer to the constructor parameters, so each line copies a
        // parameter into the property of the same name.
        this.version = version
        this.udid = udid
        this.client_request_ip = client_request_ip
        this.device_brand = device_brand
        this.device_model = device_model
        this.device_sdk = device_sdk
        this.device_name = ""
        this.mcc = mcc
        this.mnc = mnc
        this.operator_name = operator_name
        this.platform = 2
    }
}
