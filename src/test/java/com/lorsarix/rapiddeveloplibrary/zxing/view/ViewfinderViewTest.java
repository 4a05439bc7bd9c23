/*
 * Renders a ViewfinderView from an example layout at 1080×1920 px with native graphics, then saves
 * the drawing as a PNG under target. It reads pixels back to check the mask outside the frame, the
 * clear centre, the frame's drawn colour, a possible result point, and the overlay shown while a
 * result bitmap is set. The view is measured and laid out before the framing rect is read or
 * anything is drawn.
 */
package com.lorsarix.rapiddeveloplibrary.zxing.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.lorsarix.rapiddeveloplibrary.R;
import com.lorsarix.rapiddeveloplibrary.zxing.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Example of the library's ViewfinderView: draws lib_viewfinder_example to target/viewfinder-example.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class ViewfinderViewTest {

    @Test
    public void drawsFrameFromAttributes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(R.layout.lib_viewfinder_example, null);
        ViewfinderView view = root.findViewById(R.id.viewfinder_view);
        // Exact specs match the qualifiers: 360dp and 640dp at 3 px/dp give 1080 and 1920 px.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        view.addPossibleResultPoint(new ResultPoint(200, 400));
        view.addPossibleResultPoint(new ResultPoint(500, 250));

        // 240dp square at xxhdpi (3 px/dp), centred across 1080 px, 120dp from the top
        Rect frame = CameraManager.get().getFramingRect();
        // 240dp × 3 = 720 px wide, left = (1080 − 720) / 2 = 180, right = 900. Top is 120dp × 3 =
        // 360 and bottom = 360 + 720 = 1080.
        assertEquals(new Rect(180, 360, 900, 1080), frame);
        Bitmap bitmap = draw(root);
        try (FileOutputStream out = new FileOutputStream("target/viewfinder-example.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int mask = context.getColor(R.color.viewfinder_mask);
        // Points 10 px outside the left edge and below the bottom hold the mask colour, while the
        // frame's centre stays fully transparent (0).
        assertEquals(mask, bitmap.getPixel(frame.left - 10, frame.centerY()));
        assertEquals(mask, bitmap.getPixel(frame.centerX(), frame.bottom + 10));
        assertEquals(0, bitmap.getPixel(frame.centerX(), frame.centerY()));
        assertEquals(Color.parseColor("#45DDDD"), bitmap.getPixel(frame.left + 2, frame.top + 50));
        // The point added at (200, 400) shows up at (frame.left + 200, frame.top + 400) = (380,
        // 760), so result points are drawn relative to the frame.
        assertEquals(context.getColor(R.color.possible_result_points), bitmap.getPixel(frame.left + 200, frame.top + 400));

        // A shown result darkens the mask and covers the frame; clearing it brings the scanner back.
        view.resultBitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        view.resultBitmap.eraseColor(Color.WHITE);
        bitmap = draw(root);
        assertEquals(context.getColor(R.color.result_view), bitmap.getPixel(frame.left - 10, frame.centerY()));
        assertEquals(Color.WHITE, bitmap.getPixel(frame.left + 2, frame.top + 50));
        view.clearResultBitmap();
        bitmap = draw(root);
        assertEquals(mask, bitmap.getPixel(frame.left - 10, frame.centerY()));
        assertEquals(Color.parseColor("#45DDDD"), bitmap.getPixel(frame.left + 2, frame.top + 50));
    }

    /**
     * Each call draws onto a new bitmap, so pixels from an earlier drawing cannot satisfy a later
     * check.
     */
    private static Bitmap draw(View root) {
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
