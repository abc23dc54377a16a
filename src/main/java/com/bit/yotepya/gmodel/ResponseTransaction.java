/*
 * Maps a transaction reply from JSON: a numeric result, a message, a charge amount, a checksum, a
 * download link and a prefix code, each bound to a JSON key of the same name. Getters and setters
 * only pass values through; nothing is checked or derived here.
 */
package com.bit.yotepya.gmodel;

import com.google.gson.annotations.SerializedName;

public class ResponseTransaction {
    @SerializedName("result")
    private int result;
    @SerializedName("message")
    private String message;
    /**
     * A missing charge_amount key leaves 0, which looks the same as an explicit zero charge.
     */
    @SerializedName("charge_amount")
    private int charge_amount;
    @SerializedName("checksum")
    private String checksum;
    @SerializedName("download_link")
    private String download_link;
    @SerializedName("prefix_code")
    private String prefix_code;

    public int getCharge_amount() {
        return this.charge_amount;
    }

    public String getChecksum() {
        return this.checksum;
    }

    public String getDownload_link() {
        return this.download_link;
    }

    public String getMessage() {
        return this.message;
    }

    public String getPrefix_code() {
        return this.prefix_code;
    }

    public int getResult() {
        return this.result;
    }

    public void setCharge_amount(int charge_amount) {
        this.charge_amount = charge_amount;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setDownload_link(String download_link) {
        this.download_link = download_link;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrefix_code(String prefix_code) {
        this.prefix_code = prefix_code;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
