/*
 * Maps a reply with an int result, a message and a data object pairing one Campaign with a list of
 * Reward entries. Fields bind by @SerializedName alone, with no @Expose. A missing "data" key
 * leaves data null.
 */
package com.bit.yotepya.gmodel;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseCampaign {

    @SerializedName("data")
    private Data data;
    @SerializedName("message")
    private String message;
    @SerializedName("result")
    private int result;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * A non-static inner class, so building one in Java needs an enclosing instance, as in
     * response.new Data().
     */
    public class Data {
        @SerializedName("campaign")
        private Campaign campaign;
        @SerializedName("rewards")
        private ArrayList<Reward> rewards;

        public Campaign getCampaign() {
            return campaign;
        }

        public ArrayList<Reward> getRewards() {
            return rewards;
        }

        public void setCampaign(Campaign campaign) {
            this.campaign = campaign;
        }

        public void setRewards(ArrayList<Reward> rewards) {
            this.rewards = rewards;
        }
    }
}
