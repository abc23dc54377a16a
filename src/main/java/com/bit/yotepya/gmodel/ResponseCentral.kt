package com.bit.yotepya.gmodel

import v5.c

class ResponseCentral {
    @c("register")
    var register: centralApiObject? = null

    @c("facebooklogin")
    var facebooklogin: centralApiObject? = null

    @c("login")
    var login: centralApiObject? = null

    @c("getcentralapi")
    var getcentralapi: centralApiObject? = null

    @c("getlanguages")
    var getlanguages: centralApiObject? = null

    @c("telenorverify")
    var telenorverify: centralApiObject? = null

    @c("verifynumber")
    var verifynumber: centralApiObject? = null

    @c("sendtoken")
    var sendtoken: centralApiObject? = null

    @c("login_verify_request")
    var login_verify_request: centralApiObject? = null

    @c("login_verify_confirm")
    var login_verify_confirm: centralApiObject? = null

    @c("phone_login")
    var phone_login: PhoneLogin? = null

    @c("verify")
    var verify: centralApiObject? = null

    @c("checkverify")
    var checkverify: centralApiObject? = null

    @c("callverify")
    var callverify: centralApiObject? = null

    @c("getrentlanguages")
    var getrentlanguages: centralApiObject? = null

    @c("contactsupport")
    var contactsupport: centralApiObject? = null

    @c("seriesbyhomecategory")
    var seriesbyhomecategory: centralApiObject? = null

    @c("reward")
    var reward: centralApiObject? = null

    @c("home_categories")
    var home_categories: centralApiObject? = null

    @c("rentseries")
    var rentseries: RentSeries? = null

    @c("rentepisodes")
    var rentepisodes: RentEpisodes? = null

    @c("rentyotepyaslider")
    var rentyotepyaslider: RentYotepyaSlider? = null

    @c("checkversion")
    var checkversion: centralApiObject? = null

    @c("series")
    var series: Series? = null

    @c("episodes")
    var episodes: Episodes? = null

    @c("credit_fill")
    var credit_fill: CreditFill? = null

    @c("balancecheck")
    var balancecheck: centralApiObject? = null

    @c("jalroro")
    var jalroro: centralApiObject? = null

    /**
     * timeinterval is a non-null Long that defaults to 0, so a payload without "timeinterval"
     * reads as 0. Callers cannot tell a missing interval from a zero one.
     */
    @c("timeinterval")
    var timeinterval: Long = 0

    /**
     * checkpromotion is nullable, so a missing key stays null. That is distinct from an explicit
     * false.
     */
    @c("checkpromotion")
    var checkpromotion: Boolean? = null

    @c("campaign")
    var campaign: centralApiObject? = null

    /**
     * Text fields: these carry content or messages directly as strings, not endpoint entries.
     */
    @c("frequently_ask_questions")
    var frequently_ask_questions: String? = null

    @c("mpt_term_condition")
    var mpt_term_condition: String? = null

    @c("term_and_conditions")
    var term_and_conditions: String? = null

    @c("fill_mpt_balance_message")
    var fill_mpt_balance_message: String? = null

    @c("yp_api_v2")
    var yp_api_v2: ypApiV2? = null

    @c("yotepyaslider")
    var yotepyaslider: Yotepyaslider? = null

    /**
     * myanmarseriescount is a non-null Int defaulting to 0, unlike rentmyanmarseriescount below,
     * which is nullable. Keep that difference in mind before making either one nullable or
     * non-null.
     */
    @c("myanmarseriescount")
    var myanmarseriescount: Int = 0

    @c("rentmyanmarseriescount")
    var rentmyanmarseriescount: Int? = 0

    /**
     * rent_limit is initialised from rentmyanmarseriescount when the object is built, so it starts
     * at 0, not null. Later changes to rentmyanmarseriescount never flow into it, and a parsed
     * value replaces it only when the payload carries "rent_limit".
     */
    @c("rent_limit")
    var rent_limit: Int? = rentmyanmarseriescount

    @c("skipads")
    var skipads: centralApiObject? = null

    @c("otp_grab_log")
    var otp_grab_log: centralApiObject? = null

    @c("checkcoda")
    var checkcoda: centralApiObject? = null

    @c("directfill")
    var directfill: centralApiObject? = null

    @c("insertcode")
    var insertcode: centralApiObject? = null

    @c("mptfillcode")
    var mptfillcode: centralApiObject? = null

    @c("requestcoda")
    var requestcoda: centralApiObject? = null

    @c("checkverifystatus")
    var checkverifystatus: centralApiObject? = null

    @c("comics_checkverifyotp")
    var comics_checkverifyotp: centralApiObject? = null

    @c("comics_getverifytype")
    var comics_getverifytype: centralApiObject? = null

