/*
 * Retrofit service declarations, each returning a raw ResponseBody call on a relative path.
 * Because the path is marked encoded, slashes inside it stay as segment separators instead of
 * being escaped. Requests are a GET with query values, a form POST, or a multipart POST.
 */
package com.ac.exitpass.domain;

import android.location.Location;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UrlApi {

    /**
     * With no string converter registered, Retrofit sends the Location's toString text as the
     * query value.
     */
    @GET("{path}")
    Call<ResponseBody> getLocationData(@Path(value = "path", encoded = true) String path,
                                            @Query("locationJson") Location locationJson);


    @POST("{path}")
    @FormUrlEncoded
    Call<ResponseBody> postData(@Path(value = "path", encoded = true) String path,
                                @FieldMap Map<String, String> dataMap);

    @GET("{path}")
    Call<ResponseBody> getData(@Path(value = "path", encoded = true) String path,
                               @QueryMap Map<String, String> dataMap);

    @Multipart
    @POST("{path}")
    Call<ResponseBody> upLoad(@Path(value = "path", encoded = true) String path,
                              @PartMap Map<String, RequestBody> dataMap);
}
