/*
 * Gson fills three string fields from the JSON keys claimed, message and deviceId.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckClaimModel {
    @SerializedName("claimed")
    @Expose
    public String claimed;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("deviceId")
    @Expose
    public String deviceId;
}
