/*
 * Packs the identifiers for one reward claim into an object that Gson serializes under the
 * @SerializedName keys. The constructor sets all five fields, and the setters can replace them. No
 * field is marked @Expose, so only a Gson that does not filter by @Expose writes them.
 */
package com.bit.yotepya.objects;

import com.google.gson.annotations.SerializedName;

public class RewardClaimObj {

    @SerializedName("udid")
    private String udid;
    /**
     * reward_id and campaign_id are ints, so they reach the JSON as numbers and are sent even when
     * 0. This campaign_id is numeric, while LoginObject and RegisterObj send campaign_id as a
     * string.
     */
    @SerializedName("reward_id")
    private int reward_id;
    @SerializedName("campaign_id")
    private int campaign_id;
    @SerializedName("facebook_id")
    private String facebook_id;
    /**
     * client_request_ip is kept as whatever string the caller passes; nothing here formats or
     * checks it.
     */
    @SerializedName("client_request_ip")
    private String client_request_ip;

    public RewardClaimObj(String udid, int reward_id, int campaign_id, String facebook_id, String client_request_ip) {
        this.udid = udid;
        this.reward_id = reward_id;
        this.campaign_id = campaign_id;
        this.facebook_id = facebook_id;
        this.client_request_ip = client_request_ip;
    }


    public int getCampaign_id() {
        return campaign_id;
    }

    public String getClient_request_ip() {
        return client_request_ip;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public int getReward_id() {
        return reward_id;
    }

    public String getUdid() {
        return udid;
    }

    public void setCampaign_id(int campaign_id) {
        this.campaign_id = campaign_id;
    }

    public void setClient_request_ip(String client_request_ip) {
        this.client_request_ip = client_request_ip;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public void setReward_id(int reward_id) {
        this.reward_id = reward_id;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

}
