/*
 * Loads images from URLs through a Volley ImageLoader backed by a BitmapCache and puts them into
 * ImageViews, and also owns one app-wide wait dialog. The constructor reads the size limits and
 * builds the queue and loader. Each load method wraps an OnBitmapListener in an ImageListener and
 * asks the loader for the URL. The view-based callbacks draw only when the view's tag still equals
 * the requested URL, so callers must tag the view with that URL before the call. The wait dialog
 * lives in static fields, so showWaitDialog and dismissWaitDialog act on the same dialog for every
 * instance.
 */
package com.ixbevan.workdogsearchquestion.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.ImageLoader.OnBitmapListener;
import com.android.volley.toolbox.Volley;
import com.ixbevan.workdogsearchquestion.R;
import com.software.malataedu.homeworkdog.config.Common;

/**
 * Bitmap异步加载与缓存类
 */
@SuppressLint("NewApi")
public class AsyncCacheBitmap {

    private ImageLoader  mImageLoader;
    private RequestQueue mRequestQueue;
    /**
     * Shared by all instances. Null means no dialog is open, and showWaitDialog creates one only
     * then.
     */
    private static WaitDialog mWaitDialog = null;

    /**
     * Pixel limits read in the constructor. The head pair bounds the avatar, scaled, head and
     * video loads; the subject pair is used only by setSubjectAsyncCacheBitmap.
     */
    private int mHeadMaxWidth = 0;
    private int mHeadMaxHeight = 0;
    private int mSubjectMaxWidth = 0;
    private int mSubjectMaxHeight = 0;

    /**
     * Gates creating a new dialog in showWaitDialog. It starts true, and no method in this class
     * changes it.
     */
    private static boolean mDispDialog = true;


    /**
     * 构造方法
     *
     * @param context
     */
    public AsyncCacheBitmap(Context context) {
        
        Resources res = context.getResources();
        // getDimension returns pixels for the device density as a float, and the cast drops the
        // fraction, so 60.75 becomes 60.
        mHeadMaxWidth    = (int) res.getDimension(R.dimen.image_cache_head_width);
        mHeadMaxHeight   = (int) res.getDimension(R.dimen.image_cache_head_height);
        mSubjectMaxWidth  = (int) res.getDimension(R.dimen.image_cache_subject_width);
        mSubjectMaxHeight = (int) res.getDimension(R.dimen.image_cache_subject_height);
        
        // Each instance builds its own request queue and loader, so separate instances do not
        // share this loader or its BitmapCache.
        mRequestQueue = Volley.newRequestQueue(context);
        mImageLoader  = new ImageLoader(mRequestQueue, new BitmapCache());
    }

    /**
     * 显示进度对话框
     *
     * @param activity
     */
    public static void showWaitDialog(Activity activity) {
        if (activity != null) {
            // An already open dialog is reused rather than stacked, so repeated calls leave one
            // dialog.
            if (mDispDialog && mWaitDialog == null) {
                mWaitDialog = new WaitDialog(activity);
                mWaitDialog.setMessage(R.string.data_loading_text);
                mWaitDialog.show();
            }
            // Runs for both a new and an existing dialog: the back key may close it, but a touch
            // outside may not.
            if (mWaitDialog != null) {
                mWaitDialog.setCanceledOnTouchOutside(false);
                mWaitDialog.setCancelable(true);
            }
        }
    }

