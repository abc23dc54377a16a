/*
 * Describes one JSON object for Gson to parse. Each property's @SerializedName gives the exact
 * JSON key, so renaming a Kotlin property leaves parsing unchanged while editing the annotation
 * string does not. Every class here has a no-argument constructor, so Gson builds it, runs the
 * initializers below, then sets by reflection only the keys that appear in the JSON. Most entries
 * are centralApiObject records; related entries are grouped under nested classes that mirror
 * nested JSON objects. A few top-level keys carry plain numbers, flags or text instead of records.
 */
package com.bit.yotepya.gmodel

import com.google.gson.annotations.SerializedName

/**
 * Nearly all properties are nullable and start as null, so any key missing from the JSON simply
 * stays null and each caller has to check before use.
 */
class ResponseCentral {
    @SerializedName("register")
    var register: centralApiObject? = null

    @SerializedName("facebooklogin")
    var facebooklogin: centralApiObject? = null

    @SerializedName("login")
    var login: centralApiObject? = null

    @SerializedName("getcentralapi")
    var getcentralapi: centralApiObject? = null

    @SerializedName("getlanguages")
    var getlanguages: centralApiObject? = null

    @SerializedName("telenorverify")
    var telenorverify: centralApiObject? = null

    @SerializedName("verifynumber")
    var verifynumber: centralApiObject? = null

    @SerializedName("sendtoken")
    var sendtoken: centralApiObject? = null

    @SerializedName("login_verify_request")
    var login_verify_request: centralApiObject? = null

    @SerializedName("login_verify_confirm")
    var login_verify_confirm: centralApiObject? = null

    /**
     * Unlike its neighbours, this key holds a nested object of three records rather than a single
     * centralApiObject, so the JSON value must be an object with those inner keys.
     */
    @SerializedName("phone_login")
    var phone_login: PhoneLogin? = null

    @SerializedName("verify")
    var verify: centralApiObject? = null

    @SerializedName("checkverify")
    var checkverify: centralApiObject? = null

    @SerializedName("callverify")
    var callverify: centralApiObject? = null

    @SerializedName("getrentlanguages")
    var getrentlanguages: centralApiObject? = null

    @SerializedName("contactsupport")
    var contactsupport: centralApiObject? = null

    @SerializedName("seriesbyhomecategory")
    var seriesbyhomecategory: centralApiObject? = null

    @SerializedName("reward")
    var reward: centralApiObject? = null

    @SerializedName("home_categories")
    var home_categories: centralApiObject? = null

    @SerializedName("rentseries")
    var rentseries: RentSeries? = null

    @SerializedName("rentepisodes")
    var rentepisodes: RentEpisodes? = null

    @SerializedName("rentyotepyaslider")
    var rentyotepyaslider: RentYotepyaSlider? = null

    @SerializedName("checkversion")
    var checkversion: centralApiObject? = null

    @SerializedName("series")
    var series: Series? = null

    @SerializedName("episodes")
    var episodes: Episodes? = null

    @SerializedName("credit_fill")
    var credit_fill: CreditFill? = null

    @SerializedName("balancecheck")
    var balancecheck: centralApiObject? = null

    @SerializedName("jalroro")
    var jalroro: centralApiObject? = null

    /**
     * Non-null with a start value of 0, so a missing key and an explicit 0 both read as 0 and
     * cannot be told apart.
     */
    @SerializedName("timeinterval")
    var timeinterval: Long = 0

    /**
     * Nullable Boolean gives three states: true, false, or null when the key is absent.
     */
    @SerializedName("checkpromotion")
    var checkpromotion: Boolean? = null

    @SerializedName("campaign")
    var campaign: centralApiObject? = null

    /**
     * These keys hold bare strings, not records, so a JSON object under any of them would not fit
     * this type.
     */
    @SerializedName("frequently_ask_questions")
    var frequently_ask_questions: String? = null

    @SerializedName("mpt_term_condition")
    var mpt_term_condition: String? = null

