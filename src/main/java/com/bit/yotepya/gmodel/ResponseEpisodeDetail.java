/*
 * Wraps one Episode under "data" with a boolean success. Both are @Expose fields, and success
 * reads false when its key is absent.
 */
package com.bit.yotepya.gmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseEpisodeDetail {
  @Expose
    @SerializedName("data")
    private Episode data;
  @Expose
    @SerializedName("success")
    private boolean success;

    public Episode getData() {
        return data;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setData(Episode data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
