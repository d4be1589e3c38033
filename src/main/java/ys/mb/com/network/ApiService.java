/*
 * Retrofit declaration of the server endpoints. Each method names a path and returns a Call whose
 * body becomes the matching ReceiveDataWrapper response type. GET methods send their arguments as
 * query parameters. Paths begin with "/", so Retrofit resolves them against the host root of the
 * client's base URL, dropping any path part of it.
 */
package ys.mb.com.network;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {

    @GET("/Api/Test/getStyleQuestion")
    Call<ReceiveDataWrapper.StyleTestSubjectResponse> getStyleQuestion();
    @GET("/Api/Conf/getCityInfo")
    Call<ReceiveDataWrapper.CityListResponse> getCityInfo(@Query("state")int state);
    @GET("/Api/Theme/getThemeColors")
    Call<ReceiveDataWrapper.ThemeColorsResponse> getThemeColors();
    /**
     * The boxed Integer parameters may be passed null, and Retrofit then leaves that parameter out
     * of the query string.
     */
    @GET("/Api/Theme/getThemes")
    Call<ReceiveDataWrapper.ThemesResponse> getThemes(@Query("color")String color, @Query("theme_type")String theme_type,
            @Query("contain")Integer contain, @Query("pageNum")Integer pageNum,
            @Query("pageSize")Integer pageSize);
    @GET("/Api/Theme/getThemeItems")
    Call<ReceiveDataWrapper.ThemeItemsResponse> getThemeItems(@Query("theme_id")int theme_id,
            @Query("color")String color,
            @Query("pageNum")Integer pageNum,
            @Query("pageSize")Integer pageSize);
    @GET("/Api/Member/getMemberInfo")
    Call<ReceiveDataWrapper.MemberInfoResponse> getMemberInfo();
    @GET("/Api/Theme/followServiceItem")
    Call<ReceiveDataWrapper.FollowResponse> followServiceItem(@Query("itemId")int itemId,
            @Query("flag")int flag);
    @GET("/Api/Member/clientList")
    Call<ReceiveDataWrapper.ServiceResponse> clientList(@Query("pageNum")int pageNum, @Query("pageSize")int pageSize);
    @GET("/Api/Version/getVersion")
    Call<ReceiveDataWrapper.UpgradeResponse> getVersion();

    /**
     * Each map key becomes a form field name, and its Integer value is sent as decimal text.
     */
    @FormUrlEncoded
    @POST("/Api/Test/saveColorTest")
    Call<ReceiveDataWrapper.ColorTestResponse> saveColorTest(@FieldMap Map<String,Integer> params);

    @FormUrlEncoded
    @POST("/Api/Test/saveStyleAnswer")
    Call<ReceiveDataWrapper.StyleTestAnswerResponse> saveStyleAnswer(@FieldMap Map<String,Integer> params);

    /**
     * Sends a "description" text part and a file part whose name and filename come from the
     * MultipartBody.Part the caller builds.
     */
    @Multipart
    @POST("/Api/Member/upImg")
    Call<ReceiveDataWrapper.UpImgResponse> upLoadImg(@Part("description")RequestBody description, @Part MultipartBody.Part imgfile);

    /**
     * The token is sent as form field "token". The reply carries only the common state, info and
     * now fields.
     */
    @FormUrlEncoded
    @POST("/Api/Member/uploadJpushToken")
    Call<ReceiveDataWrapper.BaseResponse> uploadJpushToken(@Field("token")String token);
    
}
