/*
 * Maps a JSON reply holding an int result, a message and a nested data object with version_name,
 * download_link and force-update fields. Gson binds each field to the key in its @SerializedName,
 * and no field carries @Expose. When the reply has no "data" key, data stays null, so callers must
 * check it before reading update details.
 */
package com.bit.yotepya.gmodel;

import com.google.gson.annotations.SerializedName;

public class DailyLoginWithUpdateResponse {

    @SerializedName("data")
    private Data data;
    @SerializedName("message")
    private String message;
    @SerializedName("result")
    private int result;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Static nested, so code can create it without an enclosing response. It carries the update
     * fields: version name, download link, a force-update message and a status.
     */
    public static class Data {

        @SerializedName("download_link")
        private String download_link;
        @SerializedName("force_update_message")
        private String force_update_message;
        /**
         * An int read as 0 when the key is absent, so a missing status looks the same as status 0.
         */
        @SerializedName("force_update_status")
        private int force_update_status;
        @SerializedName("version_name")
        private String version_name;

        public String getDownload_link() {
            return download_link;
        }

        public String getForce_update_message() {
            return force_update_message;
        }

        public int getForce_update_status() {
            return force_update_status;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setDownload_link(String download_link) {
            this.download_link = download_link;
        }

        public void setForce_update_message(String force_update_message) {
            this.force_update_message = force_update_message;
        }

        public void setForce_update_status(int force_update_status) {
            this.force_update_status = force_update_status;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }
    }
}
