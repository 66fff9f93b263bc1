/*
 * Issues three backend calls as Retrofit requests with Gson bodies and RxJava Single results. Each
 * public method builds a service for the given host, creates the request, and hands the Single to
 * subscribe. subscribe runs the request off the main thread and delivers its success or error to
 * the caller's observer. fetchSiteInfo and fetchAgProfile send their appToken as a Bearer value in
 * the Authentication header, while requestAppToken sends the profile's username and the given
 * password in the body.
 */
package com.drarano.nucliasconnect.network;

import com.drarano.nucliasconnect.api.model.AgRequest;
import com.drarano.nucliasconnect.api.model.AgResponse;
import com.drarano.nucliasconnect.api.model.CwmSiteInfo;
import com.drarano.nucliasconnect.api.model.CwmToken;
import com.drarano.nucliasconnect.api.model.CwmUserInfo;
import com.drarano.nucliasconnect.model.ConnectionProfile;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class ApiClient
{
    /**
     * Overwritten by each createService call, so it holds the most recently built instance.
     */
    private static Retrofit retrofit;

    public interface ApiService
    {
        @POST( "/api/web/auth/getAppToken" )
        Single<CwmToken> getAppToken( @Body CwmUserInfo cwmUserInfo );

        @POST( "/api/web/dnc/app/getSiteAndNetworks" )
        Single<CwmSiteInfo> getSiteAndNetworks( @Header( "Authentication" ) String token );

        @POST( "/api/web/dnc/app/getAGProfile" )
        Single<AgResponse> getAgProfile( @Header( "Authentication" ) String token, @Body AgRequest request );
    }

    /**
     * Builds a new Retrofit for baseUrl on every call. The RxJava2 adapter lets the interface
     * methods return Single, and the Gson converter handles request bodies and replies.
     */
    private static ApiService createService( final String baseUrl )
    {
        retrofit = new Retrofit.Builder()
                .baseUrl( baseUrl )
                .addCallAdapterFactory( RxJava2CallAdapterFactory.create() )
                .addConverterFactory( GsonConverterFactory.create() )
                .client( HttpClientFactory.newClient() )
                .build();
        return retrofit.create( ApiService.class );
    }

    public static void fetchAgProfile( final String host, final String appToken, final AgRequest request,
        final SingleObserver<AgResponse> observer )
    {
        final ApiService service = serviceForHost( host );
        // Prefixes the token; for example, token abc becomes the header value Bearer abc.
        final Single<AgResponse> request1 = service.getAgProfile( String.format( "Bearer %s", appToken ), request );
        subscribe( request1, observer );
    }

    private static ApiService serviceForHost( final String host )
    {
        return createService( String.format( "https://%s", host ) );
    }

    public static void fetchSiteInfo( final String host, final String appToken, final SingleObserver<CwmSiteInfo> observer )
    {
        final ApiService service = serviceForHost( host );
        final Single<CwmSiteInfo> request1 = service.getSiteAndNetworks( String.format( "Bearer %s", appToken ) );
        subscribe( request1, observer );
    }

    public static void requestAppToken( final ConnectionProfile profile, final String password, final SingleObserver<CwmToken> observer )
    {
        final ApiService service = serviceForHost( profile.getHost() );
        // Pairs the profile's username with the password passed in; the password is not read from
        // the profile.
        final CwmUserInfo.UserInfo userInfo = new CwmUserInfo.UserInfo( profile.getUsername(), password );
        final Single<CwmToken> request = service.getAppToken( new CwmUserInfo( userInfo ) );
        subscribe( request, observer );
    }

    // Runs the request on a background scheduler and delivers the result on the main thread
    private static <T> void subscribe( final Single<T> single, final SingleObserver<T> observer )
    {
        // Nothing is sent until this subscribe, and each call issues a separate request.
        single.subscribeOn( io.reactivex.schedulers.Schedulers.io() )
            .observeOn( io.reactivex.android.schedulers.AndroidSchedulers.mainThread() )
            .subscribe( observer );
    }
}