    @SerializedName("term_and_conditions")
    var term_and_conditions: String? = null

    @SerializedName("fill_mpt_balance_message")
    var fill_mpt_balance_message: String? = null

    @SerializedName("yp_api_v2")
    var yp_api_v2: ypApiV2? = null

    @SerializedName("yotepyaslider")
    var yotepyaslider: Yotepyaslider? = null

    /**
     * Non-null Int starting at 0; absent keys read as 0, as with timeinterval.
     */
    @SerializedName("myanmarseriescount")
    var myanmarseriescount: Int = 0

    /**
     * Declared nullable yet initialised to 0, so an absent key yields 0 rather than null; null
     * appears only if Gson assigns one.
     */
    @SerializedName("rentmyanmarseriescount")
    var rentmyanmarseriescount: Int? = 0

    /**
     * The initializer copies rentmyanmarseriescount once at construction, when it is still 0,
     * because Gson sets fields only after the constructor has run. For example, JSON with
     * rentmyanmarseriescount 5 and no rent_limit leaves rent_limit at 0, and later changes to
     * either field never affect the other.
     */
    @SerializedName("rent_limit")
    var rent_limit: Int? = rentmyanmarseriescount

    @SerializedName("skipads")
    var skipads: centralApiObject? = null

    @SerializedName("otp_grab_log")
    var otp_grab_log: centralApiObject? = null

    @SerializedName("checkcoda")
    var checkcoda: centralApiObject? = null

    @SerializedName("directfill")
    var directfill: centralApiObject? = null

    @SerializedName("insertcode")
    var insertcode: centralApiObject? = null

    @SerializedName("mptfillcode")
    var mptfillcode: centralApiObject? = null

    @SerializedName("requestcoda")
    var requestcoda: centralApiObject? = null

    @SerializedName("checkverifystatus")
    var checkverifystatus: centralApiObject? = null

    @SerializedName("comics_checkverifyotp")
    var comics_checkverifyotp: centralApiObject? = null

    @SerializedName("comics_getverifytype")
    var comics_getverifytype: centralApiObject? = null

    @SerializedName("dailyloginlog")
    var dailyloginlog: centralApiObject? = null

    @SerializedName("mpt_subscription")
    var mpt_subscription: MPTSubscription? = null

    /**
     * Shared leaf record used by almost every entry above. Because it is a nested, not inner,
     * class, Gson can construct it without an outer ResponseCentral instance; the same holds for
     * every nested class here.
     */
    class centralApiObject {
        /**
         * Non-null Int, so a record without an id reads as 0.
         */
        @SerializedName("id")
        var id: Int = 0

        @SerializedName("type")
        var type: String? = null

        @SerializedName("description")
        var description: String? = null

        @SerializedName("url")
        var url: String? = null
    }

    class PhoneLogin {
        @SerializedName("he_login")
        var he_login: centralApiObject? = null

        @SerializedName("getloginverifytype")
        var getloginverifytype: centralApiObject? = null

        @SerializedName("loginotpverify")
        var loginotpverify: centralApiObject? = null
    }

    /**
     * Mirrors Series but has no list key, so code that reads list must go through Series instead.
     */
    class RentSeries {
        @SerializedName("seriesbylanguage")
        var seriesbylanguage: centralApiObject? = null

        @SerializedName("latest")
        var latest: centralApiObject? = null

        @SerializedName("seriesrelated")
        var seriesrelated: centralApiObject? = null

        @SerializedName("getcharacterbylanguage")
        var getcharacterbylanguage: centralApiObject? = null

        @SerializedName("getallseriesbylanguage")
        var getallseriesbylanguage: centralApiObject? = null
    }

    /**
     * Keys follow Episodes except that the purchase entry is read from transaction_rent rather
     * than transaction, and the extra keys of Episodes are absent.
     */
    class RentEpisodes {
        @SerializedName("episodebyseries_new_version")
        var episodebyseries_new_version: centralApiObject? = null

        @SerializedName("latest")
        var latest: centralApiObject? = null

