/*
 * Shared entry point for cross-promotion. Callers run init, then setInfo, then queryIggRecommend.
 * The query builds a URL from the client ids and MD5-hashed device identifiers, fetches it through
 * NetTool, and stores the parsed ResponseIgg in response. It then reports to the listener: an
 * error, a target already installed, a banner fetched through Caches, or the bare URLs.
 * onIggRecommend later opens the stored click URL in ActivityWeb. queryBzbRecommend fetches one
 * banner for each given entry without contacting the server.
 */
package com.syvitia.invitegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.util.DeviceUtil;
import com.syvitia.pokerdeluxe.util.NetTool;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendManager {
    public static final String BZB_RECOMMEND_UNREWARD = "bzb_recommend_unreward";
    private Context mContext;
    private OnIggRecommendListener mListener;
    private ResponseIgg response;
    private static RecommendManager instance = new RecommendManager();
    /**
     * Six %s slots filled in order: game id, user id, the hashes of the MAC address, IMEI and
     * Android ID, and the action; the template is appended to Config.getBaseUrl().
     */
    private static String URL = "app-install/client-api.php?gid=%s&uid=%s&platform=android&pcfm=%s&pcfi=%s&apc=%s&action=%s";
    private Platform mPlatform = Platform.GOOGLE_PLAY;
    private int mScreenOrientation = 0;
    /**
     * Only GOOGLE_PLAY and AMAZON have entries, so getPlatformUrl returns null when the platform
     * is IOS.
     */
    private Map<Platform, String> platformUrl = new HashMap<>();
    private ClientInfo info = null;

    public enum Platform {
        GOOGLE_PLAY,
        AMAZON,
        IOS
    }

    public RecommendManager() {
        this.platformUrl.put(Platform.GOOGLE_PLAY, "market://details");
        this.platformUrl.put(Platform.AMAZON, "amzn://apps");
    }

    public String getPlatformUrl() {
        return this.platformUrl.get(getPlatform());
    }

    public Platform getPlatform() {
        return this.mPlatform;
    }

    public void setPlatform(Platform mPlatform) {
        this.mPlatform = mPlatform;
    }

    public ClientInfo getInfo() {
        return this.info;
    }

    /**
     * Overwrites the caller's macAddress with one read through the context stored by init, so init
     * must come first.
     */
    public void setInfo(ClientInfo info) {
        if (info != null) {
            info.macAddress = DeviceUtil.getLocalMacAddress(this.mContext);
        }
        this.info = info;
    }

    /**
     * Keeps the application context rather than the one passed in, so the long-lived singleton
     * does not hold an Activity; Caches gets the same context for its file paths.
     */
    public void init(Context context) {
        this.mContext = context.getApplicationContext();
        Caches.getInstance().init(this.mContext);
    }

    public static RecommendManager getInstance() {
        if (instance == null) {
            instance = new RecommendManager();
        }
        return instance;
    }

    /**
     * Returns null for empty data or for any parse exception.
     */
    public static List<RecommendInfoBzb> parseBzbRecommendData(Context context, String data, byte[] finishId) {
        try {
            if (!TextUtils.isEmpty(data)) {
                ResponseBzb response = new ResponseBzb(data);
                return response.getRecommends();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Starts one banner download for each entry that has both an id and an image URL. Callbacks
     * may run on the calling thread for cached images or on a download thread otherwise.
     */
    public void queryBzbRecommend(List<RecommendInfoBzb> data, final OnBzbRecommendListener listener, int maxWidth, int maxHeight) {
        int len = data.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                final RecommendInfoBzb info = data.get(i);
                if (!info.hasError()) {
                    Caches.getInstance().downloadBanner(info.imgUrl, maxWidth, maxHeight, new Caches.DownloadBannerCallback() {
                        @Override
                        public void onError(String errorMsg) {
                            if (listener != null) {
                                listener.onImageDownloadFail(Byte.valueOf(info.id).byteValue(), errorMsg);
                            }
                        }

                        @Override
                        public void onDownload(Bitmap bitmap) {
                            if (listener != null) {
                                try {
                                    // Byte.valueOf fails for an id outside -128..127 or a
                                    // non-numeric id; in that case the image is not reported.
                                    listener.onImageDownloaded(Byte.valueOf(info.id).byteValue(), bitmap);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    public void queryIggRecommend(final OnIggRecommendListener listener, boolean needDownloadBanner, int maxWidth, int maxHeight) {
        if (this.mContext == null) {
            throw new RuntimeException("Recommend SDK is not init");
        }
        if (this.info == null) {
            throw new NullPointerException("Client info can't be null");
        }
        this.mListener = listener;
        // Each identifier gets the fixed salt appended before hashing; a null or empty identifier
        // is sent as an empty string.
        String mac = getEncryptionKey(this.info.getMacAddress(), "HASH_SALT_PLACEHOLDER");
        String imei = getEncryptionKey(this.info.getImei(), "HASH_SALT_PLACEHOLDER");
        String androidID = getEncryptionKey(this.info.getAndroidId(), "HASH_SALT_PLACEHOLDER");
        String action = String.format(Config.getBaseUrl() + URL, this.info.getGameId(), this.info.getIggId(), mac, imei, androidID, "fetch-promotion");
        try {
            String data = NetTool.executeHttpGet(action);
            // An empty reply ends the call without any listener callback.
            if (!TextUtils.isEmpty(data)) {
                this.response = new ResponseIgg(data);
                if (this.response.hasError() && listener != null) {
                    listener.onError(this.response.getMessage());
                    return;
                } else if (DeviceUtil.isAppInstalled(this.mContext, this.response.getResult().targetAppSign) && listener != null) {
                    listener.onRecommendAppExist(this.response.getResult().targetAppSign);
                    return;
                } else if (needDownloadBanner) {
                    // The callbacks read this.response when they fire, not when the download
                    // started, so a later query that replaces response changes what they report.
                    Caches.getInstance().downloadBanner(this.response.getResult().imgUrl, maxWidth, maxHeight, new Caches.DownloadBannerCallback() {
                        @Override
                        public void onError(String errorMsg) {
                            if (listener != null && RecommendManager.this.response != null && RecommendManager.this.response.getResult() != null) {
                                listener.onImageDownloadFail(errorMsg, RecommendManager.this.response.getResult().title, RecommendManager.this.response.getResult().content);
                            }
                        }

                        @Override
                        public void onDownload(Bitmap bitmap) {
                            if (listener != null) {
                                listener.onImageDownloaded(bitmap, RecommendManager.this.response.getResult().clickUrl);
                            }
                        }
                    });
                } else if (listener != null) {
                    listener.onPrepare(this.response.getResult().imgUrl, this.response.getResult().clickUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }

    public void onClose() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    /**
     * Appends prefix to the input and hashes the result; for example "abc" with prefix "X" becomes
     * the 32-character lowercase hex MD5 of "abcX".
     */
    public static String getEncryptionKey(String imeil, String prefix) {
        if (imeil == null || imeil.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(imeil);
        sb.append(prefix);
        return MD5(sb.toString());
    }

    /**
     * Hex-encodes the digest with two characters per byte, high nibble first; the bytes come from
     * the platform default charset, and any failure returns null.
     */
    public static final String MD5(String s) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] btInput = s.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (byte b : md) {
                // The & 15 masks drop sign extension: byte -1 gives (b >>> 4) & 15 = 15 and b & 15
                // = 15, so it encodes as "ff".
                str[k++] = hexDigits[(b >>> 4) & 15];
                str[k++] = hexDigits[b & 15];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Works only after a query has stored a response that has a result; otherwise it silently does
     * nothing.
     */
    public void onIggRecommend(Activity context) {
        ResponseIgg responseIgg;
        if (context == null || (responseIgg = this.response) == null || responseIgg.getResult() == null) {
            return;
        }
        onRecommend(context, this.response.getResult().clickUrl);
    }

    /**
     * Opens ActivityWeb with the link in the "url" extra, started from the given Activity.
     */
    public void onRecommend(Activity context, String url) {
        Intent intent = new Intent(context, ActivityWeb.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Drops the context, listener and client info and discards the singleton, so the next
     * getInstance builds a fresh manager that needs init and setInfo again.
     */
    public void clear() {
        this.mListener = null;
        this.mContext = null;
        this.info = null;
        instance = null;
    }

    public int getScreenOrientation() {
        return this.mScreenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.mScreenOrientation = screenOrientation;
    }
}
