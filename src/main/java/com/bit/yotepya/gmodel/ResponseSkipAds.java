/*
 * Holds a reply with an int result and a message plus text, an image_url string and btn_register,
 * an int. All five fields are @Expose and bound by @SerializedName. The two ints read 0 when their
 * keys are missing, so an absent value looks the same as a zero one.
 */
package com.bit.yotepya.gmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseSkipAds {

  @Expose
    @SerializedName("btn_register")
    private int btn_register;
  @Expose
    @SerializedName("image_url")
    private String image_url;
  @Expose
    @SerializedName("message")
    private String message;
  @Expose
    @SerializedName("result")
    private int result;
  @Expose
    @SerializedName("text")
    private String text;

    public int getBtn_register() {
        return btn_register;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public String getText() {
        return text;
    }

    public void setBtn_register(int btn_register) {
        this.btn_register = btn_register;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setText(String text) {
        this.text = text;
    }
}
