package garnodex.app.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import garnodex.app.R;
import garnodex.app.models.Appointment;
import garnodex.app.models.Cart;
import okhttp3.OkHttpClient;

/**
 * Static helpers shared by the screens: server address and HTTP client, connectivity and runtime
 * permissions, social sign-in data, request JSON, images, dialogs, text colours and animations.
 */
public class ApplicationUtils {

    /**
     * Request code of the media permissions; SignupPresenterImpl reads three results for it.
     */
    private static final int MEDIA_PERMISSION_REQUEST = 1;
    private static final int LOCATION_PERMISSION_REQUEST = 10;
    /**
     * Request code of CALL_PHONE; the presenters dial "due_number" again once it is granted.
     */
    private static final int CALL_PERMISSION_REQUEST = 12;
    private static final String[] MEDIA_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Base URL of the API server, with the trailing '/' Retrofit needs. It is set with the system
     * property "garnodex.server.url" and points at this machine by default.
     */
    public static String generateStaticURL() {
        return System.getProperty("garnodex.server.url", "http://localhost:8080/");
    }

    public static OkHttpClient getClient(Context context) {
        return new OkHttpClient();
    }

    public static String generateImageURL(String baseUrl, String fileName) {
        return baseUrl + Uri.encode(fileName);
    }

    public static boolean checkInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The number is saved under "due_number" first, so that the permission handler can dial it
     * once CALL_PHONE is granted. The context must be an Activity when the permission is missing.
     */
    public static void callThisNumber(String number, Context context) {
        new SessionManager(context).setString("due_number", number);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_REQUEST);
        } else {
            context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        }
    }

    public static boolean checkMediaPermissions(Context context) {
        for (String permission : MEDIA_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestMediaPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, MEDIA_PERMISSIONS, MEDIA_PERMISSION_REQUEST);
    }

    /**
     * Tells whether the fine location permission is held.
     */
    public static boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
    }

    /**
     * Throws NumberFormatException when the text is not a number.
     */
    public static double formatDouble(String value) {
        return Double.parseDouble(value);
    }

    /**
     * Formats epoch milliseconds as a date and time, for example "05 Mar 2025, 6:30 PM".
     */
    public static String getExpireDate(long timeInMillis) {
        return new SimpleDateFormat("dd MMM yyyy, h:mm a", Locale.getDefault()).format(new Date(timeInMillis));
    }

    /**
     * Builds the social-login data from the Graph "me" answer to the fields LoginPresenterImpl asks
     * for: the name is first and last name joined; no picture is asked for, so the image URL is empty.
     */
    public static Bundle getFacebookData(JSONObject jsonObject, AccessToken accessToken) {
        String name = (jsonObject.optString("first_name") + " " + jsonObject.optString("last_name")).trim();
        return socialBundle(name, jsonObject.optString("email"), "", "facebook",
                jsonObject.optString("id", accessToken.getUserId()), accessToken.getToken());
    }

    public static Bundle getGoogleAuthData(GoogleSignInAccount account) {
        // An account without a profile photo has no photo URL.
        Uri photoUrl = account.getPhotoUrl();
        return socialBundle(account.getDisplayName(), account.getEmail(),
                photoUrl == null ? "" : photoUrl.toString(), "google", account.getId(), account.getIdToken());
    }

    /**
     * The keys are the ones APIInteractorImpl.socialLogin reads.
     */
    private static Bundle socialBundle(String name, String email, String imageUrl, String authType, String authId, String token) {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", name);
        bundle.putString("email", email);
        bundle.putString("image_url", imageUrl);
        bundle.putString("auth_type", authType);
        bundle.putString("auth_id", authId);
        bundle.putString("accesstoken_url", token);
        return bundle;
    }

    /**
     * The JSON object has the fields of the Appointment model: timestamp, type, no_of_people,
     * branch_id and room_id.
     */
    public static String prepareAppointmentJson(long timestamp, String type, int noOfPeople, String branch_id, String room_id) {
        return new Gson().toJson(new Appointment(timestamp, type, noOfPeople, branch_id, room_id));
    }

    /**
     * A JSON array with one object per cart line: id, name, quantity and attribute.
     */
    public static String prepareOrderJson(ArrayList<Cart> carts) {
        return new Gson().toJson(carts);
    }

    /**
     * Resolves a picked image to its file path through the MediaStore DATA column; when that is
     * not available, the URI's own path is returned.
     */
    public static String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        String path = null;
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path != null ? path : uri.getPath();
    }

    /**
     * Decodes the image behind the URI and turns it upright using the EXIF orientation of the
     * file at path. A file without readable EXIF data is left as it is.
     */
    public static Bitmap getOrientedImage(Uri uri, String path, Context context) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        inputStream.close();
        int orientation;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            orientation = ExifInterface.ORIENTATION_NORMAL;
        }
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the image at url in a dialog; back or a tap outside closes it.
     */
    public static void openPhotoViewerDialog(String url, Context context) {
        Dialog dialog = new Dialog(context);
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        dialog.setContentView(imageView);
        Picasso.with(context).load(url).placeholder(R.drawable.progress_animation).into(imageView);
        dialog.show();
    }

    /**
     * Shows the message with the given positive button and a cancel button that only closes it.
     */
    public static void showAlertDialog(String message, Context context, String positiveText, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Draws the count into the ic_badge layer of the cart icon; 0 draws nothing.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, int count) {
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        BadgeDrawable badge = reuse instanceof BadgeDrawable ? (BadgeDrawable) reuse : new BadgeDrawable();
        badge.count = count;
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
        icon.invalidateSelf();
    }

    public static void setDrawable(ImageView imageView, int drawableRes) {
        imageView.setImageResource(drawableRes);
    }

    public static void setNormalTextColor(TextView textView, Context context) {
        textView.setTextColor(Color.DKGRAY);
    }

    public static void setSelectedTextColor(TextView textView, Context context) {
        textView.setTextColor(Color.rgb(25, 118, 210));
    }

    public static void setTextColorRed(TextView textView, Context context) {
        textView.setTextColor(Color.RED);
    }

    public static Animation loadBlinkAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.blink);
    }

    public static Animation loadBlinkSpinerAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.blink_spinner);
    }

    public static Animation loadFadeInAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.fade_in);
    }

    public static Animation loadFadeOutAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.fade_out);
    }

    public static Animation loadSlideDownAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_down);
    }

    public static Animation loadSlideUpAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_up);
    }

    public static Animation loadSlideInLeftAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
    }

    public static Animation loadSlideInRightAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
    }

    public static Animation loadTranslateUpAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.translate_up);
    }

    public static Animation loadZoomOutAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.zoom_out);
    }

    /**
     * Red circle with the count in white, in the top-right corner of the icon's bounds.
     */
    private static class BadgeDrawable extends Drawable {
        private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int count;

        BadgeDrawable() {
            circlePaint.setColor(Color.RED);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            if (count <= 0) {
                return;
            }
            Rect bounds = getBounds();
            float radius = Math.min(bounds.width(), bounds.height()) / 4f;
            float x = bounds.right - radius;
            float y = bounds.top + radius;
            canvas.drawCircle(x, y, radius, circlePaint);
            textPaint.setTextSize(radius * 1.3f);
            canvas.drawText(String.valueOf(count), x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
