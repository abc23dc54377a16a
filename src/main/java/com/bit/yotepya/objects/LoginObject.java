/*
 * Bundles a password and email with device details, platform, app version, campaign and network
 * operator fields into one object that Gson writes as JSON under the @SerializedName keys. The
 * constructor is where all thirteen values are supplied together; the getters and setters read or
 * replace single fields afterwards. All fields carry @Expose, so the JSON is the same whether or
 * not the Gson instance is limited to exposed fields.
 */
package com.bit.yotepya.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginObject {

    @Expose
    @SerializedName("udid")
    private String udid;
    /**
     * The password is stored and written exactly as it is passed to the constructor or
     * setPassword; this class does not transform it.
     */
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("device_brand")
    private String device_brand;
    @Expose
    @SerializedName("device_model")
    private String device_model;
    /**
     * device_sdk is a String while platform and version are ints, so it reaches the JSON as a
     * string value. Changing its Java type would change the JSON value type the receiver gets
     * under this key.
     */
    @Expose
    @SerializedName("device_sdk")
    private String device_sdk;
    /**
     * platform and version are primitives, so Gson always writes them, including a value of 0.
     * Null String fields are dropped under Gson's default settings.
     */
    @Expose
    @SerializedName("platform")
    private int platform;
    @Expose
    @SerializedName("device_name")
    private String device_name;
    @Expose
    @SerializedName("version")
    private int version;
    /**
     * campaign_id is a String here, but RewardClaimObj keeps its campaign_id as an int. The same
     * key is therefore written as a JSON string by this class and as a number by that one.
     */
    @Expose
    @SerializedName("campaign_id")
    private String campaign_id;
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
             * Takes its arguments in the order the fields are declared and stores each one without
             * validation. Ten of the thirteen are String, so a swap between two of them compiles
             * and shows up only as wrong values under the JSON keys.
             */
            public LoginObject(
                               String udid,
                               String password,
                               String email,
                               String device_brand,
                               String device_model,
                               String device_sdk,
                               int platform,
                               String device_name,
                               int version,
                               String campaign_id,
                                String operator_name, String mcc, String mnc) {

        this.udid = udid;
        this.password = password;
        this.email = email;
        this.device_brand = device_brand;
        this.device_model = device_model;
        this.device_sdk = device_sdk;
        this.platform = platform;
        this.device_name = device_name;
        this.version = version;
        this.campaign_id = campaign_id;
                this.operator_name = operator_name;
                this.mcc = mcc;
                this.mnc = mnc;
    }

    public String getCampaign_id() {
        return campaign_id;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_sdk() {
        return device_sdk;
    }

    public String getEmail() {
        return email;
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

    public String getPassword() {
        return password;
    }

    public int getPlatform() {
        return platform;
    }

    public String getUdid() {
        return udid;
    }

    public int getVersion() {
        return version;
    }


    public void setCampaign_id(String campaign_id) {
        this.campaign_id = campaign_id;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_sdk(String device_sdk) {
        this.device_sdk = device_sdk;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
