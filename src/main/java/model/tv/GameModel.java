/*
 * One game row parsed by Gson from the server's JSON: its title, logo image URI and stream URL.
 */
package model.tv;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameModel {
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("logo")
    @Expose
    public String logo;
    @SerializedName("secureUrl")
    @Expose
    public String secureUrl;
}
