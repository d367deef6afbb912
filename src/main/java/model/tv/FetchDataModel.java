/*
 * Holds one JSON response parsed by Gson: lists of live games, live channels and replays, plus a
 * status string.
 */
package model.tv;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FetchDataModel {

    /**
     * Gson leaves a list null when its key is missing from the JSON, so check it before iterating.
     */
    @SerializedName("live_games")
    @Expose
    public ArrayList<GameModel> live_games;

    @SerializedName("live_channels")
    @Expose
    public ArrayList<ChannelModel> live_channels;

    @SerializedName("replays")
    @Expose
    public ArrayList<ReplayModel> replays;

    @SerializedName("status")
    @Expose
    public String status;
}
