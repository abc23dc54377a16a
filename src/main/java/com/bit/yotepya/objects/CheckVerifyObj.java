/*
 * Carries fourteen values for a verification check, each mapped by @Expose and @SerializedName to
 * a same-named JSON key, among them a code string and the ints version, version_code and
 * cross_sim. The single constructor fills every field, and the accessors then read or replace them
 * one at a time without any checking.
 */
package com.bit.yotepya.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckVerifyObj {
    @Expose
    @SerializedName("sub_id")
    private String sub_id;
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
    @SerializedName("version")
    private int version;
    @Expose
    @SerializedName("platform")
    private int platform;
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
    @Expose
    @SerializedName("code")
    private String code;
    /**
     * version_code and version are separate ints that Gson maps independently, so setting one
     * leaves the other unchanged.
     */
    @Expose
    @SerializedName("version_code")
    private int version_code;
    /**
     * cross_sim is an int rather than a boolean; any int is accepted, and a value never set is 0.
     */
    @Expose
    @SerializedName("cross_sim")
    private int cross_sim;

    /**
     * The parameter order differs from the field order: email, facebook_id and udid come first,
     * reversing their declaration order, and operator_name, mcc and mnc come last, also reversed.
     * Runs of same-typed parameters, such as the four ints from platform to version and the four
     * trailing Strings, mean a swap compiles and stores values in the wrong fields, so check
     * callers against this signature rather than against the field list.
     */
    public CheckVerifyObj(String email, String facebook_id, String udid, int login_type, boolean linked, String code, int platform,int version_code,int cross_sim,int version, String sub_id, String operator_name, String mcc, String mnc) {
        this.email = email;
        this.facebook_id = facebook_id;
        this.udid = udid;
        this.login_type = login_type;
        this.linked = linked;
        this.code = code;
        this.platform = platform;
        this.version_code = version_code;
        this.cross_sim = cross_sim;
        this.version = version;
        this.sub_id = sub_id;
        this.operator_name = operator_name;
        this.mcc = mcc;
        this.mnc = mnc;
    }

    public String getCode() {
        return this.code;
    }

    public int getCross_sim() {
        return cross_sim;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFacebook_id() {
        return this.facebook_id;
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

    public int getVersion_code() {
        return version_code;
    }

    /**
     * isLinked follows the JavaBean naming for booleans, while Gson ignores accessors and reads
     * the field itself.
     */
    public boolean isLinked() {
        return this.linked;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCross_sim(int cross_sim) {
        this.cross_sim = cross_sim;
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

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }
}
