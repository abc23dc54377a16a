/*
 * Holds the fields of a form that has a phone, code and display name as a Gson-mapped object with
 * no constructor of its own. An instance therefore starts with null strings and zero ints and is
 * filled through the setters before it is serialized. No field carries @Expose, so a Gson built
 * with excludeFieldsWithoutExposeAnnotation writes none of them. Under default settings each
 * non-null field is written under its @SerializedName key.
 */
package com.bit.yotepya.objects;

import com.google.gson.annotations.SerializedName;

public class MptTopupFillObj {


    @SerializedName("phone")
    private String phone;
    /**
     * comic_page_id and version are ints, so an instance whose setters were never called for them
     * still sends 0 for both.
     */
    @SerializedName("comic_page_id")
    private int comic_page_id;
    @SerializedName("code")
    private String code;
    @SerializedName("display_name")
    private String display_name;
    @SerializedName("udid")
    private String udid;
    @SerializedName("facebook_id")
    private String facebook_id;
    @SerializedName("version")
    private int version;
    @SerializedName("client_request_ip")
    private String client_request_ip;

    public String getClient_request_ip() {
        return client_request_ip;
    }


    public String getCode() {
        return code;
    }

    public int getComic_page_id() {
        return comic_page_id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public String getPhone() {
        return phone;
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


    public void setCode(String code) {
        this.code = code;
    }

    public void setComic_page_id(int comic_page_id) {
        this.comic_page_id = comic_page_id;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }


    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
