/*
 * Two static Bitmap fields shared across the process; both hold null until assigned.
 */
package qq.back.change;

import android.graphics.Bitmap;

public class CommanUtil {
	
	public static Bitmap img_cut = null;
	public static Bitmap bitErase;
}
