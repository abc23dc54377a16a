/*
 * Maps a verification reply from JSON and keeps operator_name as text while the getter and setter
 * expose it as an int.
 */
package com.bit.yotepya.gmodel;

import com.google.gson.annotations.SerializedName;

public class ResponseVerifyComplete {
    @SerializedName("result")
    private int result;
    @SerializedName("operator_name")
    private String operator_name;
    @SerializedName("phone_number")
    private String phone_number;
    @SerializedName("message")
    private String message;

    public ResponseVerifyComplete() {
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Parses the stored text, so "12" gives 12, while null or "" gives 0; any other non-numeric
     * text, including padded digits such as " 12", makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getOperator_name() {
        if(this.operator_name != null && !this.operator_name.equals("")){
            return Integer.valueOf(this.operator_name);
        }else {
            return 0;
        }
    }

    public String getPhone_number() {
        return this.phone_number;
    }

    public int getResult() {
        return this.result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Stores the number as its decimal text, so 5 becomes "5" and getOperator_name reads it back
     * as 5.
     */
    public void setOperator_name(int operator_name) {
        this.operator_name =  String.valueOf(operator_name);
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setResult(int result) {
        this.result = result;
    }


}
