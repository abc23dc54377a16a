/*
 * Groups seven values bound by @SerializedName to same-named JSON keys, among them a comic page id
 * and an episode_uniq_idx string. It is Serializable, and each field is a String or int. The
 * constructor sets all seven in declaration order, and the setters replace them one at a time with
 * no checks.
 */
package com.bit.yotepya.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public  class EpisodeDetailObj implements Serializable {
    @SerializedName("facebook_id")
    private String facebook_id;
    @SerializedName("version")
    private int version;
    /**
     * client_request_ip is kept as a String with no format check.
     */
    @SerializedName("client_request_ip")
    private String client_request_ip;
    @SerializedName("comic_page_id")
    private int comic_page_id;
    @SerializedName("udid")
    private String udid;
    /**
     * The JSON key "from" matches the field name, which is legal because from is not a Java
     * keyword.
     */
    @SerializedName("from")
    private String from;
    @SerializedName("episode_uniq_idx")
    private String episode_uniq_idx;

    /**
     * The last three Strings, udid, from and episode_uniq_idx, are adjacent, so swapping them
     * compiles and stores the values in the wrong fields.
     */
    public EpisodeDetailObj(String facebook_id, int version, String client_request_ip, int comic_page_id, String udid, String from, String episode_uniq_idx) {
        this.facebook_id = facebook_id;
        this.version = version;
        this.client_request_ip = client_request_ip;
        this.comic_page_id = comic_page_id;
        this.udid = udid;
        this.from = from;
        this.episode_uniq_idx = episode_uniq_idx;
    }

    public String getClient_request_ip() {
        return this.client_request_ip;
    }

    public int getComic_page_id() {
        return this.comic_page_id;
    }

    public String getEpisode_uniq_idx() {
        return this.episode_uniq_idx;
    }

    public String getFacebook_id() {
        return this.facebook_id;
    }

    public String getFrom() {
        return this.from;
    }

    public String getUdid() {
        return this.udid;
    }

    public int getVersion() {
        return this.version;
    }

    public void setClient_request_ip(String client_request_ip) {
        this.client_request_ip = client_request_ip;
    }

    public void setComic_page_id(int comic_page_id) {
        this.comic_page_id = comic_page_id;
    }

    public void setEpisode_uniq_idx(String episode_uniq_idx) {
        this.episode_uniq_idx = episode_uniq_idx;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
