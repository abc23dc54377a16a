/*
 * Maps a reply with an int result and a message, plus a phone number, its prefix code, an operator
 * name, a record id and a type, all kept as strings. Gson fills each field by the key in its
 * @SerializedName, and each field is marked @Expose. The getters and setters pass values through
 * unchanged.
 */
package com.bit.yotepya.gmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseCallVerify {
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("operator_name")
    private String operator_name;
    @Expose
    @SerializedName("phone_number")
    private String phone_number;
    @Expose
    @SerializedName("prefix_code")
    private String prefix_code;
    /**
     * Held as a String, so callers compare record ids as text, not numbers.
     */
    @Expose
    @SerializedName("record_id")
    private String record_id;
    /**
     * A primitive int, so a reply missing "result" reads 0, the same as an explicit 0.
     */
    @Expose
    @SerializedName("result")
    private int result;
    @Expose
    @SerializedName("type")
    private String type;

    public String getMessage() {
        return message;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getPrefix_code() {
        return prefix_code;
    }

    public String getRecord_id() {
        return record_id;
    }

    public int getResult() {
        return result;
    }

    public String getType() {
        return type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPrefix_code(String prefix_code) {
        this.prefix_code = prefix_code;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setType(String type) {
        this.type = type;
    }
}
