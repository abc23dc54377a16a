package com.bit.yotepya.gmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A home collection: a named row of series.
 */
public class Category {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * Gson leaves this null, and id 0, when the JSON lacks the key, so callers must expect both.
     */
    @SerializedName("series")
    private List<Series> series;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Series> getSeries() {
        return series;
    }

    public void setSeries(List<Series> series) {
        this.series = series;
    }
}
