/*
 * Carries the fields of one request that sends a code, as an object Gson maps to JSON, with keys
 * taken from the @SerializedName strings. A caller supplies every field through the constructor,
 * may replace single fields through the setters, and then has Gson write the instance out. Every
 * field carries @Expose, so the output is the same even with a Gson built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.bit.yotepya.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsertCodeObj {

    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("facebook_id")
    private String facebook_id;
    @Expose
    @SerializedName("udid")
    private String udid;
    @Expose
    @SerializedName("code")
    private String code;
    /**
     * login_type and version are primitive ints, so Gson always writes them and never leaves them
     * out. Under Gson's default settings a String field here is omitted from the JSON when it is
     * null.
     */
    @Expose
    @SerializedName("login_type")
    private int login_type;
    /**
     * linked is a primitive boolean, so it is always serialized as true or false; isLinked is its
     * getter.
     */
    @Expose
    @SerializedName("linked")
    private boolean linked;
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
     * Assigns all eleven arguments by position, without checks, so a null string stays null. Eight
     * of the parameters are String, so two of them passed in swapped order still compile, and each
     * value is then sent under the other's key.
     */
    public InsertCodeObj(String email, String facebook_id, String udid, String code, int login_type, boolean linked, int version, String sub_id, String operator_name, String mcc, String mnc) {
        this.email = email;
        this.facebook_id = facebook_id;
        this.udid = udid;
        this.code = code;
        this.login_type = login_type;
        this.linked = linked;
        this.version = version;
        this.sub_id = sub_id;
        this.operator_name = operator_name;
        this.mcc = mcc;
        this.mnc = mnc;
    }


    public String getCode() {
        return code;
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


    public String getSub_id() {
        return sub_id;
    }

    public String getUdid() {
        return udid;
    }

    public int getVersion() {
        return version;
    }

    public boolean isLinked() {
        return linked;
    }

    public void setCode(String code) {
        this.code = code;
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
