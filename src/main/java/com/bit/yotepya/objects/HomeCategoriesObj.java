/*
 * Carries a category type string and a boxed version code, mapped by Gson and usable with Java
 * serialization.
 */
package com.bit.yotepya.objects;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeCategoriesObj implements Serializable {
    @Expose
    @SerializedName("type")
    private String type;
    @SerializedName("version_code")
    private Integer version_code;

    public String getType() {
        return type;
    }

    public Integer getVersion_code() {
        return version_code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion_code(Integer version_code) {
        this.version_code = version_code;
    }
}
