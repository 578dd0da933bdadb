/*
 * Implements the request interface on top of Retrofit. The constructor builds one Retrofit
 * instance over the shared OkHttp client with a Gson converter, and every request method creates a
 * Call on the generated service and enqueues it. Requests made on behalf of the user read user_id
 * from the SessionManager at call time, so they send whatever id is stored at that moment. Most
 * methods treat any 2xx status as success. Login, sign-up and appointment requests also need a
 * parsed body whose success flag is set. Network failures are reported as failures too.
 */
package garnodex.app.APIdata;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import garnodex.app.models.Order;
import garnodex.app.presenters.FindItemsInteractor;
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
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.utils.SessionManager;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All fields are set once in the constructor and reused by every request this instance makes.
 */
public class APIInteractorImpl implements APIInteractor {

    APIServiceInterface apiServiceInterface;
    Retrofit retrofit;
    Context context;
    /**
     * Supplies the login_state and user_id values that decide which endpoints are called and which
     * arguments they get.
     */
    SessionManager sessionManager;

    /**
     * Everything is built up front, so request methods can be used as soon as the constructor
     * returns. Retrofit rejects a base URL whose path does not end in a slash, and that error is
     * thrown from here.
     */
    public APIInteractorImpl(Context context, String baseUrl) {
        this.context = context;
        sessionManager = new SessionManager(context);
        initAPIService(baseUrl);
    }

    /**
     * The client comes from ApplicationUtils, so any interceptors or timeouts it sets apply to
     * every request below. Gson turns the JSON bodies into the response classes.
     */
    private void initAPIService(String baseUrl) {
        OkHttpClient okHttpClient = ApplicationUtils.getClient(context);
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // create returns a proxy that builds a new Call on each method invocation. The proxy is
        // made once and shared by all requests.
        apiServiceInterface = retrofit.create(APIServiceInterface.class);
    }

    @Override
    public void getCoreDetailsFromServer(final OnCoreDetailLoadedListener onCoreDetailLoadedListener) {
        // Only the Core object inside the response is passed to the listener, not the wrapper.
        Call<CoreResponse> call = apiServiceInterface.getCore();
        call.enqueue(new Callback<CoreResponse>() {
            // No callback executor is set on the builder, so Retrofit on Android runs these
            // callbacks on the main thread, and listeners may update views directly.
            @Override
            public void onResponse(Call<CoreResponse> call, Response<CoreResponse> response) {
                if (response.isSuccessful()) {
                    onCoreDetailLoadedListener.onCoreLoaded(response.body().getCore());
                } else {
                    onCoreDetailLoadedListener.onLoadingFailed();
                }
            }

            @Override
            public void onFailure(Call<CoreResponse> call, Throwable t) {
                onCoreDetailLoadedListener.onLoadingFailed();
            }
        });
    }

