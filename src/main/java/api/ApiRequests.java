/*
 * Wraps four Retrofit calls from ApiInterfaces and reports each result through one of the delegate
 * interfaces in Interfaces. Each method builds a service from ApiHelper.getRetrofit(), starts the
 * request with enqueue and returns at once, so the result arrives later through the delegate.
 * checkClaim, fetchData and unlinkDevice send the string that Utils.getMACAddress returns for the
 * given Activity; getTodayGames sends nothing. Each request ends in one delegate call: true with
 * the parsed body and an empty error, or false with a null body and a message.
 */
package api;

import android.app.Activity;

import helper.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import model.CheckClaimModel;
import model.TodayGamesModel;
import model.tv.FetchDataModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiRequests {
    public void checkClaim(Activity activity, Interfaces.ClaimCheckDelegate claimCheckDelegate) {
        // A new service proxy is created on every call; nothing is kept between requests.
        ApiInterfaces apiInterface = ApiHelper.getRetrofit().create(ApiInterfaces.class);
        String macAddress = Utils.getMACAddress(activity);

        apiInterface.checkClaim(macAddress).enqueue(new Callback<CheckClaimModel>() {
            @Override
            public void onResponse(Call<CheckClaimModel> call, Response<CheckClaimModel> response) {
                // The branch rests only on the HTTP status: a 2xx reply counts as success even
                // when response.body() is null, because the body is passed on unchecked.
                if (response.isSuccessful()) {
                    claimCheckDelegate.onClaimCheckCompleted(true, response.body(), "");
                } else {
                    // For a non-2xx reply the error text is the HTTP status message, not the
                    // content of the error body.
                    claimCheckDelegate.onClaimCheckCompleted(false, null, response.message());
                }
            }

            @Override
            public void onFailure(Call<CheckClaimModel> call, Throwable t) {
                // onFailure covers network errors and replies that could not be converted;
                // t.getMessage() can be null, so a delegate may receive a null error string here.
                claimCheckDelegate.onClaimCheckCompleted(false, null, t.getMessage());
            }
        });
    }

    /**
     * Unlike the other three requests this one takes no Activity, since it sends no device string.
     */
    public void getTodayGames(Interfaces.TodayGamesDelegate todayGamesDelegate) {
        ApiInterfaces apiInterface = ApiHelper.getRetrofit().create(ApiInterfaces.class);
        apiInterface.getTodayGames().enqueue(new Callback<ArrayList<TodayGamesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<TodayGamesModel>> call, Response<ArrayList<TodayGamesModel>> response) {
                if (response.isSuccessful()) {
                    todayGamesDelegate.onTodayGamesCompleted(true, response.body(), "");
                } else {
                    todayGamesDelegate.onTodayGamesCompleted(false, null, response.message());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<TodayGamesModel>> call, Throwable t) {
                todayGamesDelegate.onTodayGamesCompleted(false, null, t.getMessage());
            }
        });
    }

    public void fetchData(Activity activity, Interfaces.FetchGamesDelegate fetchGamesDelegate) {
        ApiInterfaces apiInterface = ApiHelper.getRetrofit().create(ApiInterfaces.class);
        String macAddress = Utils.getMACAddress(activity);

        apiInterface.fetchData(macAddress).enqueue(new Callback<FetchDataModel>() {
            @Override
            public void onResponse(Call<FetchDataModel> call, Response<FetchDataModel> response) {
                if (response.isSuccessful()) {
                    fetchGamesDelegate.onFetchGamesCompleted(true, response.body(), "");
                } else {
                    fetchGamesDelegate.onFetchGamesCompleted(false, null, response.message());
                }
            }

            @Override
            public void onFailure(Call<FetchDataModel> call, Throwable t) {
                fetchGamesDelegate.onFetchGamesCompleted(false, null, t.getMessage());
            }
        });
    }

    public void unlinkDevice(Activity activity, Interfaces.UnlinkDelegate unlinkDelegate) {
        ApiInterfaces apiInterface = ApiHelper.getRetrofit().create(ApiInterfaces.class);
        String macAddress = Utils.getMACAddress(activity);

        // The unlink reply is read as a flat map from strings to strings rather than as a model
        // class, and the delegate receives that map as it is.
        apiInterface.unlinkDevice(macAddress).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onResponse(Call<HashMap<String, String>> call, Response<HashMap<String, String>> response) {
                if (response.isSuccessful()) {
                    unlinkDelegate.onUnlinkCompleted(true, response.body(), "");
                } else {
                    unlinkDelegate.onUnlinkCompleted(false, null, response.message());
                }
            }

            @Override
            public void onFailure(Call<HashMap<String, String>> call, Throwable t) {
                unlinkDelegate.onUnlinkCompleted(false, null, t.getMessage());
            }
        });
    }
}
