/*
 * Declares the HTTP endpoints the app calls, for Retrofit to turn into a client. Each method maps
 * one request to a response class, and the response body is converted into that class. Relative
 * paths resolve against the base URL of the Retrofit instance that builds the client. The
 * exception is downloadFileWithDynamicUrlSync, whose @Url argument supplies the whole address.
 * Every method returns a Call, which sends nothing until execute or enqueue runs and can be run
 * once. Many requests carry a business_app_user_id value that callers must supply.
 */
package garnodex.app.APIdata;

import garnodex.app.responses.BranchResponse;
import garnodex.app.responses.CallUsResponse;
import garnodex.app.responses.CategoryResponse;
import garnodex.app.responses.CommonResponse;
import garnodex.app.responses.CoreResponse;
import garnodex.app.responses.CouponResponse;
import garnodex.app.responses.FeedResponse;
import garnodex.app.responses.GalleryResponse;
import garnodex.app.responses.LikeResponse;
import garnodex.app.responses.LoginResponse;
import garnodex.app.responses.OfferResponse;
import garnodex.app.responses.ProductsResponse;
import garnodex.app.responses.SignUpResponse;
import garnodex.app.responses.StoreDetailsResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface APIServiceInterface {

    /**
     * Both values are substituted as URL path segments, and Retrofit rejects null for either.
     */
    @GET("products/{store_id}/{category_id}")
    Call<ProductsResponse> getProducts(@Path("store_id") String store_id,
                                       @Path("category_id") String category_id);

    @GET("categories")
    Call<CategoryResponse> getCategories();

    @FormUrlEncoded
    @POST("order")
    Call<CommonResponse> placeOrder(@Field("business_app_user_id") String business_app_user_id,
                                    @Field("store_id") String store_id,
                                    @Field("address") String address,
                                    @Field("city") String city,
                                    @Field("country") String country,
                                    @Field("receiving_time") String receiving_time,
                                    @Field("asap") boolean asap,
                                    @Field("total") String total,
                                    @Field("products") String products);

    @FormUrlEncoded
    @POST("business-app-user/create")
    Call<SignUpResponse> signUpUser(@Field("full_name") String full_name,
                                    @Field("password") String password,
                                    @Field("email") String email,
                                    @Field("contact_no") String contact_no,
                                    @Field("address") String address);

    @FormUrlEncoded
    @POST("business-app-user/login")
    Call<LoginResponse> loginUser(@Field("email") String email, @Field("password") String password);

    /**
     * Returns the same LoginResponse type as loginUser, so callers can handle both sign-in routes
     * alike. The provider's id and token go out as plain form fields.
     */
    @FormUrlEncoded
    @POST("business-app-user/social")
    Call<LoginResponse> socialLogin(@Field("full_name") String full_name,
                                    @Field("email") String email,
                                    @Field("contact_no") String contact_no,
                                    @Field("address") String address,
                                    @Field("image") String image,
                                    @Field("auth_type") String auth_type,
                                    @Field("auth_id") String auth_id,
                                    @Field("access_token") String access_token);

    @FormUrlEncoded
    @POST("device/register")
    Call<CommonResponse> registerToken(@Field("device_token") String device_token, @Field("business_app_user_id") String business_app_user_id);

    @GET("core")
    Call<CoreResponse> getCore();

    @GET("call-us")
    Call<CallUsResponse> getCallUs();

    @GET("branches")
    Call<BranchResponse> getBranches();

    @GET("wall/prayer")
    Call<FeedResponse> getPrayerFeeds();

    @GET("wall/social")
    Call<FeedResponse> getSocialFeeds();

    /**
     * Uses the same path as the no-argument overload, with business_app_user_id added as a query
     * parameter. Retrofit drops a null query value, so passing null requests the same URL as the
     * overload without it.
     */
    @GET("wall/social")
    Call<FeedResponse> getSocialFeeds(@Query("business_app_user_id") String business_app_user_id);

    @FormUrlEncoded
    @POST("wall/social/like")
    Call<LikeResponse> requestSocialLike(@Field("feed_id") String feed_id, @Field("business_app_user_id") String business_app_user_id);

    @FormUrlEncoded
    @POST("wall/prayer/like")
    Call<LikeResponse> requestPrayerLike(@Field("feed_id") String feed_id, @Field("business_app_user_id") String business_app_user_id);

    @FormUrlEncoded
    @POST("wall/social/comment")
    Call<CommonResponse> submitSocialComment(@Field("feed_id") String feed_id,
                                             @Field("business_app_user_id") String business_app_user_id,
                                             @Field("comment_text") String comment_text);

    @FormUrlEncoded
    @POST("wall/prayer/comment")
    Call<CommonResponse> submitPrayerComment(@Field("feed_id") String feed_id,
                                             @Field("business_app_user_id") String business_app_user_id,
                                             @Field("comment_text") String comment_text);

    /**
     * Pairs with the earlier getPrayerFeeds overload in the same way the two getSocialFeeds
     * overloads pair.
     */
    @GET("wall/prayer")
    Call<FeedResponse> getPrayerFeeds(@Query("business_app_user_id") String business_app_user_id);

    @GET("gallery.json")
    Call<GalleryResponse> getAlbums();

    @GET("photo-gallery")
    Call<GalleryResponse> getPhotos();

    @GET("store-navigation")
    Call<StoreDetailsResponse> getStores();

    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    @FormUrlEncoded
    @POST("coupon/use")
    Call<CommonResponse> useCoupons(@Field("business_app_user_id") String business_app_user_id, @Field("coupon_id") String coupon_id);

    @GET("deals")
    Call<OfferResponse> getOffers();

    @GET("coupons")
    Call<CouponResponse> getCoupons();

    /**
     * This request is not form-encoded. All three values, including the appointment JSON text,
     * travel in the query string of a POST with an empty body.
     */
    @POST("appointment.php")
    Call<CommonResponse> requestAppointment(@Query("user_id") String user_id, @Query("auth_token") String auth_token, @Query("appointment_json") String appointment_json);
}
