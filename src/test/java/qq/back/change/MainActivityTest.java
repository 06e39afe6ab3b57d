/*
 * Robolectric test with native graphics that starts MainActivity through setup, so the layout is
 * measured and laid out and the scratch view gets its overlay. It checks that the untouched view
 * shows opaque 0xFFC0C0C0 at its centre with nothing scratched, and that a drag then clears part
 * of it.
 */
package qq.back.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Test
	public void startShowsScratchViewCoveredByLayoutColour() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WScratchView view = activity.findViewById(R.id.scratch_view);

		assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
		assertEquals(0f, view.getScratchedRatio(), 0f);
		assertEquals(0xFFC0C0C0, WScratchViewTest.shownAt(view, view.getWidth() / 2, view.getHeight() / 2));

		WScratchViewTest.drag(view);

		assertTrue(view.getScratchedRatio() > 0f);
	}
}
