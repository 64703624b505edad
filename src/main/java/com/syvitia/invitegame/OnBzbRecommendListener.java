/*
 * Receives queryBzbRecommend's banner result for each item, keyed by the item id parsed as a byte.
 */
package com.syvitia.invitegame;

import android.graphics.Bitmap;

public interface OnBzbRecommendListener {
    void onImageDownloadFail(byte id, String errorMsg);

    void onImageDownloaded(byte id, Bitmap bitmap);
}
