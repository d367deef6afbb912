/*
 * Gson maps one game: two nested TeamModel objects and two maps of home and away scores with
 * string keys and values.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class TodayGamesModel {
    @SerializedName("homeTeam")
    @Expose
    public TeamModel homeTeam;
    @SerializedName("awayTeam")
    @Expose
    public TeamModel awayTeam;
    /**
     * Score keys are kept exactly as sent, and a key absent from the JSON leaves its field null.
     */
    @SerializedName("homeScore")
    @Expose
    public HashMap<String, String> homeScore;
    @SerializedName("awayScore")
    @Expose
    public HashMap<String, String> awayScore;
}
