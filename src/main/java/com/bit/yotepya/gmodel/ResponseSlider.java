/*
 * Wraps a list of SliderObj entries under "data" with success held as a String, the same shape as
 * ResponseSeriesLatest. Both fields are @Expose, and a missing list reads null.
 */
package com.bit.yotepya.gmodel;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseSlider {
    @Expose
    @SerializedName("data")
    private ArrayList<SliderObj> data;
    @Expose
    @SerializedName("success")
    private String success;

    public ArrayList<SliderObj> getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public void setData(ArrayList<SliderObj> data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
