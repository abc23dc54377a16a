/*
 * Wraps a list of Series with a success field that is a String, unlike the boolean in the episode
 * replies, so callers compare its text rather than test it as a flag.
 */
package com.bit.yotepya.gmodel;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseSeriesLatest {
  @Expose
    @SerializedName("data")
    private ArrayList<Series> data;
  @Expose
    @SerializedName("success")
    private String success;

    public ArrayList<Series> getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public void setData(ArrayList<Series> data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
