/*
 * Shows a full-size copy of a photo that creeps downward and jumps to a random on-screen spot
 * every sixth update. Callers alternate update() and draw(), and range and width hold the screen
 * height and width used for each jump.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.Random;

public class FloatingImage {
    private Bitmap bitmap;
    private float posX, posY, speed;
    private int range, width;
    private int frameCount=0;
    private static Paint paint = new Paint();

    FloatingImage(Bitmap bmp, int wHeight, int wWidth) {
        Random random = new Random();
        range=wHeight;
        width=wWidth;
        // Under 0.3 pixels per update, so the image moves less than 1.8 pixels between jumps.
        speed=(float) (0.3*random.nextFloat());
        bitmap=Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), false);
        posX=random.nextFloat() * wWidth;
        posY=random.nextFloat()*range+range/25.0f;
        this.bitmap.getHeight();
        paint.setAlpha(255);
    }

    void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, posX, posY, paint);
    }

    void update() {
        posY += speed;
        frameCount++;
        if(frameCount>5) {
            Random random = new Random();
            posY=random.nextFloat()*range + 1;
            posX = random.nextFloat() * width + 1;
            Log.e("image number", posY + "");
            frameCount=0;
        }
    }
}
