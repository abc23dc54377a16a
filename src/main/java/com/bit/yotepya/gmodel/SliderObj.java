/*
 * Describes one slider entry read by Gson: image and link strings, a caption, a type and an
 * inner_type with a parameter string, an active flag and a timetick. Every field carries @Expose,
 * so the class still maps fully when Gson is built to skip unannotated fields. Accessors only copy
 * values in and out.
 */
package com.bit.yotepya.gmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SliderObj {
    @Expose
    @SerializedName("idx")
    private int idx;
    @Expose
    @SerializedName("image_url")
    private String image_url;
    /**
     * inner_type is an int while its parameter is a String, so whatever value the parameter holds,
     * numeric or not, is passed on as text.
     */
    @Expose
    @SerializedName("inner_type")
    private int inner_type;
    @Expose
    @SerializedName("caption")
    private String caption;
    @Expose
    @SerializedName("inner_type_parameter")
    private String inner_type_parameter;
    @Expose
    @SerializedName("active")
    private int active;
    /**
     * Kept as the text received; nothing in this class parses it.
     */
    @Expose
    @SerializedName("timetick")
    private String timetick;
    @Expose
    @SerializedName("webslider_url")
    private String webslider_url;
    /**
     * type and inner_type are separate ints; an absent key leaves 0 in either, so 0 cannot be told
     * apart from a missing value.
     */
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("url")
    private String url;

    public int getActive() {
        return this.active;
    }

    public String getCaption() {
        return this.caption;
    }

    public int getIdx() {
        return this.idx;
    }

    public String getImage_url() {
        return this.image_url;
    }

    public int getInner_type() {
        return this.inner_type;
    }

    public String getInner_type_parameter() {
        return this.inner_type_parameter;
    }

    public String getTimetick() {
        return this.timetick;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public String getWebslider_url() {
        return this.webslider_url;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setInner_type(int inner_type) {
        this.inner_type = inner_type;
    }

    public void setInner_type_parameter(String inner_type_parameter) {
        this.inner_type_parameter = inner_type_parameter;
    }

    public void setTimetick(String timetick) {
        this.timetick = timetick;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebslider_url(String webslider_url) {
        this.webslider_url = webslider_url;
    }
}
