/*
 * Carries a language_id, comic page, version, udid, facebook_id, client_request_ip and a from
 * value as an object with no constructor. Each field is set through its setter before Gson writes
 * it under its @SerializedName key. No field carries @Expose.
 */
package com.bit.yotepya.objects;

import com.google.gson.annotations.SerializedName;

public class SeriesByLanguageObj {

    @SerializedName("client_request_ip")
    private String client_request_ip;
    @SerializedName("comic_page_id")
    private int comic_page_id;
    @SerializedName("facebook_id")
    private String facebook_id;
    @SerializedName("from")
    private String from;
    /**
     * language_id, comic_page_id and version are ints, so a missed setter call sends 0 rather than
     * leaving the key out. A String field, by contrast, is left out when null under Gson's default
     * settings.
     */
    @SerializedName("language_id")
    private int language_id;
    @SerializedName("udid")
    private String udid;
    @SerializedName("version")
    private int version;

    public String getClient_request_ip() {
        return client_request_ip;
    }

    public int getComic_page_id() {
        return comic_page_id;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public String getFrom() {
        return from;
    }

    public int getLanguage_id() {
        return language_id;
    }

    public String getUdid() {
        return udid;
    }

    public int getVersion() {
        return version;
    }

    public void setClient_request_ip(String client_request_ip) {
        this.client_request_ip = client_request_ip;
    }

    public void setComic_page_id(int comic_page_id) {
        this.comic_page_id = comic_page_id;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setLanguage_id(int language_id) {
        this.language_id = language_id;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