        @SerializedName("episodedetail")
        var episodedetail: centralApiObject? = null

        @SerializedName("transaction_rent")
        var transaction_rent: centralApiObject? = null
    }

    /**
     * Same three keys as Yotepyaslider; the two are separate types, so a value of one cannot be
     * assigned where the other is expected.
     */
    class RentYotepyaSlider {
        @SerializedName("list")
        var list: centralApiObject? = null

        @SerializedName("episodedetail")
        var episodedetail: centralApiObject? = null

        @SerializedName("serieslistbyids")
        var serieslistbyids: centralApiObject? = null
    }

    class Episodes {
        /**
         * The Kotlin name differs from its JSON key, so searches for episodebyseries_new_version
         * in Kotlin code will not find usages of byseries.
         */
        @SerializedName("episodebyseries_new_version")
        var byseries: centralApiObject? = null

        @SerializedName("latest")
        var latest: centralApiObject? = null

        @SerializedName("episodedetail")
        var episodedetail: centralApiObject? = null

        @SerializedName("transaction")
        var transaction: centralApiObject? = null

        @SerializedName("transboughtlistbyuser")
        var transboughtlistbyuser: centralApiObject? = null

        /**
         * Coexists with byseries; the two map different JSON keys and are filled independently.
         */
        @SerializedName("episodesbyseries")
        var episodesbyseries: centralApiObject? = null

        @SerializedName("todayupdate")
        var todayupdate: centralApiObject? = null

        @SerializedName("perday")
        var perday: centralApiObject? = null

        @SerializedName("list")
        var list: centralApiObject? = null
    }

    /**
     * Grouped under the credit_fill key; each of the four records is optional and absent keys stay
     * null.
     */
    class CreditFill {
        @SerializedName("verifyotp")
        var verifyotp: centralApiObject? = null

        @SerializedName("topup")
        var topup: centralApiObject? = null

        @SerializedName("getverifynumber")
        var getverifynumber: centralApiObject? = null

        @SerializedName("mptverifyotp")
        var mptverifyotp: centralApiObject? = null
    }

    class Series {
        @SerializedName("list")
        var list: centralApiObject? = null

        @SerializedName("latest")
        var latest: centralApiObject? = null

        @SerializedName("seriesbylanguage")
        var seriesbylanguage: centralApiObject? = null

        @SerializedName("seriesrelated")
        var seriesrelated: centralApiObject? = null

        @SerializedName("getcharacterbylanguage")
        var getcharacterbylanguage: centralApiObject? = null

        @SerializedName("getallseriesbylanguage")
        var getallseriesbylanguage: centralApiObject? = null
    }

    /**
     * Grouped under yp_api_v2; code has to null-check both this object and each inner record.
     */
    class ypApiV2 {
        @SerializedName("checktotalbalance")
        var checktotalbalance: centralApiObject? = null

        @SerializedName("saletransaction")
        var saletransaction: centralApiObject? = null

        @SerializedName("claimreward")
        var claimreward: centralApiObject? = null

        @SerializedName("screenlog")
        var screenlog: centralApiObject? = null
    }

    class Yotepyaslider {
        @SerializedName("list")
        var list: centralApiObject? = null

        @SerializedName("episodedetail")
        var episodedetail: centralApiObject? = null

        @SerializedName("serieslistbyids")
        var serieslistbyids: centralApiObject? = null
    }

    /**
     * Filled from the mpt_subscription object. Its five records are independent and any can be
     * null while the others are set.
     */
    class MPTSubscription {
        @SerializedName("mptotprequest")
        var mptotprequest: centralApiObject? = null

        @SerializedName("mptotpverify")
        var mptotpverify: centralApiObject? = null

        @SerializedName("checkphone")
        var checkphone: centralApiObject? = null

        @SerializedName("checksubscription")
        var checksubscription: centralApiObject? = null

        @SerializedName("unsubscribe")
        var unsubscribe: centralApiObject? = null
    }

}
