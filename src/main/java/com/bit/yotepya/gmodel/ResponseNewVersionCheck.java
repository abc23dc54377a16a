/*
 * Holds a reply with an int version, a version_name string and a download link, each an @Expose
 * field named by @SerializedName. version is the only numeric field and reads 0 when the reply
 * omits it, so any comparison against it meets 0 in that case.
 */
package com.bit.yotepya.gmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseNewVersionCheck {
  @Expose
    @SerializedName("download_link")
    private String download_link;
  @Expose
    @SerializedName("version")
    private int version;
  @Expose
    @SerializedName("version_name")
    private String version_name;

    public String getDownload_link() {
        return download_link;
    }

    public int getVersion() {
        return version;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setDownload_link(String download_link) {
        this.download_link = download_link;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }
}
