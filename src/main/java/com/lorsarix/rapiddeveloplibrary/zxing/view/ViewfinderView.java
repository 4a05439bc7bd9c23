/*
 * Draws the barcode scanner overlay on top of the camera preview: a mask around the framing rect
 * from CameraManager, four corner brackets, a moving scan line and candidate result points, or a
 * still result bitmap once one is set. The constructor reads XML attributes, and parseAttributes
 * writes the frame size and top margin into CameraManager's static fields, so the view's
 * attributes shape the rect it later draws around. While there is no result, onDraw schedules a
 * redraw of the frame region every 100 ms, which moves the scan line. Points added between frames
 * are shown once at full strength and then once faded.
 */
package com.lorsarix.rapiddeveloplibrary.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import com.lorsarix.rapiddeveloplibrary.R;
import com.lorsarix.rapiddeveloplibrary.zxing.DisplayConfig;
import com.lorsarix.rapiddeveloplibrary.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {

    public final Paint paint;
    public final int resultColor;
    /** 内框架多余部分颜色 */
    public final int maskColor;
    /** 可能扫描结果点颜色 */
    public final int possibleResultColor;
    public Bitmap scanBitmap;
    public boolean scanIsCircle;
    /**
     * Top y of the scan line; 0 means it has no position yet.
     */
    public int scanLineY;
    /**
     * Pixels the scan line moves down per frame.
     */
    public int scanSpeed;
    public int cornerColor;
    /**
     * Leg length and thickness of each L-shaped corner bracket.
     */
    public int cornerLength;
    public int cornerWidth;
    public Bitmap resultBitmap;
    /**
     * Points collected since the last frame; onDraw replaces this set each time it draws some.
     */
    public Collection<ResultPoint> possibleResultPoints;
    /**
     * The previous frame's points, or null when that frame had none.
     */
    public Collection<ResultPoint> lastPossibleResultPoints;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        possibleResultColor = resources.getColor(R.color.possible_result_points);
        possibleResultPoints = new HashSet<ResultPoint>(5);
        scanBitmap = BitmapFactory.decodeResource(resources, R.drawable.scan_light);
        // Prepares CameraManager, since onDraw reads the framing rect through CameraManager.get().
        CameraManager.init(context);

        parseAttributes(context, attrs);
    }

    /**
     * 增加可能的扫描结果点
     * @param point
     */
    public void addPossibleResultPoint(ResultPoint point) {
        // Null points are ignored.
        if (point != null) {
            possibleResultPoints.add(point);
        }
    }

    /**
     * 画边框的四个角
     * @param canvas
     * @param box
     */
    public final void drawCornerRects(Canvas canvas, Rect box) {

        // Each corner is two filled rectangles forming an L. With the defaults 65 and 15, the
        // top-left corner covers left..left+15 by top..top+65 and left..left+65 by top..top+15.
        paint.setColor(cornerColor);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawRect(box.left, box.top, box.left + cornerWidth, box.top + cornerLength, paint);
        canvas.drawRect(box.left, box.top, box.left + cornerLength, box.top + cornerWidth, paint);
        canvas.drawRect(box.right - cornerWidth, box.top, box.right, box.top + cornerLength, paint);
        canvas.drawRect(box.right - cornerLength, box.top, box.right, box.top + cornerWidth, paint);
        canvas.drawRect(box.left, box.bottom - cornerLength, box.left + cornerWidth, box.bottom , paint);
        canvas.drawRect(box.left, box.bottom - cornerWidth, box.left + cornerLength, box.bottom , paint);
        canvas.drawRect(box.right - cornerWidth, box.bottom - cornerLength, box.right, box.bottom , paint);
        canvas.drawRect(box.right - cornerLength, box.bottom - cornerWidth, box.right, box.bottom, paint);
    }

    /**
     * 扫描线
     * @param canvas
     * @param box
     */
    public final void drawScanLine(Canvas canvas, Rect box){

        // The line is 30 px tall and wraps once its top gets within 30 of the bottom. With box top
        // 100, bottom 400 and speed 5, the first frame draws at 105, then 110 and so on up to 370,
        // and the next frame resets it to 100.
        if(scanLineY == 0)scanLineY = box.top;
        if(scanLineY >= box.bottom - 30){
            scanLineY = box.top;
        }else{
            scanLineY += scanSpeed;
        }
        Rect scanRect = new Rect(box.left ,scanLineY,box.right , scanLineY + 30);
        // The bitmap is stretched to the full box width and 30 px height.
        if(scanBitmap != null)canvas.drawBitmap(scanBitmap, null, scanRect, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 获取内框架范围
        Rect frame = CameraManager.get().getFramingRect();
        // Without a rect nothing is drawn and no redraw is scheduled, so the animation stops until
        // something invalidates the view again.
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // 绘制遮掩的四个区域，表示内框架以外的四个不同颜色的区域
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Top strip: full width, everything above the frame.
        canvas.drawRect(0, 0, width, frame.top, paint);
        // Bottom edges are exclusive, so with bottom + 1 the side strips cover the frame's bottom
        // row. The bottom strip starts below that row.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
                paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            // Drawn unscaled with its top-left at the frame's corner, and no redraw is scheduled,
            // so the overlay stays still.
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            // 绘制framing四个角
            drawCornerRects(canvas, frame);
            // 绘制扫描线
            drawScanLine(canvas, frame);

            // 有可能扫描结果的点集合
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            // 上一次可能扫描结果的点集合
            Collection<ResultPoint> currentLast = lastPossibleResultPoints;

            // A frame with no new points clears the faded set, so old points show for at most one
            // extra frame.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                // A fresh set takes points added from now on, and this frame's points become the
                // faded set for the next frame.
                possibleResultPoints = new HashSet<ResultPoint>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(255);
                paint.setColor(possibleResultColor);
                // Points are drawn only when scanIsCircle is set, but they still rotate through
                // the two sets either way.
                if(scanIsCircle) {
                    try {
                        for (ResultPoint point : currentPossible) {
                            // Point coordinates are offsets from the frame's top-left corner. An
                            // exception stops the rest of the points but not the frame.
                            canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                        }
                    }catch(Exception e){}
                }
            }

            if (currentLast != null) {
                paint.setColor(possibleResultColor);
                // Set after the color, so these points are half transparent whatever the color's
                // own alpha.
                paint.setAlpha(127);
                if(scanIsCircle) {
                    try {
                        for (ResultPoint point : currentLast) {
                            canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                        }
                    }catch(Exception e){}
                }
            }

            // 只刷新扫描框的内容，其他地方不刷新
            postInvalidateDelayed(100L, frame.left, frame.top,
                    frame.right, frame.bottom);
        }
    }

    /**
     * Removing the result brings back the mask, corners and scan line and restarts the redraw
     * loop.
     */
    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * 读取框架属性
     * @param context
     * @param attrs
     */
    public final void parseAttributes(Context context, AttributeSet attrs)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.innerrect);

        // -1 marks the attribute as absent, in which case CameraManager keeps its current top
        // margin.
        float top = typedArray.getDimension(R.styleable.innerrect_inner_margintop, -1f);
        if(top != -1f)CameraManager.frameMarginTop = (int)top;

        // Both sides default to two thirds of the screen width using integer math, so a 1080 px
        // wide screen gives a 720 by 720 frame.
        CameraManager.frameWidth = (int) typedArray.getDimension(R.styleable.innerrect_inner_width, DisplayConfig.SCREEN_WIDTH * 2/3);
        CameraManager.frameHeight = (int) typedArray.getDimension(R.styleable.innerrect_inner_height,DisplayConfig.SCREEN_WIDTH * 2/3);

        cornerColor = typedArray.getColor(R.styleable.innerrect_inner_corner_color, Color.parseColor("#45DDDD"));
        // The defaults 65 and 15 are used as raw pixels, not scaled by screen density.
        cornerLength = (int)typedArray.getDimension(R.styleable.innerrect_inner_corner_length, 65);
        cornerWidth = (int) typedArray.getDimension(R.styleable.innerrect_inner_corner_width, 15);

        // scan
        typedArray.getDrawable(R.styleable.innerrect_inner_scan_bitmap);
        // Replaces the bitmap decoded in the constructor, using scan_light when no resource is
        // given.
        scanBitmap = BitmapFactory.decodeResource(this.getResources(), typedArray.getResourceId(R.styleable.innerrect_inner_scan_bitmap, R.drawable.scan_light));
        // Default speed is 5 px per frame, and circles are drawn by default.
        scanSpeed = typedArray.getInt(R.styleable.innerrect_inner_scan_speed, 5);
        scanIsCircle = typedArray.getBoolean(R.styleable.innerrect_inner_scan_iscircle, true);
        typedArray.recycle();
    }
}
