/*
 * Moves one randomly scaled, rotated copy of a photo in a vertical loop with a sideways drift,
 * either falling with a slow spin or rising upright. moveToward() is an alternate move made
 * relative to a point. Each frame the caller moves it and then calls draw(), which rotates the
 * bitmap about its own center. rescale() swaps the source bitmap but keeps the scale, position and
 * endY.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

public class FallingPhoto {
    private Bitmap bitmap;
    private float posX, posY;
    private int endY;
    private Random random = new Random();
    private int angle = random.nextInt(36)*10;
    private float speed = random.nextFloat()*3 + 1;
    private float scale = random.nextFloat()*0.5f;
    private int scaledWidth, scaledHeight;
    private float startX;

    private float step, driftX;
    private boolean finished, reversed;

    FallingPhoto(Bitmap bmp, int wHeight, int wWidth) {
        //random size
        if(scale <= 0.01)
            scale = 0.1f;
        scaledWidth = (int) (bmp.getWidth()*scale);
        scaledHeight = (int) (bmp.getHeight()*scale);

        bitmap = Bitmap.createScaledBitmap(bmp, scaledWidth, scaledHeight, true);
        startX = random.nextFloat()*wWidth;
        posX = startX;
        posY = -bitmap.getHeight();
        endY = wHeight+bitmap.getHeight();

        step = 8;
        finished = false;

        //drift
        driftX = random.nextFloat()*3;
        // Maps [0, 3) onto [-1.5, 1.5); for example, 2.0 becomes -1.0.
        if(driftX >= 1.5) driftX -= 3;
    }

    void randomizeSpeed(float base) {
        speed = random.nextFloat()*base + 1;
    }

    boolean getFinished() {
        return finished;
    }

    public void rescale(Bitmap bmp) {
        scaledWidth = (int) (bmp.getWidth()*scale);
        scaledHeight = (int) (bmp.getHeight()*scale);

        bitmap = Bitmap.createScaledBitmap(bmp, scaledWidth, scaledHeight, true);
    }

    void draw(Canvas canvas) {
        Matrix matrix = new Matrix();
        float px = posX + bitmap.getWidth()/2.0f;
        float py = posY + bitmap.getHeight()/2.0f;
        matrix.postTranslate(-bitmap.getWidth()/2.0f, -bitmap.getHeight()/2.0f);
        matrix.postRotate(angle);
        matrix.postTranslate(px, py);
        canvas.drawBitmap(bitmap, matrix, null);
    }

    void setDirection(boolean down) {
        // reversed holds the previous direction, so a fresh angle is drawn only when the direction
        // changes.
        if (reversed != down)
            angle = random.nextInt(36)*10;
        if (down) {
            posY += speed;
            posX += driftX;
            angle++;
            if (posY >= endY) {
                posY = -bitmap.getHeight();
                posX = startX;
            }
        }
        else {
            // Rising photos are drawn upright, which overrides any angle just drawn above.
            angle = 0;
            posY -= speed;
            posX += driftX;
            if (posY <= -bitmap.getHeight()) {
                posY = endY;
                posX = startX;
            }
        }
        reversed = down;
    }

    void moveToward(float x, float y) {
        float px = posX + bitmap.getWidth()/2.0f;
        float py = posY + bitmap.getHeight()/2.0f;
        // A center at or left of x moves left, and a center at or above y moves up, so each axis
        // steps away from the point.
        if(px <= x)
            posX -= step;
        else
            posX += step;

        if(py <= y)
            posY -= step;
        else
            posY += step;

        step *= 0.9;
        // Starting from 8, step shrinks by 0.9 per call and drops below 1 on the 20th call, after
        // about 70 pixels per axis in total; it then restarts at 8.
        if(step < 1) {
            step = 8;
            finished = false;
        }
    }
}
