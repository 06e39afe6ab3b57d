package qq.back.change;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * InterFace to set/control the scratch view through out the application
 */
public interface IWScratchView {

	/**
	 * Set a drawable to be used as the scratch-card
	 * 
	 * @param d
	 */
	void setScratchDrawable(Drawable d);

	/**
	 * Set a bitmap to be used as the scratch-card
	 * 
	 * @param b
	 */
	void setScratchBitmap(Bitmap b);

	/**
	 * Set the colour of the scratch overlay
	 * 
	 * @param scratchRgbColour
	 */
	void setOverlayColor(int scratchRgbColour);

	/**
	 * Enable anti alias
	 * 
	 * @param antiAlias
	 */
	void setAntiAlias(boolean antiAlias);

	/**
	 * Set scratch size width in pixels.
	 * 
	 * @param strokeWidth
	 */
	void setRevealSize(int strokeWidth);

	/**
	 * Reset scratch view
	 */
	void resetView();

	/**
	 * Set scratchable or not
	 * 
	 * @param isScratchable
	 */
	void setScratchable(boolean isScratchable);

	/**
	 * Check if scratchable or not
	 */
	boolean isScratchable();

	/**
	 * Get approximate scratched percent.
	 */
	float getScratchedRatio();

	/**
	 * Get approximate scratched percent, sampling every given number of pixels.
	 * 
	 * @param pixelStep
	 */
	float getScratchedRatio(int pixelStep);

	/**
	 * Set scrach Callback
	 * 
	 * @param onScratchCallback
	 */
	void setOnScratchCallback(WScratchView.OnScratchCallback onScratchCallback);

}