    @Override
    public void getFeedsItemFromServer(final FindItemsInteractor.OnFeedLoadedListener onFeedLoadedListener, String type) {
        Call<FeedResponse> call;
        // Signed-in users get the overloads that take their user_id; signed-out users get the
        // versions with no arguments. For example, login_state true with type "Social" calls
        // getSocialFeeds(user_id).
        if (sessionManager.getBoolean("login_state")) {
            // The comparison ignores case. Any type other than social, including an empty string,
            // falls through to the prayer feed. A null type throws a NullPointerException before
            // any request is made.
            if (type.equalsIgnoreCase("social")) {
                call = apiServiceInterface.getSocialFeeds(sessionManager.getString("user_id"));
            } else {
                call = apiServiceInterface.getPrayerFeeds(sessionManager.getString("user_id"));
            }
        } else {
            if (type.equalsIgnoreCase("social")) {
                call = apiServiceInterface.getSocialFeeds();
            } else {
                call = apiServiceInterface.getPrayerFeeds();
            }
        }

        call.enqueue(new Callback<FeedResponse>() {
            @Override
            public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
                if (response.isSuccessful()) {
                    onFeedLoadedListener.onFeedLoaded(response.body().getFeeds());
                } else {
                    onFeedLoadedListener.onLoadingFailed();
                }
            }

            @Override
            public void onFailure(Call<FeedResponse> call, Throwable t) {
                onFeedLoadedListener.onLoadingFailed();
            }
        });
    }

    @Override
    public void likeFeedRequest(String feed_id, final int position, final OnFeedLikedSuccessListener onFeedLikedSuccessListener, String type) {
        Call<LikeResponse> call;
        // Unlike the feed request, this does not check login_state; it sends whatever user_id is
        // stored.
        if (type.equalsIgnoreCase("social")) {
            call = apiServiceInterface.requestSocialLike(feed_id, sessionManager.getString("user_id"));
        } else {
            call = apiServiceInterface.requestPrayerLike(feed_id, sessionManager.getString("user_id"));
        }

        call.enqueue(new Callback<LikeResponse>() {
            @Override
            public void onResponse(Call<LikeResponse> call, Response<LikeResponse> response) {
                if (response.isSuccessful()) {
                    // The like state reported by the server is paired with the caller's original
                    // position, so the caller can update that item without searching for it.
                    onFeedLikedSuccessListener.onFeedLiked(position, response.body().isIs_liked());
                } else {
                    onFeedLikedSuccessListener.onFeedLikeFailed();
                }
            }

            @Override
            public void onFailure(Call<LikeResponse> call, Throwable t) {
                onFeedLikedSuccessListener.onFeedLikeFailed();
            }
        });
    }

    @Override
    public void submitCommentOnServer(final String comment, String feed_id, final OnCommentSubmissionListener onCommentSubmissionListener, String type) {
        Call<CommonResponse> call;
        // The same case-insensitive split as for likes: only social goes to the social endpoint,
        // and every other value goes to the prayer one.
        if (type.equalsIgnoreCase("social")) {
            call = apiServiceInterface.submitSocialComment(feed_id, sessionManager.getString("user_id"), comment);
        } else {
            call = apiServiceInterface.submitPrayerComment(feed_id, sessionManager.getString("user_id"), comment);
        }

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (response.isSuccessful()) {
                    // The comment text is echoed from the request, not read from the reply, so the
                    // caller gets back exactly what it sent.
                    onCommentSubmissionListener.onCommentSubmission(true, comment);
                } else {
                    onCommentSubmissionListener.onCommentSubmissionFailed();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                onCommentSubmissionListener.onCommentSubmissionFailed();
            }
        });
    }

    @Override
    public void getCategories(final OnCategoryLoadedListener onCategoryLoadedListener) {
        Call<CategoryResponse> call = apiServiceInterface.getCategories();
        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (response.isSuccessful()) {
                    // The whole CategoryResponse is passed on, which leaves the caller to pick out
                    // its contents.
                    onCategoryLoadedListener.onCategoryLoaded(response.body());
                } else {
                    onCategoryLoadedListener.onLoadingFailed();
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                onCategoryLoadedListener.onLoadingFailed();
            }
        });
    }

    @Override
    public void getProducts(String cat_id, String store_id, final OnProductLoadedListener onProductLoadedListener) {
        // The service takes store_id before cat_id, the reverse of this method's parameter order.
        // Matching the parameter order here would send each id in the other's place.
        Call<ProductsResponse> call = apiServiceInterface.getProducts(store_id, cat_id);
        call.enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                if (response.isSuccessful()) {
                    onProductLoadedListener.onProductLoaded(response.body());
                } else {
                    onProductLoadedListener.onLoadingFailed();
                }
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                onProductLoadedListener.onLoadingFailed();
            }
        });
    }

    @Override
    public void placeOrderToServer(Order order, String products, final OnOrderPlacedListener onOrderPlacedListener) {
        // The Order's fields are unpacked into separate arguments in the order the service
        // expects. The products string is sent exactly as the caller built it.
        Call<CommonResponse> call = apiServiceInterface.placeOrder(
                order.getBusiness_app_user_id(), order.getStore_id(), order.getAddress(), order.getCity(),
                order.getCountry(), order.getReceiving_time(), order.isAsap(), order.getTotal(), products);

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (response.isSuccessful()) {
                    // Success is only ever reported as true; an error status goes to onFailed, not
                    // to onOrderPlaced(false).
                    onOrderPlacedListener.onOrderPlaced(true);
                } else {
                    onOrderPlacedListener.onFailed();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                onOrderPlacedListener.onFailed();
            }
        });
    }

    @Override
    public void getCouponsFromServer(final FindItemsInteractor.OnCouponLoadedListener onCoupLoadedListener) {
        Call<CouponResponse> call = apiServiceInterface.getCoupons();
        call.enqueue(new Callback<CouponResponse>() {
            @Override
            public void onResponse(Call<CouponResponse> call, Response<CouponResponse> response) {
                if (response.isSuccessful()) {
                    onCoupLoadedListener.onCouponLoaded(response.body().getCoupons());
                } else {
                    onCoupLoadedListener.onCoupLoadFailed();
                }
            }

            @Override
            public void onFailure(Call<CouponResponse> call, Throwable t) {
                onCoupLoadedListener.onCoupLoadFailed();
            }
        });
    }

    @Override
    public void useCouponRequest(final String coupon_id, final OnCouponUsedListener onCouponUsedListener) {
        // Sends the stored user_id together with the coupon id. Both an error status and a network
        // failure come back as onCouponUsed(false).
        Call<CommonResponse> call = apiServiceInterface.useCoupons(sessionManager.getString("user_id"), coupon_id);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (response.isSuccessful()) {
                    onCouponUsedListener.onCouponUsed(true);
                } else {
                    onCouponUsedListener.onCouponUsed(false);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                onCouponUsedListener.onCouponUsed(false);
            }
        });
    }

    @Override
    public void getImageUrlsFromServer(final OnImageUrlLoadedListener onImageUrlLoadedListener) {
        Call<GalleryResponse> call = apiServiceInterface.getPhotos();
        call.enqueue(new Callback<GalleryResponse>() {
            @Override
            public void onResponse(Call<GalleryResponse> call, Response<GalleryResponse> response) {
                if (response.isSuccessful()) {
                    onImageUrlLoadedListener.onImageLoaded(response.body().getAlbums());
                } else {
                    onImageUrlLoadedListener.onLoadFailed();
                }
            }

            @Override
            public void onFailure(Call<GalleryResponse> call, Throwable t) {
                onImageUrlLoadedListener.onLoadFailed();
            }
        });
    }

    @Override
    public void downloadFileFromServer(final OnFileFoundListener onFileFoundListener, String fileUrl) {
        // fileUrl is passed to the service unchanged.
        Call<ResponseBody> call = apiServiceInterface.downloadFileWithDynamicUrlSync(fileUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The body is handed over unread, so the listener has to read the stream and
                    // then close it, as OkHttp requires.
                    onFileFoundListener.onFileFound(response.body());
                } else {
                    // The two messages separate an error status such as 404 from a connection that
                    // never completed.
                    onFileFoundListener.onFailed("File was not found");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onFileFoundListener.onFailed("Connection to server failed");
            }
        });
    }

    @Override
    public void registerDeviceForPush(String token, String user_id) {
        // Nobody is notified of the result. It is only written to the log under the tag RESPONSE,
        // at error level even when registration succeeds.
        Call<CommonResponse> call = apiServiceInterface.registerToken(token, user_id);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (response.isSuccessful()) {
                    Log.e("RESPONSE", "Device registered successfully");
                } else {
                    Log.e("RESPONSE", "Device registration failed");
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Log.e("RESPONSE", "Device registration failed");
            }
        });
    }

    @Override
    public void getStoreDetailsFromServer(final OnStoreDetailLoadedListener onStoreDetailLoadedListener) {
        Call<StoreDetailsResponse> call = apiServiceInterface.getStores();
        call.enqueue(new Callback<StoreDetailsResponse>() {
            @Override
            public void onResponse(Call<StoreDetailsResponse> call, Response<StoreDetailsResponse> response) {
                if (response.isSuccessful()) {
                    // Only the store_details list is passed on, not the response wrapper.
                    onStoreDetailLoadedListener.onStoreDetailLoaded(response.body().getStore_details());
                } else {
                    onStoreDetailLoadedListener.onFailed();
                }
            }

            @Override
            public void onFailure(Call<StoreDetailsResponse> call, Throwable t) {
                onStoreDetailLoadedListener.onFailed();
            }
        });
    }

    @Override
    public void getCallUs(final OnCallUsLodedListener onCallUsLodedListener) {
        Call<CallUsResponse> call = apiServiceInterface.getCallUs();
        call.enqueue(new Callback<CallUsResponse>() {
            @Override
            public void onResponse(Call<CallUsResponse> call, Response<CallUsResponse> response) {
                if (response.isSuccessful()) {
                    // The Call Us list is taken from the response's getStores field.
                    onCallUsLodedListener.onCallUsLoded(response.body().getStores());
                } else {
                    onCallUsLodedListener.onFailed();
                }
            }

            @Override
            public void onFailure(Call<CallUsResponse> call, Throwable t) {
                onCallUsLodedListener.onFailed();
            }
        });
    }

    @Override
    public void getOffersFromServer(final OnOffersLoadedListener onOffersLoadedListener) {
        Call<OfferResponse> call = apiServiceInterface.getOffers();
        call.enqueue(new Callback<OfferResponse>() {
            @Override
            public void onResponse(Call<OfferResponse> call, Response<OfferResponse> response) {
                if (response.isSuccessful()) {
                    // Offers come from the response's deals list.
                    onOffersLoadedListener.onOffersLoaded(response.body().getDeals());
                } else {
                    onOffersLoadedListener.onOffersLoadingFailed();
                }
            }

            @Override
            public void onFailure(Call<OfferResponse> call, Throwable t) {
                onOffersLoadedListener.onOffersLoadingFailed();
            }
        });
    }

    @Override
    public void requestForAppointment(String jsonData, final OnAppointmentRequestedListener onAppointmentRequestedListener) {
        // Success needs a parsed body with its success flag set. An HTTP error, a false flag or a
        // network failure is reported as a failure.
        Call<CommonResponse> call = apiServiceInterface.requestAppointment(sessionManager.getString("user_id"), "sfasgasfgas", jsonData);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // This path tests the body's own success flag rather than the HTTP status, so a
                // 2xx reply reporting failure also fails.
                if (response.body() != null && response.body().isSuccess()) {
                    // The whole parsed body is passed on, so the caller can read its other fields.
                    onAppointmentRequestedListener.onAppointmentRequested(response.body());
                } else {
                    onAppointmentRequestedListener.onAppointmentRequestFailed();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                onAppointmentRequestedListener.onAppointmentRequestFailed();
            }
        });
    }

    @Override
    public void getBranchesFromServer(final OnBranchLoadedListener onBranchLoadedListener) {
        Call<BranchResponse> call = apiServiceInterface.getBranches();
        call.enqueue(new Callback<BranchResponse>() {
            @Override
            public void onResponse(Call<BranchResponse> call, Response<BranchResponse> response) {
                if (response.isSuccessful()) {
                    // As with categories and products, the whole BranchResponse is passed on, not
                    // a list inside it.
                    onBranchLoadedListener.onBranchLoaded(response.body());
                } else {
                    onBranchLoadedListener.onLoadingFailed();
                }
            }

            @Override
            public void onFailure(Call<BranchResponse> call, Throwable t) {
                onBranchLoadedListener.onLoadingFailed();
            }
        });
    }

    @Override
    public void socialLogin(Bundle bundle, final OnLoginSuccessListener onLoginSuccessListener) {
        // Bundle.getString returns null for a missing key, so any absent value is sent as null.
        // The third and fourth arguments are always empty strings.
        Call<LoginResponse> call = apiServiceInterface.socialLogin(bundle.getString("user_name"), bundle.getString("email")
                , "", "", bundle.getString("image_url"), bundle.getString("auth_type"),
                bundle.getString("auth_id"), bundle.getString("accesstoken_url"));

        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Success needs a non-null body with its success flag set. For an error status
                // Retrofit leaves body null, and a 2xx reply with the flag false also ends in
                // onLoginFailed.
                if (response.body() != null && response.body().isSuccess()) {
                    onLoginSuccessListener.onLoginSuccess(response.body());
                } else {
                    onLoginSuccessListener.onLoginFailed();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                onLoginSuccessListener.onLoginFailed();
            }
        });
    }

    @Override
    public void loginUser(String userName, String pass, final OnLoginSuccessListener onLoginSuccessListener) {
        // Credentials are passed to the service as given; nothing here trims or checks them.
        Call<LoginResponse> call = apiServiceInterface.loginUser(userName, pass);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    onLoginSuccessListener.onLoginSuccess(response.body());
                } else {
                    onLoginSuccessListener.onLoginFailed();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                onLoginSuccessListener.onLoginFailed();
            }
        });
    }

    @Override
    public void signUpUser(String name, String pass, String email, String mobile, String address, final OnSignUpSuccessListener onSignUpSuccessListener) {
        // The five fields go to the service in the same order as this method's parameters: name,
        // pass, email, mobile, address.
        Call<SignUpResponse> call = apiServiceInterface.signUpUser(name, pass, email, mobile, address);
        call.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // This uses the same rule as login: an error status yields a null body, and that,
                // like a false success flag, ends in onSignUpFailed.
                if (response.body() != null && response.body().isSuccess()) {
                    onSignUpSuccessListener.onSignUpSuccess(response.body());
                } else {
                    onSignUpSuccessListener.onSignUpFailed();
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                onSignUpSuccessListener.onSignUpFailed();
            }
        });
    }
}
