/*
 * Stand-in for the modified Volley ImageLoader the app was built with: the served Volley's
 * ImageLoader lacks OnBitmapListener and the four-argument getImageListener. Written from the
 * app's calls; the network work is handed to the served Volley's RequestQueue and ImageRequest.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ImageLoader {

	/** A memory cache of bitmaps by key. */
	public interface ImageCache {
		Bitmap getBitmap(String url);

		void putBitmap(String url, Bitmap bitmap);
	}

	/**
	 * Told once at once (with the cached bitmap, or with none while loading), then once more when
	 * the load ends: with the bitmap, or through onErrorResponse.
	 */
	public interface ImageListener extends Response.ErrorListener {
		void onResponse(ImageContainer response, boolean isImmediate);
	}

	/** Receives a loaded bitmap. */
	public interface OnBitmapListener {
		void responseBitmap(Bitmap bitmap);
	}

	/** One answer to a get: its bitmap, if there is one yet. */
	public class ImageContainer {
		private final Bitmap mBitmap;

		ImageContainer(Bitmap bitmap) {
			mBitmap = bitmap;
		}

		public Bitmap getBitmap() {
			return mBitmap;
		}
	}

	private final RequestQueue mRequestQueue;
	private final ImageCache mCache;

	public ImageLoader(RequestQueue queue, ImageCache imageCache) {
		mRequestQueue = queue;
		mCache = imageCache;
	}

	/**
	 * Shows the default picture while loading and the error picture on failure (0: none), and
	 * hands a loaded bitmap to bitmapListener.
	 */
	public static ImageListener getImageListener(final ImageView view, final int defaultImageResId,
			final int errorImageResId, final OnBitmapListener bitmapListener) {
		return new ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}
			}

			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					if (bitmapListener != null) {
						bitmapListener.responseBitmap(response.getBitmap());
					}
				} else if (defaultImageResId != 0) {
					view.setImageResource(defaultImageResId);
				}
			}
		};
	}

	public ImageContainer get(String requestUrl, ImageListener listener) {
		return get(requestUrl, listener, 0, 0);
	}

	/**
	 * Answers from the cache at once when it can, else loads the picture, scaled down to fit
	 * maxWidth x maxHeight (0: no limit), and keeps it in the cache.
	 */
	public ImageContainer get(final String requestUrl, final ImageListener listener, int maxWidth, int maxHeight) {
		final String cacheKey = "#W" + maxWidth + "#H" + maxHeight + requestUrl;
		Bitmap cached = mCache.getBitmap(cacheKey);
		if (cached != null) {
			ImageContainer container = new ImageContainer(cached);
			listener.onResponse(container, true);
			return container;
		}
		ImageContainer loading = new ImageContainer(null);
		listener.onResponse(loading, true);
		mRequestQueue.add(new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				mCache.putBitmap(cacheKey, bitmap);
				listener.onResponse(new ImageContainer(bitmap), false);
			}
		}, maxWidth, maxHeight, Bitmap.Config.ARGB_8888, listener));
		return loading;
	}
}
