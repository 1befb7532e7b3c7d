/*
 * Animates one drop sprite that falls down the screen at a random speed while stepping through a
 * short frame sequence. The constructor picks one of two frame sets from the background type,
 * places the drop at random and fixes the bottom limit. update moves the drop and advances its
 * frame, and draw paints the current frame at the drop's position.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.Random;

public class FallingDrop {
    private Resources resources;
    private Bitmap bitmap;
    private float posY;
    private int maxY;
    private float startX;
    private float initialX;
    private static Paint paint = new Paint();
    private float speed;
    private int frameCounter = 0;
    private int[] frameIds;
    private int frameIndex = 0;

    FallingDrop(Resources resources, int screenWidth, int screenHeight, String backgroundType) {
        this.resources = resources;
        // Only "0" and "1" pick a frame set. Both sets hold seven ids, so index 6 is the last
        // frame.
        if (backgroundType.equals("0")) {
            frameIds = new int[]{
                    R.drawable.firstfallin_drop1,
                    R.drawable.firstfallin_drop2,
                    R.drawable.firstfallin_drop3,
                    R.drawable.firstfallin_drop4,
                    R.drawable.firstfallin_drop5,
                    R.drawable.firstfallin_drop6,
                    R.drawable.firstfallin_drop7
            };
        } else if (backgroundType.equals("1")) {
            frameIds = new int[]{
                    R.drawable.secondfallin_drop1,
                    R.drawable.secondfallin_drop2,
                    R.drawable.secondfallin_drop3,
                    R.drawable.secondfallin_drop4,
                    R.drawable.secondfallin_drop5,
                    R.drawable.secondfallin_drop6,
                    R.drawable.secondfallin_drop6
            };
        }
        Bitmap originalBitmap = BitmapFactory.decodeResource(resources, frameIds[getFrameIndex()]);
        Random random = new Random();
        // Speed runs from 1 to just under 4 pixels per update, and each update call adds it to
        // posY.
        speed = random.nextFloat() * 3 + 1;
        bitmap = Bitmap.createScaledBitmap(originalBitmap, originalBitmap.getWidth(), originalBitmap.getHeight(), true);
        startX = random.nextFloat() * screenWidth + 1;
        initialX = startX;
        posY = random.nextFloat() * screenHeight;
        // The limit uses the height of the unscaled first frame, not the 40-pixel size draw uses.
        // On a screen 1000 high with a 60-pixel frame, the drop wraps once posY reaches 1060.
        maxY = screenHeight + bitmap.getHeight();
        paint.setAlpha(255);
    }

    private void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    private int getFrameIndex() {
        return frameIndex;
    }

    void draw(Canvas canvas) {
        // Decodes the current frame and scales it to 40 by 40 on every call, then draws it at the
        // drop's starting x.
        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, frameIds[getFrameIndex()]), 40, 40, false);
        canvas.drawBitmap(b, initialX, posY, null);
        Log.d("bit", "" + getFrameIndex());
    }

    void update() {
        posY += speed;
        // frameCounter grows by 2 per call, and a frame step happens once it exceeds 5. Starting
        // from 0, the first step comes on the fourth call, then one every third call, and the
        // index stops at 6.
        if (frameCounter > 5) {
            int i = getFrameIndex() + 1;
            setFrameIndex(i);
            Log.e("image number", "" + i);
            if (getFrameIndex() >= 6) {
                setFrameIndex(6);
            }
            frameCounter = 0;
        }
        frameCounter += 2;
        // Past the bottom, the drop restarts one frame height above the top with its first frame.
        if (posY >= maxY) {
            posY = -bitmap.getHeight();
            setFrameIndex(0);
        }
    }
}
