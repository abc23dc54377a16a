/*
 * Holds the fields of one verification request as a plain object whose JSON keys come from
 * @SerializedName and match the Java field names exactly. The constructor fills the phone,
 * account, device and carrier fields. client_request_ip, comic_page_id, from and version are
 * reachable only through their setters, so a caller that needs them must set them after
 * construction and before the object is serialized.
 */
package com.bit.yotepya.objects;

import com.google.gson.annotations.SerializedName;

public class VerifyCallObj {
    /**
     * The constructor does not set this, so it stays null until setClient_request_ip is called. A
     * default Gson instance leaves null fields out of the JSON entirely.
     */
    @SerializedName("client_request_ip")
    private String client_request_ip;

    /**
     * This is an int, so when setComic_page_id is never called it is written as 0 rather than
     * being left out.
     */
    @SerializedName("comic_page_id")
    private int comic_page_id;
    @SerializedName("from")
    private String from;
    /**
     * The constructor does not set this either; if setVersion is never called it serializes as 0.
     */
    @SerializedName("version")
    private int version;
    @SerializedName("phone_number")
    private String phone_number;
    /**
     * Of the three request objects here, only this one carries phone_hash. VerifyCompleteObj holds
     * the other fourteen constructor fields with the same keys and types.
     */
    @SerializedName("phone_hash")
    private String phone_hash;
    @SerializedName("postfix_number")
    private String postfix_number;
    @SerializedName("email")
    private String email;
    @SerializedName("facebook_id")
    private String facebook_id;
    @SerializedName("udid")
    private String udid;
    @SerializedName("login_type")
    private int login_type;
    /**
     * This is a primitive boolean, so it defaults to false and is written even when the caller
     * never meant to set it.
     */
    @SerializedName("linked")
    private boolean linked;
    @SerializedName("platform")
    private int platform;
    @SerializedName("operator_name")
    private String operator_name;
    @SerializedName("mcc")
    private String mcc;
    @SerializedName("mnc")
    private String mnc;
    @SerializedName("record_id")
    private String record_id;
    @SerializedName("type")
    private String type;
    @SerializedName("sub_id")
    private String sub_id;


    /**
     * Takes fifteen values in field order from phone_number onward; the first four fields are not
     * parameters. Values of the same type sit next to each other, for example email, facebook_id
     * and udid, or operator_name through sub_id. Swapped arguments therefore compile without error
     * and only show up as wrong JSON values.
     */
    public VerifyCallObj(String phone_number, String phone_hash, String postfix_number, String email, String facebook_id, String udid, int login_type, boolean linked, int platform, String operator_name, String mcc, String mnc, String record_id, String type, String sub_id) {
        this.phone_number = phone_number;
        this.phone_hash = phone_hash;
        this.postfix_number = postfix_number;
        this.email = email;
        this.facebook_id = facebook_id;
        this.udid = udid;
        this.login_type = login_type;
        this.linked = linked;
        this.platform = platform;
        this.operator_name = operator_name;
        this.mcc = mcc;
        this.mnc = mnc;
        this.record_id = record_id;
        this.type = type;
        this.sub_id = sub_id;
    }

    public String getClient_request_ip() {
        return client_request_ip;
    }

    public void setClient_request_ip(String client_request_ip) {
        this.client_request_ip = client_request_ip;
    }


    public int getComic_page_id() {
        return comic_page_id;
    }

    public void setComic_page_id(int comic_page_id) {
        this.comic_page_id = comic_page_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public String getPhone_hash() {
        return phone_hash;
    }

    public void setPhone_hash(String phone_hash) {
        this.phone_hash = phone_hash;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getPostfix_number() {
        return postfix_number;
    }

    public void setPostfix_number(String postfix_number) {
        this.postfix_number = postfix_number;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }
}
