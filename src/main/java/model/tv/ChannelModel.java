/*
 * Gson fills a channel's name, logo and secureUrl as plain strings from JSON keys of the same
 * names.
 */
package model.tv;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannelModel {
    @SerializedName("channelName")
    @Expose
    public String channelName;
    @SerializedName("logo")
    @Expose
    public String logo;
    @SerializedName("secureUrl")
    @Expose
    public String secureUrl;
}
