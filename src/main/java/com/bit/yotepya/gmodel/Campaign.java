/*
 * Holds one campaign record as Gson fills it from JSON, each field bound to the snake_case key in
 * its @SerializedName annotation. The dates and the creation tick are kept as raw strings and are
 * not parsed. active, idx and total_days are ints, so a key missing from the JSON leaves them 0
 * rather than null. The getters and setters pass values through with no checks or conversion. No
 * field carries @Expose, so a Gson configured to require that annotation would skip all of them.
 */
package com.bit.yotepya.gmodel;

import com.google.gson.annotations.SerializedName;

public class Campaign {

    /**
     * An int flag, not a boolean, so Gson expects a JSON number under "active".
     */
    @SerializedName("active")
    private int active;
    @SerializedName("created_timetick")
    private String created_timetick;
    @SerializedName("description")
    private String description;
    @SerializedName("end_date")
    private String end_date;
    @SerializedName("idx")
    private int idx;
    @SerializedName("start_date")
    private String start_date;
    @SerializedName("title")
    private String title;
    @SerializedName("total_days")
    private int total_days;

    public int getActive() {
        return active;
    }

    public String getCreated_timetick() {
        return created_timetick;
    }

    public String getDescription() {
        return description;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getIdx() {
        return idx;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal_days() {
        return total_days;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setCreated_timetick(String created_timetick) {
        this.created_timetick = created_timetick;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_days(int total_days) {
        this.total_days = total_days;
    }
}