    /**
     * 关闭进度对话框
     */
    public static void dismissWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showWaitDialog builds a fresh
        // dialog for its own activity.
        mWaitDialog = null;
    }


    /**
     * 异步缓存加载Bitmap
     * @param imgUrl  URL
     */
    public void setAsyncCacheBitmap(final ImageView imgView, final String imgUrl, int defaultImgId, int errImgId) {

        ImageListener listener = ImageLoader.getImageListener(imgView, defaultImgId, errImgId, new OnBitmapListener() {

            @Override
            public void responseBitmap(Bitmap map) {
                // The caller must have tagged the view under R.id.tag_avatar with this URL. If the
                // view has since been given another URL, as a recycled list row would be, the late
                // bitmap is ignored.
                Object img = imgView.getTag(R.id.tag_avatar);
                if (img != null && img.equals(imgUrl)) {
                    // Removes the background resource so that only the loaded bitmap is drawn.
                    imgView.setBackgroundResource(0);
                    imgView.setImageBitmap(map);
                }
            }
        });
        // 取得BMP
        mImageLoader.get(imgUrl, listener, mHeadMaxWidth, mHeadMaxHeight);
    }
    
    /**
     * 异步缓存加载Bitmap
     * @param imgUrl  URL
     */
    public void setAsyncCacheBitmapSize(final ImageView imgView, final String imgUrl, int defaultImgId, int errImgId) {

        ImageListener listener = ImageLoader.getImageListener(imgView, defaultImgId, errImgId, new OnBitmapListener() {

            @Override
            public void responseBitmap(Bitmap map) {
                // As in setAsyncCacheBitmap, a late response for a URL the view no longer shows is
                // dropped.
                Object img = imgView.getTag(R.id.tag_avatar);
                if (img == null || !img.equals(imgUrl)) {
                    return;
                }
                Matrix matrix = new Matrix();   
                // Scales both sides by 6.3, so a 100x80 bitmap becomes 630x504.
                matrix.postScale(6.3f,6.3f); //长和宽放大缩小的比例   
                // With filter set to false, no smoothing is applied while enlarging, so the scaled
                // image keeps hard pixel edges.
                Bitmap resizeBmp = Bitmap.createBitmap(map,0,0,map.getWidth(),map.getHeight(),matrix,false);   
                
                imgView.setImageBitmap(resizeBmp); 
            }
        });
        // 取得BMP
        mImageLoader.get(imgUrl, listener, mHeadMaxWidth, mHeadMaxHeight);
    }

    /**
     * 异步缓存加载Bitmap 绘制头像
     * @param imgUrl  URL
     */
    public void setHeadAsyncCacheBitmap(final ImageView imgView, final String imgUrl, int defaultImgId, int errImgId) {

        ImageListener listener = ImageLoader.getImageListener(imgView, defaultImgId, errImgId, new OnBitmapListener() {

            @Override
            public void responseBitmap(Bitmap bitmap) {

                // This uses the same tag check as the other avatar loads, so the rounding work is
                // done only for a bitmap that will actually be shown.
                Object img = imgView.getTag(R.id.tag_avatar);
                if (img != null && img.equals(imgUrl)) {
                    // 处理圆角
                    bitmap = Common.toRoundBitmap(bitmap);
                    imgView.setBackgroundResource(0);
                    imgView.setImageBitmap(bitmap);
                }
            }
        });
        // 取得BMP
        mImageLoader.get(imgUrl, listener, mHeadMaxWidth, mHeadMaxHeight);
    }

    /**
     * 异步缓存加载Bitmap
     *
     * @param imgUrl  URL
     */
    public void setNormalAsyncCacheBitmap(final ImageView imgView, final String imgUrl, int defaultImgId, int errImgId) {

        // No size limits are passed to get, so Volley decodes the image at its full size.
        ImageListener listener =  ImageLoader.getImageListener(imgView, defaultImgId, errImgId, new OnBitmapListener () {
            @Override
            public void responseBitmap(Bitmap bitmap) {
                // Reads the plain tag set with setTag(Object), not the keyed tag the other loaders
                // use, so the caller must call setTag(imgUrl).
                Object img = imgView.getTag();
                if (img != null && img.equals(imgUrl)) {
                    imgView.setBackgroundResource(0);
                    imgView.setImageBitmap(bitmap);
                }
            }
        });
        // 取得BMP
        mImageLoader.get(imgUrl, listener);
    }

    /**
     * 异步缓存加载Bitmap
     *
     * @param imgUrl  URL
     * @param onListener  加载结果回调
     */
    public void setNormalAsyncCacheBitmap(String imgUrl, final onAsyncCacheBitmapListener onListener) {

        ImageListener listener =  new ImageLoader.ImageListener() {  
            @Override  
            public void onErrorResponse(VolleyError error) {  
                // Errors reach the listener as a null bitmap, so onCacheBitmap(null) stands for a
                // failed or empty load.
                if (onListener != null) {
                    onListener.onCacheBitmap(null);
                }
            }  
            @Override  
            public void onResponse(ImageContainer response, boolean isImmediate) {  
                if (onListener != null) {
                    // An immediate response with no bitmap only says the load has begun; the
                    // bitmap, or an error, follows, so nothing is passed on for it.
                    Bitmap bitmap = response == null ? null : response.getBitmap();
                    if (null != bitmap || !isImmediate) {
                        onListener.onCacheBitmap(bitmap);
                    }
                }
            }  
        };
        // 取得BMP
        mImageLoader.get(imgUrl, listener);
    }
    
    /**
     * 异步缓存加载Bitmap
     *
     * @param imgUrl  URL
     */
    public void setSubjectAsyncCacheBitmap(final ImageView imgView, final String imgUrl, int defaultImgId, int errImgId) {

        // Limited by the subject sizes rather than the head sizes.
        ImageListener listener =  ImageLoader.getImageListener(imgView, defaultImgId, errImgId, new OnBitmapListener () {
            @Override
            public void responseBitmap(Bitmap bitmap) {
                // Checked against R.id.tag_subject, a different key from the avatar loads, so one
                // view can hold both tags.
                Object img = imgView.getTag(R.id.tag_subject);
                if (img != null && img.equals(imgUrl)) {
                    imgView.setBackgroundResource(0);
                    imgView.setImageBitmap(bitmap);
                }
            }
        });
        // 取得BMP
        mImageLoader.get(imgUrl, listener, mSubjectMaxWidth, mSubjectMaxHeight);
    }

    /**
     * 异步缓存加载Bitmap
     *
     * @param imgUrl  URL
     */
    public void setVideoAsyncCacheBitmap(final Activity activity, final ImageView imgView, final String imgUrl,
            int defaultImgId, int errImgId) {
        ImageListener listener =  ImageLoader.getImageListener(imgView, defaultImgId, errImgId, new OnBitmapListener () {
            @Override
            public void responseBitmap(Bitmap bitmap) {
                // Uses the avatar tag key, so callers tag video thumbnails the same way as
                // avatars.
                Object img = imgView.getTag(R.id.tag_avatar);
                if (img != null && img.equals(imgUrl)) {
                    imgView.setBackgroundResource(0);
                    imgView.setImageBitmap(bitmap);
                }
            }
        });
        // 取得BMP
        mImageLoader.get(imgUrl, listener, mHeadMaxWidth, mHeadMaxHeight);
    }
    
    /**
     * Callback for the overload that has no view. It receives the loaded bitmap, or null on error.
     */
    public interface onAsyncCacheBitmapListener {
        public void onCacheBitmap(Bitmap bitmap);
    }
}
