package com.solbetor.application;

import android.content.Context;

import java.io.File;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

/**
 * One Volley RequestQueue for the whole app, on the application context. When the system property
 * api.url is set (e.g. http://127.0.0.1:8080), it takes the place of each request URL's scheme and
 * host and the path is kept; it is read as each request goes out.
 */
public class MySingleton {
    private static MySingleton instance;
    private final RequestQueue requestQueue;

    private MySingleton(Context context) {
        HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                String apiUrl = System.getProperty("api.url");
                if (apiUrl == null || apiUrl.isEmpty()) {
                    return originalUrl;
                }
                int pathStart = originalUrl.indexOf('/', originalUrl.indexOf("://") + 3);
                return apiUrl + (pathStart < 0 ? "" : originalUrl.substring(pathStart));
            }
        });
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
        requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(stack));
        requestQueue.start();
    }

    public static synchronized MySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new MySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
