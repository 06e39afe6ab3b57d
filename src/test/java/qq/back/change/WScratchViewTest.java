/*
 * Robolectric tests with native graphics that build a WScratchView directly, with a red overlay
 * and a 10-pixel reveal size, then lay it out at 100x100 and drive it with synthetic touch events.
 * drag sends down, move and up events along the horizontal middle. shownAt renders the view over
 * blue, so a cleared pixel reads as blue and an intact one as the overlay colour.
 */
package qq.back.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WScratchViewTest {

	private WScratchView view;

	@Before
	public void setUp() {
		// The view is not laid out yet, so no overlay bitmap exists and the setters only store
		// their values until layout calls onSizeChanged.
		view = new WScratchView(RuntimeEnvironment.getApplication());
		view.setOverlayColor(Color.RED);
		view.setRevealSize(10);
	}

	/** Drags a finger across the middle of the view, from left to right. */
	static void drag(WScratchView view) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		// All three events share downTime t, so together they form one gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, view.getWidth() / 2f, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, view.getWidth() - 5, y, 0));
	}

	/** What the view shows over a blue background, at (x, y). */
	static int shownAt(WScratchView view, int x, int y) {
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		canvas.drawColor(Color.BLUE);
		view.draw(canvas);
		return shot.getPixel(x, y);
	}

	@Test
	public void dragClearsPartOfOverlayAndTellsCallbackTheRatio() {
		// Before layout the ratio is 0 because there is no bitmap.
		assertEquals(0f, view.getScratchedRatio(), 0f);
		view.layout(0, 0, 100, 100);
		final float[] told = { -1 };
		view.setOnScratchCallback(new WScratchView.OnScratchCallback() {
			@Override
			public void onScratch(float percentage) {
				told[0] = percentage;
			}
		});

		drag(view);

		float ratio = view.getScratchedRatio();
		// A 10-pixel stroke from x=5 to x=95 with round caps clears roughly 900 to 1000 of the
		// 10000 pixels, about 0.1, hence these bounds.
		assertTrue("ratio " + ratio, ratio > 0.05f && ratio < 0.2f);
		assertEquals(ratio, told[0], 0f);
		// Sampling every second pixel should give nearly the same ratio as the full scan.
		assertEquals(ratio, view.getScratchedRatio(2), 0.02f);
		assertEquals(Color.BLUE, shownAt(view, 50, 50));
		// y=10 lies outside the 10-pixel band around y=50, so the overlay is still there.
		assertEquals(Color.RED, shownAt(view, 50, 10));
	}

	@Test
	public void notScratchableLeavesOverlayWhole() {
		view.layout(0, 0, 100, 100);
		view.setScratchable(false);

		drag(view);

		assertEquals(0f, view.getScratchedRatio(), 0f);
		assertEquals(Color.RED, shownAt(view, 50, 50));
	}

	@Test
	public void resetPutsOverlayBack() {
		view.layout(0, 0, 100, 100);
		drag(view);

		view.resetView();

		assertEquals(0f, view.getScratchedRatio(), 0f);
		assertEquals(Color.RED, shownAt(view, 50, 50));
	}

	@Test
	public void setBitmapIsWhatOverlayShows() {
		view.layout(0, 0, 100, 100);
		Bitmap card = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		card.eraseColor(Color.GREEN);

		view.setScratchBitmap(card);

		// The 2x2 bitmap is stretched over the whole view, so opposite corners both show it.
		assertEquals(Color.GREEN, shownAt(view, 10, 10));
		assertEquals(Color.GREEN, shownAt(view, 90, 90));
	}
}
