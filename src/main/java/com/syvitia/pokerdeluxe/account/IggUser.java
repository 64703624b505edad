/*
 * Holds a user's display name and portrait bitmap as returned by getIggUserByIggid.
 */
package com.syvitia.pokerdeluxe.account;

import android.graphics.Bitmap;

public class IggUser {
	public String fullname;
	public Bitmap bmp;
}
