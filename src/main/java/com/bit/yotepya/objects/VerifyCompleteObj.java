/*
 * Holds the body posted by ComicServiceApi.verify, with every field set through the constructor
 * and the accessors only reading or replacing single fields. Each field is marked @Expose as well
 * as @SerializedName, so it is written whether or not the Gson instance requires @Expose. Each
 * JSON key equals its field name.
 */
package com.bit.yotepya.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Its fourteen fields are exactly the constructor fields of VerifyCallObj minus phone_hash, with
 * the same keys and Java types. Values can therefore be copied across field by field with no
 * conversion.
 */
public class VerifyCompleteObj {
    @Expose
    @SerializedName("phone_number")
    private String phone_number;
    @Expose
    @SerializedName("postfix_number")
    private String postfix_number;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("facebook_id")
    private String facebook_id;
    @Expose
    @SerializedName("udid")
    private String udid;
    /**
     * login_type and platform are ints and linked is a boolean, so they are serialized even at 0
     * or false. A default Gson drops the String fields when they are null.
     */
    @Expose
    @SerializedName("login_type")
    private int login_type;
    @Expose
    @SerializedName("linked")
    private boolean linked;
    @Expose
    @SerializedName("platform")
    private int platform;
    @Expose
    @SerializedName("operator_name")
    private String operator_name;
    @Expose
    @SerializedName("mcc")
    private String mcc;
    @Expose
    @SerializedName("mnc")
    private String mnc;
    @Expose
    @SerializedName("record_id")
    private String record_id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("sub_id")
    private String sub_id;

    /**
     * Sets all fourteen fields in declaration order. record_id, type and sub_id are three adjacent
     * Strings, so swapping two of those arguments still compiles and only changes which JSON key
     * receives which value.
     */
    public VerifyCompleteObj(String phone_number, String postfix_number, String email, String facebook_id, String udid, int login_type, boolean linked, int platform, String operator_name, String mcc, String mnc, String record_id,String type,String sub_id) {
        this.phone_number = phone_number;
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

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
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

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }
}
