package api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiHelper {
    //-----The app's server; the system property "uzzu.api" points it at another one-----
    public static final String BASE_URL = "http://localhost:8080/";

    public static Retrofit getRetrofit() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("uzzu.api", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                //-----Callers update views: answers arrive on the main thread-----
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
