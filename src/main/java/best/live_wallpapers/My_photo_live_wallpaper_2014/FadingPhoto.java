/*
 * Draws one randomly scaled copy of a photo that falls from just above the top edge and fades out
 * in steps over the lower part of its travel. It restarts above the top once it has gone a full
 * screen height past the bottom. A caller alternates update(), which moves it by a fixed
 * per-instance speed and sets the alpha, with draw(). The Paint is static, so all instances share
 * one alpha, and each draw uses whatever the latest update of any instance set.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class FadingPhoto {
    private Bitmap bitmap;
    private float posX, posY;
    private int endY;
    private float speed;
    private static Paint paint = new Paint();

    FadingPhoto(Bitmap bmp, int wWidth, int wHeight) {
        Random random = new Random();
        // nextInt(91) gives 0 to 90, so speed is 61 to 151 pixels per update.
        speed = 1 + random.nextInt(91) + 60;
        float scale = random.nextFloat();
        //random size
        if (scale <= 0.1)
            scale = 0.1f;
        int bmpWidth = (int) (bmp.getWidth() * scale);
        int bmpHeight = (int) (bmp.getHeight() * scale);
        // Falls back to a quarter of the source when scaling rounds a side to zero. For example, a
        // 5-pixel-wide source at 0.1 gives (int) 0.5 = 0, so the width becomes 5/4 = 1.
        if (bmpWidth == 0 || bmpHeight == 0) {
            bmpWidth = bmp.getWidth() / 4;
            bmpHeight = bmp.getHeight() / 4;
        }
        bitmap = Bitmap.createScaledBitmap(bmp, bmpWidth, bmpHeight, true);
        posX = random.nextFloat() * wWidth + 1;
        posY = -bitmap.getHeight();
        endY = wHeight + bitmap.getHeight() + wHeight;
        paint.setAlpha(255);
    }

    /**
     * Bands use integer fractions of endY against the truncated posY. It is opaque up to endY/2,
     * then 190, 150, 125, 100, 75, 50 and 25 up to 8/9, and clear beyond.
     */
    private void updateAlpha() {
        if ((int) posY <= endY / 2) {
            paint.setAlpha(255);
        } else if ((int) posY > endY / 2 && (int) posY <= endY * 2 / 3) {
            paint.setAlpha(190);
        } else if ((int) posY > endY * 2 / 3 && (int) posY <= endY * 3 / 4) {
            paint.setAlpha(150);
        } else if ((int) posY > endY * 3 / 4 && (int) posY <= endY * 4 / 5) {
            paint.setAlpha(125);
        } else if ((int) posY > endY * 4 / 5 && (int) posY <= endY * 5 / 6) {
            paint.setAlpha(100);
        } else if ((int) posY > endY * 5 / 6 && (int) posY <= endY * 6 / 7) {
            paint.setAlpha(75);
        } else if ((int) posY > endY * 6 / 7 && (int) posY <= endY * 7 / 8) {
            paint.setAlpha(50);
        } else if ((int) posY > endY * 7 / 8 && (int) posY <= endY * 8 / 9) {
            paint.setAlpha(25);
        } else {
            paint.setAlpha(0);
        }
    }

    void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, posX, posY, paint);
    }

    void update() {
        posY += speed;
        updateAlpha();
        if (posY >= endY)
            posY = -bitmap.getHeight();
    }
}
