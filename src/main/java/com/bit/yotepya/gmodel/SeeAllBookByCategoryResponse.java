/*
 * Wraps a reply holding a status, a message and a list of Series, which Gson fills from the
 * matching JSON keys.
 */
package com.bit.yotepya.gmodel;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeeAllBookByCategoryResponse {

    /**
     * This boxed Integer stays null when "status" is absent, and unboxing it then throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Stays null unless the reply carries "series"; when the key is present, Gson replaces this
     * null with a list it builds.
     */
    @Expose
    @SerializedName("series")
    private List<Series> series = null;

    public String getMessage() {
        return message;
    }

    public List<Series> getSeries() {
        return series;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSeries(List<Series> series) {
        this.series = series;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
