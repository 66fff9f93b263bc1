package com.drarano.nucliasconnect.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the OkHttpClient that ApiClient's Retrofit services run on. Certificates are checked by
 * the platform's trust store.
 */
public class HttpClientFactory
{
    private static final long TIMEOUT_SECONDS = 15;

    public static OkHttpClient newClient()
    {
        return new OkHttpClient.Builder()
                .connectTimeout( TIMEOUT_SECONDS, TimeUnit.SECONDS )
                .readTimeout( TIMEOUT_SECONDS, TimeUnit.SECONDS )
                .writeTimeout( TIMEOUT_SECONDS, TimeUnit.SECONDS )
                .build();
    }
}
