/*
 * Overlay view that darkens everything outside a rectangular scan frame, draws bitmap corner marks
 * at that frame's corners and, when finderActive is set, colored edge lines or a one-time green
 * success border. layoutFrame computes a default box centred on the screen, and setScanType copies
 * it into the pending source rectangle; setScanRect replaces that rectangle with coordinates
 * supplied by another view. draw() copies the source rectangle into the frame fields on every
 * pass, so all drawing helpers use the latest rectangle. layoutFrame hides the view and
 * setScanRect makes it visible.
 */
package com.alipay.mobile.scan.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.phone.scancode.R;

/**
 * Overlay drawn on top of the camera preview. It shades the area outside the scan frame and
 * draws the frame's corner marks.
 */
public class ScaleFinderView extends View {
    /**
     * Overwritten in layoutFrame from the screen size, so this initial value only lasts until
     * construction finishes.
     */
    private int strokeWidth = 10;
    private Paint paint;
    private Bitmap cornerLu;
    private Bitmap cornerRu;
    private Bitmap cornerLd;
    private Bitmap cornerRd;
    /**
     * ARGB mask color; the styled constructors replace it with the first attribute of
     * R.styleable.scan, falling back to this same value.
     */
    private int shadowColor = 0x96000000;
    private int screenWidth;
    private int screenHeight;
    private boolean scanSuccess = false;
    /**
     * Gates the edge lines and the success border in draw(); setScanType clears it.
     */
    private boolean finderActive;
    private int lineColor = 0xFF00AAEF;
    /**
     * Per-edge flags read by drawScanLines; drawSuccessLines clears all four.
     */
    private boolean rightLineVisible;
    private boolean leftLineVisible;
    private boolean topLineVisible;
    private boolean bottomLineVisible;

    /**
     * Rectangle actually drawn; draw() overwrites it from the source fields before every paint.
     */
    private int frameLeft;
    private int frameRight;
    private int frameTop;
    private int frameBottom;
    /**
     * Pending rectangle set by setScanRect or setScanType, copied into the frame fields at draw
     * time.
     */
    private int sourceLeft;
    private int sourceTop;
    private int sourceRight;
    private int sourceBottom;
    /**
     * Default centred box computed once in layoutFrame from the screen size and boxHalfSize.
     */
    private int boxLeft;
    private int boxTop;
    private int boxRight;
    private int boxBottom;
    /**
     * Half of strokeWidth, used to inset edge lines so a thick stroke stays inside the frame.
     */
    private int halfStroke;

    /**
     * half the side length of the scan box (dp, converted to px in layoutFrame)
     */
    private int boxHalfSize = 118;

    private int boxMargin = 20;

    public ScaleFinderView(Context context) {
        super(context);
        loadCornerBitmaps(context);
        readScreenSize(context);
        initPaint();
        // layoutFrame must follow readScreenSize because it centres the box on screenWidth and
        // screenHeight, which are still zero before that call.
        layoutFrame(context);
    }

