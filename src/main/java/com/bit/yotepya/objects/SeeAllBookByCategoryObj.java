/*
 * Holds a category id and a page number for Gson. As Integer fields they stay null until set, and
 * by default Gson omits null keys rather than sending 0.
 */
package com.bit.yotepya.objects;

import com.google.gson.annotations.SerializedName;

public class SeeAllBookByCategoryObj {

    @SerializedName("category_id")
    private Integer category_id;
    @SerializedName("page")
    private Integer page;

    public Integer getCategory_id() {
        return category_id;
    }

    public Integer getPage() {
        return page;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public void setPage(Integer page) {
        this.page = page;
    }
}
