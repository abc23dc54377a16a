/*
 * Holds an Episode list under "data", a boolean success and a today string kept unparsed. All
 * three are @Expose fields. A missing data key leaves the list null rather than empty, and a
 * missing success reads false.
 */
package com.bit.yotepya.gmodel;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseEpisodePerDay {
  @Expose
    @SerializedName("data")
    private ArrayList<Episode> data;
  @Expose
    @SerializedName("success")
    private boolean success;
  @Expose
    @SerializedName("today")
    private String today;

    public ArrayList<Episode> getData() {
        return data;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getToday() {
        return today;
    }

    public void setData(ArrayList<Episode> data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setToday(String today) {
        this.today = today;
    }
}
