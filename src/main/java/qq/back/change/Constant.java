/*
 * Ad unit ID strings kept public, static and non-final, so any code can reassign them.
 */
package qq.back.change;

public class Constant {

	public static String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static String BANNER_AD_PUB_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
}
