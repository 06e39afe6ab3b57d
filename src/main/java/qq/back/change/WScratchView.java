/*
 * Keeps an off-screen ARGB bitmap the size of the view and draws it over the view's background.
 * resetView fills that bitmap with the scratch drawable or, when there is none, with the overlay
 * colour. Touch strokes are drawn into the bitmap with a CLEAR paint, so scratched pixels become
 * fully transparent. When the finger lifts, the callback receives getScratchedRatio, the share of
 * sampled pixels whose alpha is zero. The bitmap exists only after onSizeChanged reports a
 * positive width and height; until then touches fall through to View and the ratio is 0.
 */
package qq.back.change;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Scratch-card view: an overlay (a drawable, a bitmap or a plain colour) covers the view, and a
 * finger dragged over it clears the overlay so that what lies behind the view shows through.
 */
public class WScratchView extends View implements IWScratchView {

	/**
	 * Used when the overlayColor attribute is absent.
	 */
	private static final int DEFAULT_COLOR = 0xFF808080;
	/**
	 * Stroke width in pixels used when revealSize is absent; the attribute itself is read as a
	 * dimension rounded to whole pixels.
	 */
	private static final int DEFAULT_REVEAL_SIZE = 30;

	private int mOverlayColor;
	/**
	 * When non-null it takes precedence over mOverlayColor in resetView.
	 */
	private Drawable mScratchDrawable;
	private boolean mIsScratchable;
	private OnScratchCallback mOnScratchCallback;

	/**
	 * The CLEAR xfermode makes every pixel the stroke covers transparent whatever the paint
	 * colour, and round caps and joins keep stroke ends and corners smooth.
	 */
	private final Paint mErasePaint = new Paint();
	private Bitmap mOverlayBitmap;
	private Canvas mOverlayCanvas;
	/**
	 * Previous touch point; each move or up event erases a line from here to the new point.
	 */
	private float mLastX, mLastY;

	/**
	 * Told after each touch that scratches
	 */
	public interface OnScratchCallback {
		void onScratch(float percentage);
	}

	public WScratchView(Context context) {
		this(context, null);
	}

	public WScratchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mErasePaint.setStyle(Paint.Style.STROKE);
		mErasePaint.setStrokeCap(Paint.Cap.ROUND);
		mErasePaint.setStrokeJoin(Paint.Join.ROUND);

		// Attributes are read only once, here; the setters change the same state later, and
		// recycle releases the TypedArray.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WScratchView);
		mOverlayColor = a.getColor(R.styleable.WScratchView_overlayColor, DEFAULT_COLOR);
		mErasePaint.setStrokeWidth(a.getDimensionPixelSize(R.styleable.WScratchView_revealSize, DEFAULT_REVEAL_SIZE));
		mErasePaint.setAntiAlias(a.getBoolean(R.styleable.WScratchView_antiAlias, false));
		mIsScratchable = a.getBoolean(R.styleable.WScratchView_scratchable, true);
		mScratchDrawable = a.getDrawable(R.styleable.WScratchView_scratchDrawable);
		a.recycle();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Bitmap.createBitmap rejects zero sizes, so a zero-sized view holds no overlay; any new
		// size starts a fresh, unscratched overlay and loses earlier scratches.
		if (w > 0 && h > 0) {
			mOverlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mOverlayCanvas = new Canvas(mOverlayBitmap);
		} else {
			mOverlayBitmap = null;
			mOverlayCanvas = null;
		}
		resetView();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mOverlayBitmap != null) {
			canvas.drawBitmap(mOverlayBitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With scratching off, or before layout has created the canvas, View's default touch
		// handling applies and nothing is erased.
		if (!mIsScratchable || mOverlayCanvas == null) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Up also erases the last segment, so the final finger position is cleared too.
			mOverlayCanvas.drawLine(mLastX, mLastY, x, y, mErasePaint);
			mLastX = x;
			mLastY = y;
			invalidate();
			// The callback fires only on up, so it is told once per stroke, and the ratio it gets
			// comes from a full scan of every pixel.
			if (event.getActionMasked() == MotionEvent.ACTION_UP && mOnScratchCallback != null) {
				mOnScratchCallback.onScratch(getScratchedRatio());
			}
			break;
		default:
			break;
		}
		// Returning true claims the gesture, so later move and up events come to this view.
		return true;
	}

	@Override
	public void setScratchDrawable(Drawable d) {
		mScratchDrawable = d;
		// Repaints the whole overlay, which discards any scratches made so far.
		resetView();
	}

	@Override
	public void setScratchBitmap(Bitmap b) {
		// resetView's setBounds stretches the bitmap to the view's size; for example, a 2x2 bitmap
		// fills a 100x100 view.
		setScratchDrawable(new BitmapDrawable(getResources(), b));
	}

	@Override
	public void setOverlayColor(int scratchRgbColour) {
		mOverlayColor = scratchRgbColour;
		resetView();
	}

	@Override
	public void setAntiAlias(boolean antiAlias) {
		mErasePaint.setAntiAlias(antiAlias);
	}

	@Override
	public void setRevealSize(int strokeWidth) {
		// Only strokes drawn after this call use the new width.
		mErasePaint.setStrokeWidth(strokeWidth);
	}

	@Override
	public void resetView() {
		if (mOverlayCanvas != null) {
			// Clearing first means transparent parts of a drawable stay transparent, so
			// getScratchedRatio counts them as scratched.
			mOverlayBitmap.eraseColor(Color.TRANSPARENT);
			if (mScratchDrawable != null) {
				mScratchDrawable.setBounds(0, 0, mOverlayBitmap.getWidth(), mOverlayBitmap.getHeight());
				mScratchDrawable.draw(mOverlayCanvas);
			} else {
				mOverlayCanvas.drawColor(mOverlayColor);
			}
		}
		invalidate();
	}

	@Override
	public void setScratchable(boolean isScratchable) {
		mIsScratchable = isScratchable;
	}

	@Override
	public boolean isScratchable() {
		return mIsScratchable;
	}

	@Override
	public float getScratchedRatio() {
		return getScratchedRatio(1);
	}

	@Override
	public float getScratchedRatio(int pixelStep) {
		// Before layout there is no bitmap, which counts as nothing scratched.
		if (mOverlayBitmap == null) {
			return 0;
		}
		int width = mOverlayBitmap.getWidth();
		int height = mOverlayBitmap.getHeight();
		int[] pixels = new int[width * height];
		mOverlayBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int total = 0;
		int cleared = 0;
		// Samples a grid every pixelStep pixels in both directions, so pixelStep must be positive;
		// for example, step 2 on 100x100 checks 50x50 = 2500 pixels.
		for (int y = 0; y < height; y += pixelStep) {
			for (int x = 0; x < width; x += pixelStep) {
				total++;
				// Only fully transparent pixels count; anti-aliased stroke edges with partial
				// alpha do not.
				if (Color.alpha(pixels[y * width + x]) == 0) {
					cleared++;
				}
			}
		}
		// For example, 1200 cleared out of 10000 sampled gives 0.12.
		return (float) cleared / total;
	}

	@Override
	public void setOnScratchCallback(OnScratchCallback onScratchCallback) {
		mOnScratchCallback = onScratchCallback;
	}
}
