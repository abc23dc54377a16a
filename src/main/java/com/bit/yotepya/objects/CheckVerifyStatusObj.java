/*
 * Holds ten values for a verification status check, each mapped by @Expose and @SerializedName to
 * a JSON key of the same name. It has the same fields as CheckVerifyObj minus code, version,
 * version_code and cross_sim. The only constructor fills all ten, and the accessors pass values
 * through unchecked.
 */
package com.bit.yotepya.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckVerifyStatusObj {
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
    @SerializedName("platform")
    private int platform;
    /**
     * Kept as a boolean, so Gson maps it to JSON true or false.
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
     * The parameters run in exactly the reverse order of the field declarations, email first and
     * sub_id last. The four trailing Strings, operator_name, mcc, mnc and sub_id, can be swapped
     * without a compile error, leaving each value in the wrong field.
     */
    public CheckVerifyStatusObj(String email, String facebook_id, String udid, int login_type, boolean linked, int platform, String operator_name, String mcc, String mnc, String sub_id) {
        this.email = email;
        this.facebook_id = facebook_id;
        this.udid = udid;
        this.login_type = login_type;
        this.linked = linked;
        this.platform = platform;
        this.operator_name = operator_name;
        this.mcc = mcc;
        this.mnc = mnc;
        this.sub_id = sub_id;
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

    public boolean isLinked() {
        return this.linked;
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
}
