/*
 * Builds and caches one ApiService in the static dataRequest field. It is rebuilt when it is
 * absent or when RequestCons reports an updated base URL. Each build first creates the header
 * interceptor, then an OkHttpClient that uses it and PsqInterceptor. Last comes a Retrofit with
 * the custom Gson converter and the RxJava adapter, which lets the methods return Observables.
 */
package com.melvetix.note.mvpandrequest;

import android.content.Context;
import android.text.TextUtils;

import com.melvetix.note.utils.CustomGsonConverterFactory;
import com.melvetix.note.utils.PsqInterceptor;
import com.melvetix.note.utils.PsqLogUtil;
import com.melvetix.note.utils.PsqSavePreference;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class NetService {

    private static Interceptor interceptor;
    private static OkHttpClient client;
    private static ApiService dataRequest;
    private static final String HEADER_TOKEN = "accesstoken";
    private static RequestCons requestCons = new RequestCons();

    public static ApiService getApiService(final Context context) {
        // While getUpdateBaseUrl stays true, every call rebuilds the client and service against
        // getREQUEST_BASE_URL.
        if (dataRequest == null || RequestCons.getInstance().getUpdateBaseUrl()) {
            //请求头的处理
            initInterceptor(context);
            // initInterceptor must run before initHttp, which adds the interceptor only when that
            // field is set.
            initHttp();

            dataRequest = new Retrofit.Builder()
                    .baseUrl(RequestCons.getInstance().getREQUEST_BASE_URL())
                    .addConverterFactory(CustomGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client)
                    .build()
                    .create(ApiService.class);
        }

        return dataRequest;
    }

    public static ApiService getApiBaiDuService(final Context context) {
        // Follows the same steps and fills the same dataRequest field as getApiService, so both
        // methods return that one cached instance.
        if (dataRequest == null || RequestCons.getInstance().getUpdateBaseUrl()) {
            //请求头的处理
            initInterceptor(context);
            initHttp();

            dataRequest = new Retrofit.Builder()
                    .baseUrl(RequestCons.getInstance().getREQUEST_BASE_URL())
                    .addConverterFactory(CustomGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client)
                    .build()
                    .create(ApiService.class);
        }

        return dataRequest;
    }

    private static void initInterceptor(final Context context) {
        interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Preferences are initialised with the captured context on each request before the
                // token is read.
                PsqSavePreference.init(context);
                // The token is only checked for this log, which prints *** instead of its value.
                // It is not added as a header here, and endpoints pass accesstoken as a parameter.
                PsqLogUtil.i("token=" + (TextUtils.isEmpty(PsqSavePreference.getString("token", "")) ? "" : "***"));
                // deviceType and content-type are added to every request sent through this client.
                return chain.proceed(chain.request()
                        .newBuilder()
                        .addHeader("deviceType", "android")
                        .addHeader("content-type", "application/json;charset=UTF-8")
                        .build());
            }
        };
    }

    private static void initHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }

        // Added after the header interceptor, so OkHttp runs it second and it sees the added
        // headers.
        builder.addInterceptor(new PsqInterceptor());

        // Each timeout is 15000 ms, which is 15 seconds, applied separately to connect, read and
        // write.
        client = builder
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .writeTimeout(15000, TimeUnit.MILLISECONDS)
                .build();
    }
}
