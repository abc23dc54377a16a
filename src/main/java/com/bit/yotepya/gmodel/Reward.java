/*
 * Describes one reward as Gson reads it: five int fields plus a name and a created_timetick
 * string. Accessors pass values straight through with no checks.
 */
package com.bit.yotepya.gmodel;

import com.google.gson.annotations.SerializedName;

public class Reward {
    /**
     * Each int field missing from the JSON stays 0, so a caller cannot tell an absent status or
     * active value from an explicit 0.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("active")
    private int active;
    @SerializedName("idx")
    private int idx;
    @SerializedName("campaign_id")
    private int campaign_id;
    @SerializedName("amount")
    private int amount;
    @SerializedName("name")
    private String name;
    /**
     * The timetick is kept as the String received and is never parsed here, so any numeric use
     * needs a conversion by the caller.
     */
    @SerializedName("created_timetick")
    private String created_timetick;

    public int getActive() {
        return this.active;
    }

    public int getAmount() {
        return this.amount;
    }

    public int getCampaign_id() {
        return this.campaign_id;
    }

    public String getCreated_timetick() {
        return this.created_timetick;
    }

    public int getIdx() {
        return this.idx;
    }

    public String getName() {
        return this.name;
    }

    public int getStatus() {
        return this.status;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCampaign_id(int campaign_id) {
        this.campaign_id = campaign_id;
    }

    public void setCreated_timetick(String created_timetick) {
        this.created_timetick = created_timetick;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
