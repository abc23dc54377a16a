/*
 * Bundles thirteen values for a verification call, each bound by @Expose and @SerializedName to a
 * JSON key of the same name. The only constructor sets every field at once, and the setters allow
 * later changes one field at a time. No field is checked or derived, so whatever the caller passes
 * is exactly what Gson sees.
 */
package com.bit.yotepya.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallVerifyProcessObj {

    @Expose
    @SerializedName("version")
    private int version;
    @Expose
    @SerializedName("sub_id")
    private String sub_id;
    /**
     * first_time is kept as an int rather than a boolean, and any int value is accepted.
     */
    @Expose
    @SerializedName("first_time")
    private int first_time;
    @Expose
    @SerializedName("mnc")
    private String mnc;
    @Expose
    @SerializedName("mcc")
    private String mcc;
    @Expose
    @SerializedName("operator_name")
    private String operator_name;
    @Expose
    @SerializedName("platform")
    private int platform;
    /**
     * linked is the only boolean in this class; Gson maps it to JSON true or false, unlike the int
     * flags beside it.
     */
    @Expose
    @SerializedName("linked")
    private boolean linked;
    @Expose
    @SerializedName("login_type")
    private int login_type;
    @Expose
    @SerializedName("udid")
    private String udid;
    @Expose
    @SerializedName("facebook_id")
    private String facebook_id;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * phone_number is a String, so a leading zero or plus sign is kept exactly as passed in.
     */
    @Expose
    @SerializedName("phone_number")
    private String phone_number;

    /**
     * Takes the values in the same order as the field declarations. mnc, mcc and operator_name,
     * and later udid, facebook_id, email and phone_number, are consecutive Strings, so swapping
     * two of them still compiles and silently stores each value in the wrong field.
     */
    public CallVerifyProcessObj(int version, String sub_id, int first_time, String mnc, String mcc, String operator_name, int platform, boolean linked, int login_type, String udid, String facebook_id, String email, String phone_number) {
        this.version = version;
        this.sub_id = sub_id;
        this.first_time = first_time;
        this.mnc = mnc;
        this.mcc = mcc;
        this.operator_name = operator_name;
        this.platform = platform;
        this.linked = linked;
        this.login_type = login_type;
        this.udid = udid;
        this.facebook_id = facebook_id;
        this.email = email;
        this.phone_number = phone_number;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFacebook_id() {
        return this.facebook_id;
    }

    public int getFirst_time() {
        return this.first_time;
    }

    public boolean getLinked() {
        return this.linked;
    }

    public int getLogin_type() {
        return this.login_type;
    }

    public String getMcc() {
        return this.mcc;
    }

    public String getMnc() {
        return this.mnc;
    }

    public String getOperator_name() {
        return this.operator_name;
    }

    public String getPhone_number() {
        return this.phone_number;
    }

    public int getPlatform() {
        return this.platform;
    }

    public String getSub_id() {
        return this.sub_id;
    }

    public String getUdid() {
        return this.udid;
    }

    public int getVersion() {
        return this.version;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public void setFirst_time(int first_time) {
        this.first_time = first_time;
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

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
