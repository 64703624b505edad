/*
 * Loads profile pictures for accounts, identified by a numeric id, into ImageViews with Volley.
 * The public requestImageByIggId first shows a default bitmap with an optional week tournament
 * trinket. It then either reuses a photo URL remembered for the id, or fetches the profile JSON
 * and reads its photo URL. The image itself comes through an ImageLoader backed by an in-memory
 * LRU cache. Listeners apply a result only while the view's tag still equals their id, which keeps
 * reused views from showing stale pictures. clear cancels pending work and forgets the remembered
 * URLs.
 */
package com.syvitia.pokerdeluxe.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IggProfileRequestMgr
{
    /**
     * One queue serves both the profile JSON requests and the ImageLoader.
     */
    RequestQueue mQueue;
    private final BitmapCache bitmapCache;
    private ImageLoader mImageLoader;

    private final Bitmap mDefaultBitmap;

    private static IggProfileRequestMgr mInstance;
    /**
     * URLs currently requested; profile lookups check it to skip duplicates, and cancelAllRequest
     * walks it.
     */
    private List<String> mTags = new ArrayList<>();
    /**
     * Image requests whose bitmap was not ready immediately; entries are dropped when BitmapCache
     * stores their URL, or when clear runs.
     */
    private List<ImageContainer> mImageContainerList = new ArrayList<ImageContainer>();
    
    /**
     * Photo URLs recorded from successful image loads, so later requests for the same id skip the
     * profile lookup.
     */
    private Map<Long, String> iggidProfileUrlMap = new HashMap<Long, String>();
    
    /**
     * Only the first URL recorded for an id is kept.
     */
    private void onDownloadProfileSuccess(long iggId, String url) {
    	if (!iggidProfileUrlMap.keySet().contains(iggId)) {
    		iggidProfileUrlMap.put(iggId, url);
    	}
    }

	private IggProfileRequestMgr(Context context) {
        mQueue = Volley.newRequestQueue(context);
        bitmapCache = new BitmapCache();
        mImageLoader = new ImageLoader(mQueue, bitmapCache);
        mDefaultBitmap = BitmapUtil.getDefaultRoundedCornerBitmapWithRoundedBackground(VendorUserAccountsMgr.ICON_IGG);
    }

    /**
     * Created lazily with the application context on the first call.
     */
    public static IggProfileRequestMgr getInstance() {
        if (mInstance == null)
        {
        	mInstance = new IggProfileRequestMgr(MyApplication.getInstance().getApplicationContext());
        }
        return mInstance;
    }
    
    /**
     * URLs that VendorUserAccountsMgr.isDefalut accepts are wrapped around mDefaultBitmap without
     * any network request. Other URLs go through ImageLoader.get, which serves them from
     * BitmapCache or queues a request. A container that already holds a bitmap is reported at once
     * with isImmediate true.
     */
    private void requestImage(String url, final ImageLoader.ImageListener listener) {
    	ImageContainer imageContainer = null;
        if(VendorUserAccountsMgr.isDefalut(url)) {
        	imageContainer = mImageLoader.new ImageContainer(mDefaultBitmap, url, url, listener);
        }
        else {
        	DebugUtil.error("requestImage=%s", url);
        	addTag(url);
        	imageContainer = mImageLoader.get(url, listener);
        }
        if(imageContainer.getBitmap() == null){
        	mImageContainerList.add(imageContainer);
        }
        else {
        	listener.onResponse(imageContainer, true);
        }
    }

	/** 默认头像叠加周赛徽章 */
	private Bitmap getDefaultBitmapWithWeekTournamentTrinket(int weekTournamentTrinket) {
		// Zero or negative values mean no trinket, and any failure while composing also falls back
		// to the plain default.
		if (weekTournamentTrinket <= 0) {
			return mDefaultBitmap;
		}
		try {
			return HandlerWeekTournament.getInstance().weekTournamentSynthesizingBitmap(mDefaultBitmap, weekTournamentTrinket);
		} catch (Exception | OutOfMemoryError e) {// 捕捉OOM异常
			return mDefaultBitmap;
		}
	}
    
	public void requestImageByIggId(final long iggid, int weekTournamentTrinket, final ImageView imageview) {
		// The account's own id uses the local portrait and stores the id as the tag, so it makes
		// no request.
		if (iggid == RoleMainPlayer.getInstance().getIggId()) {
			imageview.setTag(iggid);
			imageview.setImageBitmap(RoleMainPlayer.getInstance().getVendorPortraitWithFrame());
			return;
		}
		// The trinket is stored under R.id.icon so the listener can read it when the image
		// arrives. The plain tag is set to the id by getDefaultImageListener before any request
		// starts.
		imageview.setTag(R.id.icon, weekTournamentTrinket);
		imageview.setImageBitmap(getDefaultBitmapWithWeekTournamentTrinket(weekTournamentTrinket));
		final ImageLoader.ImageListener imageListener = IggProfileRequestMgr.getDefaultImageListener(iggid, imageview, mDefaultBitmap);

		// 先查看map里有没有
		if (iggidProfileUrlMap.containsKey(iggid)) {
			final String vendorPhoto = iggidProfileUrlMap.get(iggid);
			// A null or empty remembered URL falls through to the profile lookup.
			if (vendorPhoto != null && vendorPhoto.length() > 0) {
				requestImage(vendorPhoto, imageListener);
				return;
			}
		}

		// Non-positive ids have no profile to look up, so the view keeps the default set above.
		if (iggid <= 0) {
			return;
		}
		requestImageByIggId(iggid, imageListener);
	}
    
	/** 已知iggid，请求外网头像 */
	private void requestImageByIggId(final long iggid, final ImageLoader.ImageListener listener) {
		// The profile URL comes from the id and also serves as the in-flight key in mTags.
		final String url = Config.getThirdPartyFullname(String.valueOf(iggid));
		if (isContainTag(url)) {
			DebugUtil.error("%s is downloading", url);
		} else {
			addTag(url);
			get(url, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					// The key is removed before parsing, so a later call for this id can look it
					// up again even if parsing fails.
					removeTag(url);
					try {
						// The expected shape is result → "0" → m_photo; a missing key throws
						// JSONException, which is caught, and the view keeps the default.
						JSONObject resultList = response.getJSONObject("result");
						JSONObject result = resultList.getJSONObject("0");
						String vendorPhoto = null;
						if (!result.isNull("m_photo")) {
							vendorPhoto = result.getString("m_photo").replace("http:", "https:");// 使用https协议的url
						}
						if (!VendorUserAccountsMgr.isDefalut(vendorPhoto)) {// 判断非默认头像才请求
							// A URL without an https scheme, such as one starting with "//", gets
							// "https:" prepended.
							if(!vendorPhoto.startsWith("https")) {
								vendorPhoto = "https:" + vendorPhoto;
							}
							requestImage(vendorPhoto, listener);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
		}
	}
    
    private boolean isContainTag(String tag) {
    	return mTags.contains(tag);
    }
    
    private void get(String url, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
    	JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, url, (JSONObject) null, responseListener,
				errorListener);
				
		mQueue.add(jsonObjectRequest);
    }
    
    private void addTag(String tag) {
    	if (!mTags.contains(tag)) {
    		mTags.add(tag);
    	}
    }
    
    private void removeTag(String tag) {
    	mTags.remove(tag);
    }

    /**
     * Cancels by each recorded URL and by each pending container, then clears Volley's request
     * cache; the in-memory BitmapCache is left untouched.
     */
    private void cancelAllRequest() {
    	for (String url : mTags) {
    		DebugUtil.error("Cancel request %s", url);
			mQueue.cancelAll(url);
		}
    	for (ImageContainer imageContainer : mImageContainerList) {
        	DebugUtil.error("Cancel request %s", imageContainer.getRequestUrl());
			imageContainer.cancelRequest();
		}
        mQueue.getCache().clear();
    }
    
    public void clear() {
    	cancelAllRequest();
    	mTags.clear();
    	mImageContainerList.clear();
    	iggidProfileUrlMap.clear();
    }
    
    /**
     * ImageLoader passes its cache key to putBitmap, and Volley builds that key by putting size
     * information in front of the URL, so matching uses a suffix. Only the first match is removed;
     * when no entry matches, index equals the size and nothing is removed.
     */
    private void removeImageContainer(String url){
    	synchronized (mImageContainerList) {
    		int index = 0;
    		for(ImageContainer imageContainer : mImageContainerList){
    			if(url.endsWith(imageContainer.getRequestUrl())){
    				break;
    			}
    			index++;
    		}
    		if(index < mImageContainerList.size()){
    			mImageContainerList.remove(index);
    		}
		}
    }
    
    /**
     * Binds the listener to one id and view, and tags the view with the id before returning so
     * that older listeners for the same view stop matching.
     */
    private static ImageListener getDefaultImageListener(final long iggid, final ImageView view, final Bitmap defaultBitmap) {
    	MyImageListener imageListener = new MyImageListener() {
			
			@Override
			public long getIggid() {
				return iggid;
			}

			/** 存的是周赛徽章的类型*/
			private int getWeekTournamentTrinket() {
 				return (int) view.getTag(R.id.icon);
 			}
			
			@Override
			public void setImageViewTag() {
				view.setTag(getIggid());
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				if(defaultBitmap != null){
					Bitmap bitmap = IggProfileRequestMgr.getInstance().getDefaultBitmapWithWeekTournamentTrinket(getWeekTournamentTrinket());
					view.setImageBitmap(bitmap);

				}
			}
			
			@Override
			public void onResponse(ImageContainer container, boolean isImmediate) {
				// On success the URL is recorded for the id. The bitmap is applied only while the
				// view tag still equals this id. If rounding fails the default is shown, and if
				// only trinket composition fails the rounded bitmap is shown.
				if(container.getBitmap() != null){
					if (mInstance != null) {
						mInstance.onDownloadProfileSuccess(getIggid(), container.getRequestUrl());
					}
					// The tag must be a Long, set either by setImageViewTag or by the own-account
					// shortcut.
					long tagIggid = (long)view.getTag();
					DebugUtil.error("iggid=%d,tagIggid=%s", getIggid(), view.getTag());
					if(tagIggid == getIggid()){
						Bitmap bitmap = defaultBitmap;
						try {
							bitmap = BitmapUtil.getDefaultRoundedCornerBitmapWithRoundedBackground(container.getBitmap());
							bitmap = HandlerWeekTournament.getInstance().weekTournamentSynthesizingBitmap(bitmap, getWeekTournamentTrinket());
						} catch (Exception | OutOfMemoryError e) {// 捕捉OOM异常
						}
						view.setImageBitmap(bitmap);
					}
				}
				else if(defaultBitmap != null){
					Bitmap bitmap = IggProfileRequestMgr.getInstance().getDefaultBitmapWithWeekTournamentTrinket(getWeekTournamentTrinket());
					view.setImageBitmap(bitmap);
				}
			}
		};
		
		imageListener.setImageViewTag();
		return imageListener;
	}
    
    private class BitmapCache implements ImageCache
    {
    	private LruCache<String, Bitmap> mCache;
    
    	public BitmapCache()
    	{
    		// The limit is counted in bytes because sizeOf returns rowBytes × height. A 200×200
    		// ARGB_8888 bitmap takes 160000 bytes, so about 65 of them fit in 10485760.
    		int maxSize = 10 * 1024 * 1024; //10M
    		mCache = new LruCache<String, Bitmap>(maxSize)
    		{
    			@Override
    			protected int sizeOf(String key, Bitmap bitmap)
    			{
    				return bitmap.getRowBytes() * bitmap.getHeight();
    			}// end sizeOf()
    		}; // end new LruCache

    	}// end BitmapCache

    	@Override
    	public Bitmap getBitmap(String url)
    	{
    		return mCache.get(url);
    	}
    
    	@Override
    	public void putBitmap(String url, Bitmap bitmap)
    	{
    		// Storing a bitmap also removes the pending container for that URL.
    		mCache.put(url, bitmap);
    		removeImageContainer(url);
    	}// end putBitmap
    
    }// end BitmapCache
    
    /**
     * Adds the bound id and a tagging hook to Volley's listener, so a response can be checked
     * against the view's current tag.
     */
    public interface MyImageListener extends ImageListener {
    	long getIggid();
    	void setImageViewTag();
    }
}
