/*
 * Maps a reply carrying a list of Language entries with an int result and a message, each bound
 * only by @SerializedName. A missing data key leaves the list null, not empty, and a missing
 * result reads 0.
 */
package com.bit.yotepya.gmodel;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseLanguage {
    @SerializedName("data")
    private ArrayList<Language> data;
    @SerializedName("message")
    private String message;
    @SerializedName("result")
    private int result;

    public ArrayList<Language> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public void setData(ArrayList<Language> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
