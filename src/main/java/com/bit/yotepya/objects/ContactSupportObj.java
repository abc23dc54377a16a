/*
 * Packs twelve values for a support contact, each mapped by @Expose and @SerializedName to a
 * same-named JSON key, including a type string and a phone number. The constructor takes type
 * first and the rest in declaration order. The setters let any field be replaced afterwards, and
 * nothing is validated.
 */
package com.bit.yotepya.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactSupportObj {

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
     * phone_number is stored as text, so a leading zero or plus sign survives as given.
     */
    @Expose
    @SerializedName("phone_number")
    private String phone_number;
    /**
     * type is free text; this class keeps no list of allowed values.
     */
    @Expose
    @SerializedName("type")
    private String type;


    /**
     * type leads here although it is declared last. With nine String parameters, a misplaced
     * String argument still compiles and lands in the wrong field.
     */
    public ContactSupportObj(String type, String sub_id, String mnc, String mcc, String operator_name, int platform, boolean linked, int login_type, String udid, String facebook_id, String email, String phone_number) {
        this.type = type;
        this.sub_id = sub_id;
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

    public String getType() {
        return this.type;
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

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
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
