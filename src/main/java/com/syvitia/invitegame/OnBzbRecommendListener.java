package com.syvitia.invitegame;

import android.graphics.Bitmap;

public interface OnBzbRecommendListener {
    /**
     * The byte is the recommendation id narrowed to a byte.
     */
    void onImageDownloadFail(byte b, String str);

    void onImageDownloaded(byte b, Bitmap bitmap);
}
