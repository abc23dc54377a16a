/*
 * Holds the body posted by ComicServiceApi.verifyNumber. It is built through a constructor that
 * sets all twelve fields, and the accessors only read or replace single fields. Each field has
 * @Expose and a @SerializedName equal to its own name.
 */
package com.bit.yotepya.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyNumberObj {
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
     * login_type and linked are primitives, so they are always written, as 0 and false if those
     * are the values passed in.
     */
    @Expose
    @SerializedName("login_type")
    private int login_type;

    @Expose
    @SerializedName("linked")
    private boolean linked;

    @Expose
    @SerializedName("phone_number")
    private String phone_number;

    /**
     * This is an int code kept beside the String operator_name. The two are separate fields, and
     * nothing in this class keeps them consistent with each other.
     */
    @Expose
    @SerializedName("operator")
    private int operator;

    /**
     * The constructor sets this here, whereas VerifyCallObj leaves version to its setter.
     */
    @Expose
    @SerializedName("version")
    private int version;

    @Expose
    @SerializedName("sub_id")
    private String sub_id;

    @Expose
    @SerializedName("operator_name")
    private String operator_name;

    @Expose
    @SerializedName("mcc")
    private String mcc;
    @Expose
    @SerializedName("mnc")
    private String mnc;

    /**
     * Parameters follow field declaration order, with email first and phone_number in the middle,
     * unlike the other two request objects. operator and version are adjacent ints, and sub_id
     * through mnc are adjacent Strings, so swapped arguments compile silently.
     */
    public VerifyNumberObj(String email, String facebook_id, String udid, int login_type, boolean linked, String phone_number, int operator, int version, String sub_id, String operator_name, String mcc, String mnc) {
        this.email = email;
        this.facebook_id = facebook_id;
        this.udid = udid;
        this.login_type = login_type;
        this.linked = linked;
        this.phone_number = phone_number;
        this.operator = operator;
        this.version = version;
        this.sub_id = sub_id;
        this.operator_name = operator_name;
        this.mcc = mcc;
        this.mnc = mnc;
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

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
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

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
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
