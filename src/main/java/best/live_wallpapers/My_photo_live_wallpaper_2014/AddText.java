/*
 * Lets the user type up to 15 characters, style them through four pager pages, and hand the
 * preview text back to the calling screen. onCreate sets up the banner ad, the moon.otf preview
 * font and the style buttons, plus a watcher that copies every edit into previewText. Next, Up and
 * Back each set pendingAction and then call showAdThenFinish. That method may show the shared
 * interstitial held in SplashScreen statics before finishWithResult reads pendingAction to choose
 * how to close. The two text views live in public static fields that each onCreate overwrites.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AddText extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    /**
     * Chooses the ending in finishWithResult: 1 returns the text, while 901 closes without setting
     * a result. It must be set before showAdThenFinish, because the ad listener may finish the
     * activity later.
     */
    private int pendingAction;
    ViewPager pager;
    @SuppressLint("StaticFieldLeak")
    public static TextView previewText;
    @SuppressLint("StaticFieldLeak")
    public static EditText inputText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_);

        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        frameLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);
        // The ad is still requested here; only its container is hidden when
        // AppUtils.isNetworkAvailable reports no network.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())){
            frameLayout.setVisibility(View.GONE);
        }

        previewText = findViewById(R.id.mainText);

        Typeface moonFont = Typeface.createFromAsset(this.getAssets(), "moon.otf");
        previewText.setTypeface(moonFont);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;

        LinearLayout fontButton = findViewById(R.id.btn_font);
        LinearLayout colorButton = findViewById(R.id.btn_color);
        LinearLayout gradientButton = findViewById(R.id.btn_gradient);
        LinearLayout shadowButton = findViewById(R.id.btn_shadow);

        fontButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        gradientButton.setOnClickListener(this);
        shadowButton.setOnClickListener(this);

        //initializing EditText
        inputText = findViewById(R.id.change_text);
        inputText.requestFocus();

        //Initializing Edit Button
        RelativeLayout editButton = findViewById(R.id.edit);
        editButton.setOnClickListener(this);

        RelativeLayout textLayout = findViewById(R.id.text_layout);
        // The text area takes a quarter of the screen height; for example, 1920 px gives
        // (int)(1920 * 0.25) = 480 px.
        textLayout.getLayoutParams().height = (int) (height * 0.25);
        textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text area hides the keyboard for whichever view currently holds
                // focus.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        });

        //initializing Next button
        TextView nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        pager=findViewById(R.id.pager1);

        StyleTabsAdapter adapter=
                new StyleTabsAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // With true, pages are drawn in reverse order while ZoomPageTransformer animates swipes.
        pager.setPageTransformer(true, new ZoomPageTransformer());

        //Setting Length Filter to Input Text Field
        inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

        //Text Watcher
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Empty Body
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Copies the whole field rather than s, so the preview always matches the
                    // field, which the length filter caps at 15 characters.
                    previewText.setText(inputText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Empty Body
            }
        });

    }

    private AdSize getAdSize(){
        
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the pixel width to dp for the adaptive banner; for example, 1080 px at density
        // 2.75 gives (int)392.7 = 392.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                //Editor Option Changes
                inputText.setFocusable(true);
                // Makes the field editable again, clears its hint and forces the soft keyboard
                // open.
                inputText.setFocusableInTouchMode(true);
                inputText.setHint("");
                inputText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                break;

            case R.id.next:
                // Both the preview and the field must be non-empty; otherwise a toast asks for
                // input and the activity stays open.
                if (!previewText.getText().toString().isEmpty()&& !inputText.getText().toString().isEmpty()){
                    pendingAction = 1;
                    showAdThenFinish();
                }else{
                    Toast.makeText(this,"Please Enter Something",Toast.LENGTH_SHORT).show();
                }
                break;

            // Each style button jumps to its pager page: font 0, color 1, gradient 2, shadow 3.
            case R.id.btn_font:
                pager.setCurrentItem(0);
                break;

            case R.id.btn_color:
                pager.setCurrentItem(1);
                break;

            case R.id.btn_gradient:
                pager.setCurrentItem(2);
                break;

            case R.id.btn_shadow:
                pager.setCurrentItem(3);
                break;
        }

    }

    private void showAdThenFinish() {
        // The listener is attached before the ad may be shown. When its onAdClosed() fires, it bumps the
        // shown count, restarts the splash timer, preloads the next ad and then finishes.
        if (SplashScreen.interstitialAd != null) {
            SplashScreen.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    SplashScreen.adShownCount++;
                    SplashScreen.countDownTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    SplashScreen.interstitialAd.loadAd(adRequest);
                    finishWithResult();
                }
            });
        }

        // && binds tighter than ||. The ad is tried only before the timer finishes while no ad has
        // been shown yet, or after it finishes once at least one has been shown. Otherwise the
        // screen finishes at once.
        if (!SplashScreen.timerFinished && SplashScreen.adShownCount == 0 || SplashScreen.timerFinished && SplashScreen.adShownCount > 0) {
            if (SplashScreen.interstitialAd != null) {
                // If isLoaded() is false, the screen finishes without an ad. If show() shows one, finishing
                // waits for the listener.
                if (SplashScreen.interstitialAd.isLoaded()) {
                    SplashScreen.interstitialAd.show();
                } else {
                    finishWithResult();
                }
            } else {
                finishWithResult();
            }
        } else {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        // With 1 the preview goes back under "text-sticker" with RESULT_OK, or "text" false if it
        // is empty. With 901 the activity closes without setResult, so the caller gets the default
        // RESULT_CANCELED. Any other value does nothing.
        switch (pendingAction) {
            case 1: String result=previewText.getText().toString();
                Intent intent=new Intent();
                if (!result.isEmpty())
                    intent.putExtra("text-sticker",result);
                else
                    intent.putExtra("text",false);
                setResult(RESULT_OK,intent);
                overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
                finish();
                break;

            case 901:
                overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
                finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up and Back both use 901, so leaving this way returns no text, though it may still
            // show the interstitial first.
            pendingAction = 901;
            showAdThenFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        pendingAction = 901;
        showAdThenFinish();
    }

}
