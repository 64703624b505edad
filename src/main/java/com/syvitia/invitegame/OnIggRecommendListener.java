/*
 * Receives queryIggRecommend's outcome: an error, a target app already installed, a banner result,
 * or the raw URLs when no download was requested.
 */
package com.syvitia.invitegame;

import android.graphics.Bitmap;

public interface OnIggRecommendListener {
    void onError(String errorMsg);

    void onImageDownloadFail(String errorMsg, String title, String content);

    void onImageDownloaded(Bitmap bitmap, String clickUrl);

    void onPrepare(String imgUrl, String clickUrl);

    void onRecommendAppExist(String targetAppSign);
}
