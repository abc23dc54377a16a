/*
 * Records one screen-view event, with comic page, app version, udid, client_request_ip,
 * facebook_id and a from value, as an object that Gson writes to JSON. The constructor sets six of
 * the seven fields; episode_sorting is filled only through its setter. No field carries @Expose,
 * so a Gson limited to exposed fields would write none of them.
 */
package com.bit.yotepya.objects;

import com.google.gson.annotations.SerializedName;

public class ScreenLogObj {
    /**
     * episode_sorting is not a constructor argument, so it stays null unless setEpisode_sorting is
     * called. In that case Gson with default settings leaves the episode_sorting key out of the
     * JSON entirely.
     */
    @SerializedName("episode_sorting")
    private String episode_sorting;
    @SerializedName("comic_page_id")
    private int comic_page_id;
    @SerializedName("version")
    private int version;
    @SerializedName("udid")
    private String udid;
    @SerializedName("client_request_ip")
    private String client_request_ip;
    @SerializedName("facebook_id")
    private String facebook_id;
    @SerializedName("from")
    private String from;


    /**
     * The parameter order differs from the field order: comic_page_id comes first, and
     * episode_sorting is not among the parameters.
     */
    public ScreenLogObj(int comic_page_id, int version, String udid, String client_request_ip, String facebook_id, String from) {
        this.comic_page_id = comic_page_id;
        this.version = version;
        this.udid = udid;
        this.client_request_ip = client_request_ip;
        this.facebook_id = facebook_id;
        this.from = from;
    }

    public String getClient_request_ip() {
        return client_request_ip;
    }

    public int getComic_page_id() {
        return comic_page_id;
    }

    public String getEpisode_sorting() {
        return episode_sorting;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public String getFrom() {
        return from;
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

    public void setEpisode_sorting(String episode_sorting) {
        this.episode_sorting = episode_sorting;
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
