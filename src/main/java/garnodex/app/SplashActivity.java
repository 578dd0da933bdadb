/*
 * Splash screen that starts crash reporting, plays a zoom-out animation on the logo, and starts
 * data loading through SplashPresenterImpl after a one-second delay. The view methods let the
 * presenter show an app status text, a critical button that opens the store listing, a loading
 * indicator and toast messages. startMain hands over to MainActivity with a scale-up transition
 * from the logo and finishes the splash. initUI must run before the other view methods, since they
 * use the fields it fills.
 */
package garnodex.app;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import garnodex.app.presenters.SplashPresenter;
import garnodex.app.presenters.SplashPresenterImpl;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.views.SplashView;

public class SplashActivity extends AppCompatActivity implements SplashView {

    private ImageView ivLogo;
    private LinearLayout llLoading;
    private Button btnCritical;
    private Context context;
    private RelativeLayout rlStatusLayout;
    private TextView tvAppStatus;

    SplashPresenter splashPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Crashlytics
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_splash);

        context = this;

        splashPresenter = new SplashPresenterImpl(context, this);
        splashPresenter.onCreate();
    }

    @Override
    public void initUI() {
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        llLoading = (LinearLayout) findViewById(R.id.llLoading);
        btnCritical = (Button) findViewById(R.id.btnCritical);
        rlStatusLayout = (RelativeLayout) findViewById(R.id.rlStatusLayout);
        tvAppStatus = (TextView) findViewById(R.id.tvAppStatus);


        // Loading stays hidden at first and appears only when showProgress is called.
        llLoading.setVisibility(View.GONE);

        Animation zoomOutAnimation = ApplicationUtils.loadZoomOutAnimation(context);
        ivLogo.startAnimation(zoomOutAnimation);
    }

    @Override
    public void startHandler() {
        // The Handler posts to the thread that created it, so loadData runs 1000 ms later on that
        // thread, after the logo animation has had time to play.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashPresenter.loadData();
            }
        }, 1000);
    }

    @Override
    public void showOrHideStatusLayout(boolean show) {
        if (show) {
            rlStatusLayout.setVisibility(View.VISIBLE);
        } else {
            rlStatusLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCoreData(String appStatus) {
        tvAppStatus.setText(appStatus);
    }

    @Override
    public void showOrHideCritical(boolean show) {

        if (show) {
            btnCritical.setVisibility(View.VISIBLE);
        } else {
            btnCritical.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {

        btnCritical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button itself does nothing but hand the store opening to the presenter.
                splashPresenter.openPlayStore();
            }
        });
    }

    @Override
    public void startMain() {
        // The loading row is hidden before the half-second wait that comes before the transition.
        llLoading.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // The new screen grows from the logo's own bounds: offset 0,0 inside ivLogo, with
                // its current width and height.
                ActivityOptions options =
                        ActivityOptions
                                .makeScaleUpAnimation(ivLogo, 0, 0, ivLogo.getWidth(), ivLogo.getHeight());

                startActivity(intent, options.toBundle());
                // Finishing removes the splash from the back stack, so Back in MainActivity does
                // not return to it.
                SplashActivity.this.finish();
            }
        }, 500);
    }

    @Override
    public void showProgress() {
        llLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        llLoading.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
