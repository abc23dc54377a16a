/*
 * Bundles a phone number, phone_hash and postfix_number with account and device identifiers, login
 * type, linked flag, platform, network operator fields, record_id, type and sub_id into one object
 * for Gson. The constructor sets all fifteen fields, and the setters replace single ones. Unlike
 * InsertCodeObj and SkipAdsObj, these fields carry no @Expose, so a Gson limited to exposed fields
 * would write none of them.
 */
package com.bit.yotepya.objects;

import com.google.gson.annotations.SerializedName;

public class VerifyCallJsonTelenorDirect {

    /**
     * phone_number, phone_hash and postfix_number are independent strings; nothing in this class
     * derives one from another or compares them.
     */
    @SerializedName("phone_number")
    private String phone_number;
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
     * linked is a primitive boolean, so it is always written as true or false and is never
     * omitted.
     */
    @SerializedName("linked")
    private boolean linked;
    /**
     * This class has platform but no version field, unlike LoginObject, RegisterObj and
     * SkipAdsObj, so no app version is sent with it.
     */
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
    /**
     * type and record_id are plain strings; no set of allowed values is enforced here.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("sub_id")
    private String sub_id;

    /**
     * Stores all fifteen arguments as given. Twelve are String, so two strings passed in swapped
     * order compile and are sent under each other's keys.
     */
    public VerifyCallJsonTelenorDirect(String phone_number, String phone_hash, String postfix_number, String email, String facebook_id, String udid, int login_type, boolean linked, int platform, String operator_name, String mcc, String mnc, String record_id, String type, String sub_id) {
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

    public String getEmail() {
        return email;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public int getLogin_type() {
        return login_type;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public String getPhone_hash() {
        return phone_hash;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public int getPlatform() {
        return platform;
    }

    public String getPostfix_number() {
        return postfix_number;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getSub_id() {
        return sub_id;
    }

    public String getType() {
        return type;
    }

    public String getUdid() {
        return udid;
    }

    public boolean isLinked() {
        return linked;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public void setPhone_hash(String phone_hash) {
        this.phone_hash = phone_hash;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPostfix_number(String postfix_number) {
        this.postfix_number = postfix_number;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }
}
