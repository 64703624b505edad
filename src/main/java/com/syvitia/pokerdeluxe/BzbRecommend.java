package com.syvitia.pokerdeluxe;

import android.graphics.Bitmap;

/**
 * One cross-promoted app as the home screen shows it; filled in by direct field assignment from a
 * RecommendInfoBzb, the icon arriving later.
 */
public class BzbRecommend {
	/**
	 * A byte, so only ids from -128 to 127 fit.
	 */
	public byte id;
	public String name;
	public String content;
	public String downloadUrl;
	public String packageName;
	public boolean isInstall;
	public boolean isReward;
	/**
	 * Null until the icon has been loaded.
	 */
	public Bitmap iconBitmap;
}
