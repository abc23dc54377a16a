/*
 * Holds a reply that Gson reads with a numeric result, a message and a type string, each reached
 * through plain getters and setters.
 */
package com.bit.yotepya.gmodel;

import com.google.gson.annotations.SerializedName;

public class ResponseVerifyTypeCheck {
    /**
     * A result key absent from the JSON leaves 0 here, and absent string keys leave null.
     */
    @SerializedName("result")
    private int result;
    @SerializedName("message")
    private String message;
    @SerializedName("type")
    private String type;

    public ResponseVerifyTypeCheck() {
    }

    public String getMessage() {
        return this.message;
    }

    public int getResult() {
        return this.result;
    }

    public String getType() {
        return this.type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setType(String type) {
        this.type = type;
    }
}
