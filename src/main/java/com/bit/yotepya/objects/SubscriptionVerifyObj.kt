package com.bit.yotepya.objects

import com.google.gson.annotations.SerializedName

/**
 * Asks whether the payment or subscription of a transaction went through.
 */
class SubscriptionVerifyObj(@field:SerializedName(value = "trans_id") var trans_id: String?,
                            @field:SerializedName(value = "type") var type: String?)
