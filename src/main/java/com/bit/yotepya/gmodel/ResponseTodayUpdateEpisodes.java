/*
 * Holds the list Gson reads from the "data" key of this reply; the list stays null when that key
 * is absent.
 */
package com.bit.yotepya.gmodel;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseTodayUpdateEpisodes {
    @Expose
    @SerializedName("data")
    private ArrayList<Episode> data;

    public ArrayList<Episode> getData() {
        return data;
    }

    public void setData(ArrayList<Episode> data) {
        this.data = data;
    }
}
