/*
 * Shows a non-cancelable loading dialog, built from the customized_loading layout, with a spinning
 * image, a message and a percentage. The caller sets the message and calls show() to start the
 * spin and display the dialog. It then updates setPercent() while work runs and calls dismiss() at
 * the end. isHidden() is true whenever the dialog is not showing.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog {
    private Dialog workingDialog;
    private TextView messageView;
    private ImageView spinner;
    TextView percentView;
    LoadingDialog(Context context) {
        workingDialog = new Dialog(context);
        workingDialog.setContentView(R.layout.customized_loading);
        if(workingDialog.getWindow() != null)
            workingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        workingDialog.setCancelable(false);
        workingDialog.setOnCancelListener(null);
        spinner = workingDialog.findViewById(R.id.img_loading);
        messageView = workingDialog.findViewById(R.id.txt_loading);
        percentView = workingDialog.findViewById(R.id.txt_per_loading);
        messageView.setTextColor(Color.BLACK);
    }

    void setMessage(String message) {
        messageView.setText(message);
    }

    boolean isHidden() {
        return !workingDialog.isShowing();
    }

    public void show() {
        // Pivots at half the image's width and height, so the image turns about its center, one
        // full turn every 3000 ms, forever. show() builds a new animation each time it runs.
        RotateAnimation rotate = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(3000);
        spinner.setAnimation(rotate);
        spinner.startAnimation(rotate);
        workingDialog.show();
    }

    public void setPercent(int percent) {
        percentView.setText(percent+"%");
    }

    public void dismiss() {
        workingDialog.dismiss();
    }
}
