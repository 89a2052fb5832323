/*
 * Holds the server base URL as a lazily created singleton. The URL is read from a system property
 * on every call, and lastBaseUrl remembers the value last returned, so getUpdateBaseUrl can report
 * when the property has changed.
 */
package com.melvetix.note.mvpandrequest;

import android.text.TextUtils;

/**
 * 服务器地址。地址是一个设置：系统属性 "note.base_url"（测试和启动命令把它指向本机启动的
 * 服务器），未设置时为 http://localhost:8080/ 。
 */
public class RequestCons {

    public static final String BASE_URL_PROPERTY = "note.base_url";
    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";
    /**
     * Created on first getInstance(); the public constructor also allows separate instances, each
     * with its own lastBaseUrl.
     */
    private static RequestCons instance;
    /**
     * The address last handed out or checked, so getUpdateBaseUrl can tell that it changed.
     */
    private String lastBaseUrl;

    public RequestCons() {
    }

    public static synchronized RequestCons getInstance() {
        if (instance == null) {
            instance = new RequestCons();
        }
        return instance;
    }

    /**
     * The current base URL, always ending with "/" as Retrofit requires.
     */
    public synchronized String getREQUEST_BASE_URL() {
        // Handing out the address also records it, so the next getUpdateBaseUrl compares against
        // this value.
        lastBaseUrl = currentBaseUrl();
        return lastBaseUrl;
    }

    /**
     * true when the address differs from the one seen last time, so NetService rebuilds its
     * service for the new server.
     */
    public synchronized boolean getUpdateBaseUrl() {
        String url = currentBaseUrl();
        // On the very first call lastBaseUrl is still null, so this reports true.
        boolean changed = !url.equals(lastBaseUrl);
        lastBaseUrl = url;
        return changed;
    }

    private static String currentBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        // A null, empty or all-blank property falls back to the default.
        if (TextUtils.isEmpty(url) || url.trim().isEmpty()) {
            url = DEFAULT_BASE_URL;
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }
}
