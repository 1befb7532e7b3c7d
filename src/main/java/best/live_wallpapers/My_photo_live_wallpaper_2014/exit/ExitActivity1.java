/*
 * Shows the exit page with two buttons. Yes finishes with RESULT_OK. No finishes without a result,
 * which the caller receives as RESULT_CANCELED, just as with back.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.exit;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import best.live_wallpapers.My_photo_live_wallpaper_2014.R;

/**
 * Asks whether to leave the app: yes returns RESULT_OK, so the home screen closes too; no, or
 * back, returns to the home screen.
 */
public class ExitActivity1 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_page);
        findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult here, so the caller sees the same outcome as pressing back.
                finish();
            }
        });
    }
}
