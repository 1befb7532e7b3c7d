/*
 * Runs a crop screen. Each photo is decoded at a reduced size and shown in a CropView with a frame
 * locked to the requested ratio. On save, the framed part is written back as JPEG over the same
 * file before the next photo is loaded, so each saved file holds the crop at the decoded
 * resolution. The activity owns the file list and the index of the photo being cropped. CropView
 * owns the frame, kept in bitmap pixels and mapped to the screen only for drawing and touch. The
 * result is sent only after the last file is written.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import best.live_wallpapers.My_photo_live_wallpaper_2014.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the photo at "image-path" to aspectX:aspectY in place. With "Sel_Img" above 1,
 * "image-path" is a folder and its temp_photo0.jpg, temp_photo1.jpg, ... are cropped in turn.
 * Returns RESULT_OK with "image-path" once every photo is saved; back returns RESULT_CANCELED.
 */
public class CropImage extends AppCompatActivity {
    /** Photos are decoded at most this many pixels on their longer side. */
    private static final int MAX_SIDE = 2048;

    private File[] photos;
    /**
     * Index into photos of the one on screen; only saveCurrent advances it, and reaching
     * photos.length ends the activity.
     */
    private int current;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        Intent intent = getIntent();
        String path = intent.getStringExtra("image-path");
        int count = intent.getIntExtra("Sel_Img", 1);
        photos = new File[count];
        for (int i = 0; i < count; i++) {
            photos[i] = count == 1 ? new File(path) : new File(path, "temp_photo" + i + ".jpg");
        }
        // Missing aspect extras default to 1, which gives a square frame.
        cropView = new CropView(this, intent.getIntExtra("aspectX", 1), intent.getIntExtra("aspectY", 1));
        ((FrameLayout) findViewById(R.id.crop_area)).addView(cropView);
        findViewById(R.id.crop_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrent();
            }
        });
        // Shows photo 0; the view may not be laid out yet, and updateMatrix waits for that.
        showCurrent();
    }

    private void showCurrent() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the halving loop can choose a sample size
        // before any pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photos[current].getPath(), options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits MAX_SIDE. A 5000×3000 photo gives
        // 5000/1 = 5000, then /2 = 2500, then /4 = 1250, so it decodes at 1250×750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(photos[current].getPath(), options);
        // Null also covers a missing or non-image file, whose bounds pass left outWidth at -1 so
        // the loop ran zero times. finish without setResult reports RESULT_CANCELED, while photos
        // already saved in a batch stay overwritten.
        if (bitmap == null) {
            Toast.makeText(this, "Cannot open " + photos[current].getName(), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropView.setBitmap(bitmap);
    }

    private void saveCurrent() {
        // Writes over the source file at JPEG quality 95, replacing the photo with only the framed
        // region.
        try (FileOutputStream out = new FileOutputStream(photos[current])) {
            cropView.crop().compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Toast.makeText(this, "Cannot save " + photos[current].getName(), Toast.LENGTH_SHORT).show();
            // On a write failure the index stays, so the same photo remains on screen for another
            // try.
            return;
        }
        // Pre-increment moves to the next file and checks whether one remains.
        if (++current < photos.length) {
            showCurrent();
        } else {
            // Sends back the path it was given, folder or file, since the crops replaced the files
            // in place.
            setResult(RESULT_OK, new Intent().putExtra("image-path", getIntent().getStringExtra("image-path")));
            finish();
        }
    }

    /**
     * The photo fitted into the view with a crop frame of a fixed aspect ratio over it. Dragging
     * inside the frame moves it; dragging one of its corners resizes it.
     */
    static class CropView extends View {
        /**
         * Radius around the bottom-right corner within which a touch-down starts a resize; the
         * resize step also uses it as the smallest width allowed.
         */
        private static final float CORNER_TOUCH = 48f;
        /**
         * Height per unit of width: aspectX 16 and aspectY 9 give 0.5625, so a 1000-wide frame is
         * 562.5 high.
         */
        private final float aspect;
        private final Paint shadePaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * toView fits the bitmap into the view; toBitmap is its inverse and brings touches into
         * bitmap pixels.
         */
        private final Matrix toView = new Matrix();
        private final Matrix toBitmap = new Matrix();
        private Bitmap bitmap;
        /** The frame in bitmap pixels. */
        private RectF frame;
        /**
         * The previous touch point in bitmap pixels, used for the per-event move delta.
         */
        private float lastX, lastY;
        /**
         * Decided at ACTION_DOWN and kept for the rest of the gesture.
         */
        private boolean resizing;

        CropView(Context context, int aspectX, int aspectY) {
            super(context);
            aspect = (float) aspectY / aspectX;
            shadePaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(4f);
        }

        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            // The largest frame of the ratio that fits, centred.
            float w = Math.min(bitmap.getWidth(), bitmap.getHeight() / aspect);
            // Example: a 4000×3000 bitmap with aspect 1 gives w = min(4000, 3000) = 3000, a
            // 3000-square frame with left 500 and top 0.
            float h = w * aspect;
            frame = new RectF((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2,
                    (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
            // Recomputed because the fit depends on the new bitmap's size; it does nothing until
            // the view has a width.
            updateMatrix();
            invalidate();
        }

        Bitmap crop() {
            // Left and top are truncated to whole pixels, and the width and height are clamped to
            // what remains of the bitmap, so createBitmap stays in bounds when rounding pushes the
            // frame past an edge.
            int left = (int) frame.left;
            int top = (int) frame.top;
            return Bitmap.createBitmap(bitmap, left, top,
                    Math.min(Math.round(frame.width()), bitmap.getWidth() - left),
                    Math.min(Math.round(frame.height()), bitmap.getHeight() - top));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Refits the bitmap whenever the view size changes, including the first layout after
            // setBitmap.
            updateMatrix();
        }

        private void updateMatrix() {
            // Before a bitmap or a layout exists there is nothing to fit; setBitmap or
            // onSizeChanged calls again later.
            if (bitmap == null || getWidth() == 0) return;
            // CENTER scales uniformly to fit and centres the result, so the photo may leave bands
            // on two sides.
            toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            toView.invert(toBitmap);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) return;
            canvas.drawBitmap(bitmap, toView, null);
            RectF shown = new RectF();
            toView.mapRect(shown, frame);
            // Four rectangles shade the view around the frame without covering it: above it, below
            // it, then left and right of it between its top and bottom.
            canvas.drawRect(0, 0, getWidth(), shown.top, shadePaint);
            canvas.drawRect(0, shown.bottom, getWidth(), getHeight(), shadePaint);
            canvas.drawRect(0, shown.top, shown.left, shown.bottom, shadePaint);
            canvas.drawRect(shown.right, shown.top, getWidth(), shown.bottom, shadePaint);
            canvas.drawRect(shown, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false before a bitmap exists lets touches fall through to views behind.
            if (bitmap == null) return false;
            float[] point = {event.getX(), event.getY()};
            // Converts the touch into bitmap pixels so it compares directly with frame.
            toBitmap.mapPoints(point);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    float corner = toBitmap.mapRadius(CORNER_TOUCH);
                    // Only the bottom-right corner resizes, and only when the touch is within the
                    // grab radius of it on both axes.
                    resizing = Math.abs(point[0] - frame.right) < corner && Math.abs(point[1] - frame.bottom) < corner;
                    // A touch outside both the corner and the frame is declined, so the rest of
                    // that gesture is not delivered here.
                    if (!resizing && !frame.contains(point[0], point[1])) return false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (resizing) {
                        // The top-left corner stays; the width follows the finger within the photo.
                        float maxWidth = Math.min(bitmap.getWidth() - frame.left, (bitmap.getHeight() - frame.top) / aspect);
                        // Example: a 2000×1500 bitmap with the frame at left 500, top 300 and
                        // aspect 1 gives maxWidth = min(1500, 1200) = 1200, so a finger at x 2000
                        // gives width 1200.
                        float width = Math.max(CORNER_TOUCH, Math.min(maxWidth, point[0] - frame.left));
                        frame.right = frame.left + width;
                        frame.bottom = frame.top + width * aspect;
                    } else {
                        // Clamps the move so the frame stays inside the photo: with left 100 and a
                        // drag of -150, dx becomes -100 and the frame stops at the edge.
                        float dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, point[0] - lastX));
                        float dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, point[1] - lastY));
                        frame.offset(dx, dy);
                    }
                    invalidate();
                    break;
            }
            // Stored after every event, including ACTION_DOWN, so the first move measures from the
            // touch-down point.
            lastX = point[0];
            lastY = point[1];
            return true;
        }
    }
}
