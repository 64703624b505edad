package com.syvitia.invitegame;

import android.graphics.Bitmap;

/**
 * Callbacks for one recommendation query. Image callbacks may arrive on a background thread.
 */
public interface OnIggRecommendListener {
    void onError(String str);

    void onImageDownloadFail(String str, String str2, String str3);

    void onImageDownloaded(Bitmap bitmap, String str);

    void onPrepare(String str, String str2);

    void onRecommendAppExist(String str);
}
