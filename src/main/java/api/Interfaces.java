/*
 * Groups the callbacks that ApiRequests uses to report results. Each has one method taking a
 * success flag, the parsed result or null on failure, and an error string that is empty on
 * success.
 */
package api;

import java.util.ArrayList;
import java.util.HashMap;

import model.CheckClaimModel;
import model.TodayGamesModel;
import model.tv.FetchDataModel;

public class Interfaces {
    public interface ClaimCheckDelegate {
        void onClaimCheckCompleted(boolean status, CheckClaimModel model, String error);
    }

    public interface FetchGamesDelegate {
        void onFetchGamesCompleted(boolean status, FetchDataModel model, String error);
    }

    public interface TodayGamesDelegate {
        void onTodayGamesCompleted(boolean status, ArrayList<TodayGamesModel> model, String error);
    }

    public interface UnlinkDelegate {
        void onUnlinkCompleted(boolean status, HashMap<String, String> data, String error);
    }
}