    public ScaleFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray aArray = context.obtainStyledAttributes(attrs, R.styleable.scan);
        // Index 0 is the first attribute of R.styleable.scan; when it is absent the default mask
        // color is kept.
        shadowColor = aArray.getColor(0, 0x96000000);
        aArray.recycle();
        loadCornerBitmaps(context);
        readScreenSize(context);
        initPaint();
        layoutFrame(context);
    }

    public ScaleFinderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray aArray = context.obtainStyledAttributes(attrs, R.styleable.scan);
        shadowColor = aArray.getColor(0, 0x96000000);
        aArray.recycle();
        loadCornerBitmaps(context);
        readScreenSize(context);
        initPaint();
        layoutFrame(context);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * @param fill
     *            to make the picture color
     */
    private Bitmap recolorBitmap(Bitmap image, int fill) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        int k = 0;
        int temp;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                temp = image.getPixel(j, i);
                pixels[k++] = temp != 0 ? fill : temp;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Sets up default geometry: hides the view, converts boxHalfSize and boxMargin from dp to px,
     * centres the default box on the screen and derives the stroke width from the screen shape.
     */
    private void layoutFrame(Context context) {
        setVisibility(View.INVISIBLE);
        // draw() replaces these with the source values, so this centre point only matters before
        // the first draw.
        frameRight = frameLeft = screenWidth / 2;
        frameBottom = frameTop = screenHeight / 2;
        // boxHalfSize is converted in place, so layoutFrame must run only once per instance; a
        // second call would scale it by the density again. Example: 118 dp at density 3 becomes
        // 354 px.
        boxHalfSize = dpToPx(context, boxHalfSize);
        boxMargin = dpToPx(context, boxMargin);
        boxLeft = screenWidth / 2 - boxHalfSize;
        boxTop = screenHeight / 2 - boxHalfSize;
        boxRight = screenWidth / 2 + boxHalfSize;
        boxBottom = screenHeight / 2 + boxHalfSize;

        // Example: a 1080x1920 portrait screen has ratio 0.5625, below 0.75, so screenRectWidth =
        // 1080*4/3 = 1440; a 1920x1080 landscape screen takes the other branch and gets 1920*3/4 =
        // 1440 too. Then frameRectWidth = 1440/480*420 = 1260, strokeWidth = 12 and halfStroke =
        // 6.
        float ratio = (float) (screenWidth) / (float) (screenHeight);
        float screenRectWidth;
        if (ratio >= 0.75) {
            screenRectWidth = screenWidth * 3 / 4f;
        } else {
            screenRectWidth = screenWidth * 4 / 3f;
        }

        int frameRectWidth = (int) (screenRectWidth / 480f * 420f);
        // Integer division truncates, so a frame narrower than 100 px gives strokeWidth 0, which
        // Paint draws as a hairline.
        strokeWidth = frameRectWidth / (10 * 10);

        halfStroke = strokeWidth / 2;
    }

    /**
     * Left and top corners sit on the frame edges; right and bottom corners are shifted back by
     * their own width or height so they end exactly at frameRight and frameBottom.
     */
    private void drawCorners(Canvas canvas) {
        // The shared paint still carries the translucent shadow alpha set by drawMask on the
        // previous draw, so alpha is reset to opaque before the bitmaps are drawn.
        paint.setAlpha(0xFF);
        canvas.drawBitmap(cornerLu, frameLeft, frameTop, paint);
        canvas.drawBitmap(cornerRu, frameRight - cornerRu.getWidth(), frameTop, paint);
        canvas.drawBitmap(cornerLd, frameLeft, frameBottom - cornerLd.getHeight(), paint);
        canvas.drawBitmap(cornerRd, frameRight - cornerRd.getWidth(),
            frameBottom - cornerRd.getHeight(), paint);
    }

    /**
     * Uses the full size of the default display rather than this view's measured size, so the
     * default box can be computed in the constructor before layout.
     */
    private void readScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    /**
     * The four rectangles tile the view minus the frame: full-width bands above and below, and
     * side bands only between frameTop and frameBottom, so no area is shaded twice and the
     * translucent color stays even.
     */
    private void drawMask(Canvas canvas) {
        paint.setColor(shadowColor);
        // top
        canvas.drawRect(0, 0, getWidth(), frameTop, paint);
        // left
        canvas.drawRect(0, frameTop, frameLeft, frameBottom, paint);
        // right
        canvas.drawRect(frameRight, frameTop, getWidth(), frameBottom, paint);
        // bottom
        canvas.drawRect(0, frameBottom, getWidth(), getHeight(), paint);
    }

    private void loadCornerBitmaps(Context context) {
        Resources res = context.getResources();
        cornerLu = BitmapFactory.decodeResource(res, R.drawable.scan_aimingbox_lu);
        cornerRu = BitmapFactory.decodeResource(res, R.drawable.scan_aimingbox_ru);
        cornerLd = BitmapFactory.decodeResource(res, R.drawable.scan_aimingbox_ld);
        cornerRd = BitmapFactory.decodeResource(res, R.drawable.scan_aimingbox_rd);
    }

    /**
     * Each enabled edge is drawn as a line inset by halfStroke, so the full stroke lies inside the
     * frame.
     */
    private void drawScanLines(Canvas canvas) {
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);
        if (rightLineVisible) {
            canvas.drawLine(frameRight - halfStroke, frameTop, frameRight - halfStroke, frameBottom,
                paint);
        }

        if (leftLineVisible) {
            canvas.drawLine(frameLeft + halfStroke, frameTop, frameLeft + halfStroke, frameBottom,
                paint);
        }

        if (bottomLineVisible) {
            canvas.drawLine(frameLeft, frameBottom - halfStroke, frameRight,
                frameBottom - halfStroke, paint);
        }

        if (topLineVisible) {
            canvas
                .drawLine(frameLeft, frameTop + halfStroke, frameRight, frameTop + halfStroke, paint);
        }
    }

    /**
     * draws a green border around the frame once decoding succeeded
     */
    private void drawSuccessLines(Canvas canvas) {
        if (scanSuccess) {
            // Edge lines are switched off because drawScanLines runs right after this in draw()
            // and would otherwise paint over the green border.
            leftLineVisible = topLineVisible = bottomLineVisible = rightLineVisible = false;
            paint.setColor(Color.GREEN);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawLine(frameLeft, frameTop, frameRight, frameTop, paint);
            canvas.drawLine(frameLeft, frameBottom, frameRight, frameBottom, paint);
            canvas.drawLine(frameLeft, frameTop, frameLeft, frameBottom, paint);
            canvas.drawLine(frameRight, frameTop, frameRight, frameBottom, paint);
            // Cleared after one paint, so the green border shows only on the first draw after
            // scanSuccess is set.
            scanSuccess = false;
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; for example, 20 dp at density
     * 2.625 is 52.5, which becomes 53.
     */
    public int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Only the pending rectangle changes here; the visible frame moves at the next draw, which
     * invalidate() schedules.
     */
    public void setScanRect(int left, int top, int right, int bottom) {
        sourceLeft = left;
        sourceRight = right;
        sourceTop = top;
        sourceBottom = bottom;

        invalidate();
        setVisibility(View.VISIBLE);
    }

    /**
     * The source rectangle is copied first so every helper in this pass sees one consistent frame.
     * Corners and mask are always drawn, while lines and the success border depend on
     * finderActive.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        frameLeft = sourceLeft;
        frameRight = sourceRight;
        frameTop = sourceTop;
        frameBottom = sourceBottom;
        drawCorners(canvas);
        drawMask(canvas);
        if (finderActive) {
            drawSuccessLines(canvas);
            drawScanLines(canvas);
        }
    }

    /**
     * @param color
     *            Angle related color
     */
    public void setAngleColor(int color) {
        // Each corner is replaced by a recolored copy; nothing here invalidates the view, so the
        // new color appears at the next draw. Repeated calls recolor the previous copies, which
        // works because zero pixels stay zero.
        cornerLu = recolorBitmap(cornerLu, color);
        cornerRu = recolorBitmap(cornerRu, color);
        cornerLd = recolorBitmap(cornerLd, color);
        cornerRd = recolorBitmap(cornerRd, color);
    }

    /**
     * For SCAN_MA, line drawing is switched off and the default centred box becomes the pending
     * rectangle; like setAngleColor, this does not invalidate the view.
     */
    public void setScanType(ScanType scanType) {
        switch (scanType) {
            case SCAN_MA:
                finderActive = false;
                sourceLeft = boxLeft;
                sourceRight = boxRight;
                sourceTop = boxTop;
                sourceBottom = boxBottom;
                break;
        }
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
    }
}
