/*
 * Maps a reply with a list of Series under "data" plus an int result and a message, bound by
 * @SerializedName without @Expose. It has the same shape as ResponseLanguage except for the
 * element type, and a missing list reads null.
 */
package com.bit.yotepya.gmodel;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseSeriesByLanguage {
    @SerializedName("data")
    private ArrayList<Series> data;
    @SerializedName("message")
    private String message;
    @SerializedName("result")
    private int result;

    public ArrayList<Series> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public void setData(ArrayList<Series> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
