/*
 * Collects an account's password, phone, email, city and township, together with device, platform,
 * app version, campaign and network operator fields, into one object that Gson writes as JSON
 * under the @SerializedName keys. All sixteen values come in through the constructor, and the
 * setters replace single fields later. Every field carries @Expose, so the output is the same with
 * or without a Gson limited to exposed fields.
 */
package com.bit.yotepya.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterObj {


    /**
     * udid and platform come first here, while LoginObject puts password second and platform
     * seventh. Constructor calls for the two classes therefore cannot be copied across by
     * position.
     */
    @Expose
    @SerializedName("udid")
    private String udid;
    @Expose
    @SerializedName("platform")
    private int platform;
    /**
     * The password is stored and serialized exactly as passed in; this class does not change it.
     */
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * city and township are free-form strings; nothing here checks that they are non-empty or
     * agree with each other.
     */
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("township")
    private String township;
    @Expose
    @SerializedName("device_brand")
    private String device_brand;
    @Expose
    @SerializedName("device_model")
    private String device_model;
    @Expose
    @SerializedName("device_sdk")
    private String device_sdk;
    @Expose
    @SerializedName("device_name")
    private String device_name;
    /**
     * version and platform are primitives, so they are always written as numbers and are never
     * omitted the way a null String field is under Gson's default settings.
     */
    @Expose
    @SerializedName("version")
    private int version;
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
     * Stores the arguments in field declaration order without checks. Fourteen of the sixteen are
     * String, so transposed strings such as city and township compile and are sent under each
     * other's keys.
     */
    public RegisterObj(
            String udid,
            int platform,
            String password,
            String phone,
            String email,
            String city,
            String township,
            String device_brand,
            String device_model,
            String device_sdk,
            String device_name,
            int version,
            String campaign_id,
            String operator_name, String mcc, String mnc) {

        this.udid = udid;
        this.platform = platform;
        this.password = password;
        this.phone = phone;
        this.email = email;
        this.city = city;
        this.township = township;
        this.device_brand = device_brand;
        this.device_model = device_model;
        this.device_sdk = device_sdk;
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

    public String getCity() {
        return city;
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

    public String getPhone() {
        return phone;
    }

    public int getPlatform() {
        return platform;
    }

    public String getTownship() {
        return township;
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

    public void setCity(String city) {
        this.city = city;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
