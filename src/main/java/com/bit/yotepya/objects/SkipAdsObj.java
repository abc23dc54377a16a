/*
 * Gathers account identifiers, login type, a device size string, platform, sub_id, app version and
 * network operator fields into one object that Gson serializes under the @SerializedName keys. The
 * constructor supplies all eleven values, the setters replace single ones, and every field carries
 * @Expose.
 */
package com.bit.yotepya.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SkipAdsObj {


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
     * login_type and platform are ints, so they are always written, even when 0.
     */
    @Expose
    @SerializedName("login_type")
    private int login_type;
    /**
     * device_size is a String, not a number, so whatever text the caller builds is sent unchanged.
     */
    @Expose
    @SerializedName("device_size")
    private String device_size;
    @Expose
    @SerializedName("platform")
    private int platform;
    /**
     * sub_id is a String here, as in InsertCodeObj and VerifyCallJsonTelenorDirect, so the key is
     * written as a JSON string by all three.
     */
    @Expose
    @SerializedName("sub_id")
    private String sub_id;
    @Expose
    @SerializedName("version")
    private int version;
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
     * Assigns each argument without checks. This class has platform and device_size but no code or
     * linked field, so its argument list and InsertCodeObj's line up by position only for the
     * first three arguments.
     */
    public SkipAdsObj(String email, String facebook_id, String udid, int login_type, String device_size,int platform, String sub_id, int version, String operator_name, String mcc, String mnc) {
        this.email = email;
        this.facebook_id = facebook_id;
        this.udid = udid;
        this.login_type = login_type;
        this.device_size = device_size;
        this.platform = platform;
        this.sub_id = sub_id;
        this.version = version;
        this.operator_name = operator_name;
        this.mcc = mcc;
        this.mnc = mnc;
    }

    public String getDevice_size() {
        return device_size;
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

    public int getPlatform() {
        return platform;
    }

    public String getSub_id() {
        return sub_id;
    }

    public String getUdid() {
        return udid;
    }

    public int getVersion() {
        return version;
    }

    public void setDevice_size(String device_size) {
        this.device_size = device_size;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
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