    @c("dailyloginlog")
    var dailyloginlog: centralApiObject? = null

    @c("mpt_subscription")
    var mpt_subscription: MPTSubscription? = null

    /**
     * One endpoint entry, shared by most keys in this response. id defaults to 0 and the strings
     * default to null, so check url for null before use.
     */
    class centralApiObject {
        @c("id")
        var id: Int = 0

        @c("type")
        var type: String? = null

        @c("description")
        var description: String? = null

        @c("url")
        var url: String? = null
    }

    class PhoneLogin {
        @c("he_login")
        var he_login: centralApiObject? = null

        @c("getloginverifytype")
        var getloginverifytype: centralApiObject? = null

        @c("loginotpverify")
        var loginotpverify: centralApiObject? = null
    }

    /**
     * Carries the same keys as Series except "list". Reading list from a rent response has no
     * counterpart here.
     */
    class RentSeries {
        @c("seriesbylanguage")
        var seriesbylanguage: centralApiObject? = null

        @c("latest")
        var latest: centralApiObject? = null

        @c("seriesrelated")
        var seriesrelated: centralApiObject? = null

        @c("getcharacterbylanguage")
        var getcharacterbylanguage: centralApiObject? = null

        @c("getallseriesbylanguage")
        var getallseriesbylanguage: centralApiObject? = null
    }

    class RentEpisodes {
        @c("episodebyseries_new_version")
        var episodebyseries_new_version: centralApiObject? = null

        @c("latest")
        var latest: centralApiObject? = null

        @c("episodedetail")
        var episodedetail: centralApiObject? = null

        @c("transaction_rent")
        var transaction_rent: centralApiObject? = null
    }

    /**
     * Same key set as Yotepyaslider, kept as a separate type for the "rentyotepyaslider" branch.
     */
    class RentYotepyaSlider {
        @c("list")
        var list: centralApiObject? = null

        @c("episodedetail")
        var episodedetail: centralApiObject? = null

        @c("serieslistbyids")
        var serieslistbyids: centralApiObject? = null
    }

    class Episodes {
        /**
         * The Kotlin name byseries differs from its wire key "episodebyseries_new_version". Code
         * that looks the entry up by key must use the string in the annotation, not the property
         * name.
         */
        @c("episodebyseries_new_version")
        var byseries: centralApiObject? = null

        @c("latest")
        var latest: centralApiObject? = null

        @c("episodedetail")
        var episodedetail: centralApiObject? = null

        @c("transaction")
        var transaction: centralApiObject? = null

        @c("transboughtlistbyuser")
        var transboughtlistbyuser: centralApiObject? = null

        @c("episodesbyseries")
        var episodesbyseries: centralApiObject? = null

        @c("todayupdate")
        var todayupdate: centralApiObject? = null

        @c("perday")
        var perday: centralApiObject? = null

        @c("list")
        var list: centralApiObject? = null
    }

    class CreditFill {
        @c("verifyotp")
        var verifyotp: centralApiObject? = null

        @c("topup")
        var topup: centralApiObject? = null

        @c("getverifynumber")
        var getverifynumber: centralApiObject? = null

        @c("mptverifyotp")
        var mptverifyotp: centralApiObject? = null
    }

    class Series {
        @c("list")
        var list: centralApiObject? = null

        @c("latest")
        var latest: centralApiObject? = null

        @c("seriesbylanguage")
        var seriesbylanguage: centralApiObject? = null

        @c("seriesrelated")
        var seriesrelated: centralApiObject? = null

        @c("getcharacterbylanguage")
        var getcharacterbylanguage: centralApiObject? = null

        @c("getallseriesbylanguage")
        var getallseriesbylanguage: centralApiObject? = null
    }

    class ypApiV2 {
        @c("checktotalbalance")
        var checktotalbalance: centralApiObject? = null

        @c("saletransaction")
        var saletransaction: centralApiObject? = null

        @c("claimreward")
        var claimreward: centralApiObject? = null

        @c("screenlog")
        var screenlog: centralApiObject? = null
    }

    class Yotepyaslider {
        @c("list")
        var list: centralApiObject? = null

        @c("episodedetail")
        var episodedetail: centralApiObject? = null

        @c("serieslistbyids")
        var serieslistbyids: centralApiObject? = null
    }

    class MPTSubscription {
        @c("mptotprequest")
        var mptotprequest: centralApiObject? = null

        @c("mptotpverify")
        var mptotpverify: centralApiObject? = null

        @c("checkphone")
        var checkphone: centralApiObject? = null

        @c("checksubscription")
        var checksubscription: centralApiObject? = null

        @c("unsubscribe")
        var unsubscribe: centralApiObject? = null
    }

}
