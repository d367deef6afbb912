/*
 * Retrofit declarations of four GET endpoints, each resolved against the Retrofit base URL. Three
 * put a device MAC into the path. Every method returns a Call that does nothing until executed or
 * enqueued.
 */
package api;

import java.util.ArrayList;
import java.util.HashMap;

import model.CheckClaimModel;
import model.TodayGamesModel;
import model.tv.FetchDataModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiInterfaces {
    @GET("mac/device/{mac}")
    Call<CheckClaimModel> checkClaim(@Path("mac") String mac);

    @GET("today-games")
    Call<ArrayList<TodayGamesModel>> getTodayGames();

    @GET("fetch-data/device/{mac}")
    Call<FetchDataModel> fetchData(@Path("mac") String mac);

    /**
     * The unlink reply is read as a map of string keys to string values.
     */
    @GET("unlink/device/{mac}")
    Call<HashMap<String, String>> unlinkDevice(@Path("mac") String mac);
}
