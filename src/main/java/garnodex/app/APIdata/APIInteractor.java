/*
 * Declares the network requests the app's presenters can make and the listener types that carry
 * each asynchronous result back. A caller passes a listener into a request method. The method
 * returns at once and later calls either a success method or a failure method on that listener.
 * Most listeners pair a result callback with a failure callback. The coupon-use listener folds
 * both outcomes into one boolean, and push registration takes no listener at all.
 */
package garnodex.app.APIdata;

import android.os.Bundle;

import java.util.ArrayList;

import garnodex.app.models.Album;
import garnodex.app.models.CallUs;
import garnodex.app.models.Core;
import garnodex.app.models.Offer;
import garnodex.app.models.Order;
import garnodex.app.models.StoreDetail;
import garnodex.app.presenters.FindItemsInteractor;
import garnodex.app.responses.BranchResponse;
import garnodex.app.responses.CategoryResponse;
import garnodex.app.responses.CommonResponse;
import garnodex.app.responses.LoginResponse;
import garnodex.app.responses.ProductsResponse;
import garnodex.app.responses.SignUpResponse;

import okhttp3.ResponseBody;

/**
 * Request methods return void, so results arrive only through the listener argument. Callers must
 * keep any state they need until that callback fires.
 */
public interface APIInteractor {
    void getCoreDetailsFromServer(OnCoreDetailLoadedListener onCoreDetailLoadedListener);

    /**
     * The type string chooses which feed is fetched. The feed and coupon listeners are declared in
     * FindItemsInteractor, not here.
     */
    void getFeedsItemFromServer(FindItemsInteractor.OnFeedLoadedListener onFeedLoadedListener, String type);

    /**
     * The position is handed back unchanged in onFeedLiked, so the caller can find the item it
     * asked about.
     */
    void likeFeedRequest(String feed_id, int position, OnFeedLikedSuccessListener onFeedLikedSuccessListener, String type);

    void submitCommentOnServer(String comment, String feed_id, OnCommentSubmissionListener onCommentSubmissionListener, String type);

    void getCategories(OnCategoryLoadedListener onCategoryLoadedListener);

    void getProducts(String cat_id, String store_id, OnProductLoadedListener onProductLoadedListener);

    void placeOrderToServer(Order order, String products, OnOrderPlacedListener onOrderPlacedListener);

    void getCouponsFromServer(FindItemsInteractor.OnCouponLoadedListener onCoupLoadedListener);

    void useCouponRequest(String coupon_id, OnCouponUsedListener onCouponUsedListener);

    void getImageUrlsFromServer(OnImageUrlLoadedListener onImageUrlLoadedListener);

    void downloadFileFromServer(OnFileFoundListener onFileFoundListener, String fileUrl);

    /**
     * There is no listener here, so a caller cannot learn whether registration worked.
     */
    void registerDeviceForPush(String token, String user_id);

    void getStoreDetailsFromServer(OnStoreDetailLoadedListener onStoreDetailLoadedListener);

    void getCallUs(OnCallUsLodedListener onCallUsLodedListener);

    void getOffersFromServer(OnOffersLoadedListener onOffersLoadedListener);

    void requestForAppointment(String jsonData, OnAppointmentRequestedListener onAppointmentRequestedListener);

    void getBranchesFromServer(OnBranchLoadedListener onBranchLoadedListener);

    /**
     * The bundle carries the social account's details under fixed string keys that the
     * implementation reads.
     */
    void socialLogin(Bundle bundle, OnLoginSuccessListener onLoginSuccessListener);

    void loginUser(String userName, String pass, OnLoginSuccessListener onLoginSuccessListener);

    void signUpUser(String name, String pass, String email, String mobile, String address, OnSignUpSuccessListener onSignUpSuccessListener);

    interface OnCoreDetailLoadedListener {
        void onCoreLoaded(Core core);

        void onLoadingFailed();
    }

    interface OnCategoryLoadedListener {
        void onCategoryLoaded(CategoryResponse categoryResponse);

        void onLoadingFailed();
    }

    interface OnProductLoadedListener {
        void onProductLoaded(ProductsResponse productsResponse);

        void onLoadingFailed();
    }

    interface OnOrderPlacedListener {
        void onOrderPlaced(boolean state);

        void onFailed();
    }

    interface OnFeedLikedSuccessListener {
        void onFeedLiked(int position, boolean is_like);

        void onFeedLikeFailed();
    }

    interface OnCommentSubmissionListener {
        void onCommentSubmission(boolean state, String comment);

        void onCommentSubmissionFailed();
    }

    /**
     * There is only one callback: false stands for both a rejected request and a failed
     * connection.
     */
    interface OnCouponUsedListener {
        void onCouponUsed(boolean state);
    }

    interface OnImageUrlLoadedListener {
        void onImageLoaded(ArrayList<Album> albums);

        void onLoadFailed();
    }

    /**
     * Unlike the other failure callbacks, onFailed carries a message, so the caller can tell the
     * user why the download failed.
     */
    interface OnFileFoundListener {
        void onFileFound(ResponseBody responseBody);

        void onFailed(String message);
    }

    interface OnStoreDetailLoadedListener {
        void onStoreDetailLoaded(ArrayList<StoreDetail> storeDetails);

        void onFailed();
    }

    interface OnCallUsLodedListener {
        void onCallUsLoded(ArrayList<CallUs> callUses);

        void onFailed();
    }

    interface OnOffersLoadedListener {
        void onOffersLoaded(ArrayList<Offer> offers);

        void onOffersLoadingFailed();
    }

    interface OnAppointmentRequestedListener {
        void onAppointmentRequested(CommonResponse commonResponse);

        void onAppointmentRequestFailed();
    }

    interface OnBranchLoadedListener {
        void onBranchLoaded(BranchResponse branchResponse);

        void onLoadingFailed();
    }

    interface OnLoginSuccessListener {
        void onLoginSuccess(LoginResponse loginResponse);

        void onLoginFailed();
    }

    interface OnSignUpSuccessListener {
        void onSignUpSuccess(SignUpResponse signUpResponse);

        void onSignUpFailed();
    }
}
