/*
 * Callback pair keyed by a byte: success gets a string and a Bitmap, failure gets two strings.
 */
package com.syvitia.invitegame;

import android.graphics.Bitmap;

public interface OnNewBzbRecommendListener {
    void onImageDownloadFail(byte b, String str, String str2);

    void onImageDownloaded(byte b, String str, Bitmap bitmap);
}
