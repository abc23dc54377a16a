/*
 * Holds one issue entry decoded by Gson: category and series ids, a thumb string, and two title
 * strings, title and title_unicode. The ids are boxed Integers, so a missing key leaves them null
 * rather than 0, and unboxing them unchecked would throw. Every field is @Expose.
 */
package com.bit.yotepya.gmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Issue {
    @Expose
    @SerializedName("category_id")
    private Integer categoryId;
  @Expose
    @SerializedName("series_id")
    private Integer seriesId;
  @Expose
    @SerializedName("thumb")
    private String thumb;
  @Expose
    @SerializedName("title")
    private String title;
  /**
   * A separate string from title; nothing here converts one into the other.
   */
  @Expose
    @SerializedName("title_unicode")
    private String titleUnicode;

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(Integer seriesId) {
        this.seriesId = seriesId;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUnicode() {
        return titleUnicode;
    }

    public void setTitleUnicode(String titleUnicode) {
        this.titleUnicode = titleUnicode;
    }
}
