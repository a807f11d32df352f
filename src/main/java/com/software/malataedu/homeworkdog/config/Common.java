/*
 * Static helpers used across the app: input checks, grade and subject name lookups, JSON get and
 * put wrappers that fall back to defaults instead of throwing, slide-in animations, message sound
 * and vibration, storage root selection, and bitmap effects (blur, rounded corners, circle crop).
 * Much of it reads static state that setup calls must fill first. initGradeAndSubjectName loads
 * the name arrays used by the lookups and getVirtualUserRequest, and initScreenDisplayScale sets
 * the density used by the dip/px conversions. getRootPath(Activity) sets the directory
 * saveTempFile writes into, and getSoundPoolData loads the sound that playSoundPoolMessage plays.
 * Grade and subject codes are one-based positions in the loaded arrays, with 0 for not found and
 * -1 for all.
 */
package com.software.malataedu.homeworkdog.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luo.lwy.adbanner.R;
import com.ixbevan.workdogsearchquestion.view.AsyncCacheBitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Common {
	
	private static final String TAG_STATIC = "Common_Static";
	
	/**
	 * Holds 11; getRootPath compares the running SDK_INT against it to choose between the plain
	 * external storage directory and the reflected volume list.
	 */
	public static final int SDK30 = 11;
	
	// 年级定义
	public static final int GRADE_INDEX_ALL = -1;
	/**
	 * Codes from 1 up are one-based positions in the grade name array, so
	 * getGradeName(GRADE_INDEX_GAOSAN) reads index 6; 0 is what getGradeIndex returns for a name
	 * it cannot find.
	 */
	public static final int GRADE_INDEX_ERROR = 0;
	public static final int GRADE_INDEX_XIAOXUE = 1;
	public static final int GRADE_INDEX_CHUYI = 2;
	public static final int GRADE_INDEX_CHUER = 3;
	public static final int GRADE_INDEX_CHUSAN = 4;
	public static final int GRADE_INDEX_GAOYI = 5;
	public static final int GRADE_INDEX_GAOER = 6;
	public static final int GRADE_INDEX_GAOSAN = 7;
	
	// 学科定义
	public static final int SUBJECT_INDEX_ALL = -1;
	/**
	 * Same scheme as the grade codes: getSubjectName(SUBJECT_INDEX_HUAXUE) reads index 8 of the
	 * subject array, and getSubjectIndex returns 0 for an unknown name.
	 */
	public static final int SUBJECT_INDEX_ERROR = 0;
	public static final int SUBJECT_INDEX_YUWEN = 1;
	public static final int SUBJECT_INDEX_SHUXUE = 2;
	public static final int SUBJECT_INDEX_YINGYU = 3;
	public static final int SUBJECT_INDEX_LISHI = 4;
	public static final int SUBJECT_INDEX_DILI = 5;
	public static final int SUBJECT_INDEX_ZHENGZHI = 6;
	public static final int SUBJECT_INDEX_SHENGWU = 7;
	public static final int SUBJECT_INDEX_WULI = 8;
	public static final int SUBJECT_INDEX_HUAXUE = 9;
	
	// 界面请求码
	public static final int REQUEST_PREVIEW_BITMAP = 0x5000;
	public static final int REQUEST_XXXX_ANSWER = 0x5001;
	public static final int REQUEST_QUESTION_DEATIL = 0x5002;
	public static final int REQUEST_XXXX_POST = 0x5003;
	public static final int REQUEST_POST_ONE = 0x5004;
	public static final int REQUEST_SOME_DATA = 0x5005;
	public static final int REQUEST_ADD_FRIENDS = 0x5006;
	public static final int REQUEST_TEA_DATA = 0x5007;
	public static final int REQUEST_PREVIEW_BITMAP_T = 0x5010;
	
	// 异步缓存类型
	public static final int ASYNC_CACHE_HEAD = 1;
	public static final int ASYNC_CACHE_SUBJECT = 2;
	public static final int ASYNC_CACHE_ANSWER = 3;
	public static final int ASYNC_CACHE_NORMAL = 4;
	
	// 状态变化通知
	public static final String STATE_CHANGED = "state_changed";
	public static final String ADOPT_CHANGED = "adopt_changed";
	public static final String CANCEL_CHANGED = "cancel_changed";
	public static final String NUMBER_CHANGED = "number_changed";
	
	// 年级字符串
	private static String[] mGradeIndexName = null;
	
	// 学科字符串
	private static String[] mSubjectIndexName = null;
	
	// 获取发布课后题的通道
	private static String[] mPostChannelName = null;
	
	/**
	 * These arrays and strings are filled only by initGradeAndSubjectName and are pieced together
	 * by getVirtualUserRequest.
	 */
	private static String[] mLastName = null;
	private static String[] mFirstName = null;
	private static String[] mRequestType = null;
	private static String mStreakSubject = null;
	private static String mSubjectName = null;
	
	// ImageView异步加载显示内容
	private static AsyncCacheBitmap mAsyncCacheBitmap = null;
	
	// 屏幕宽高
	private static int mScreenWidth = 0;
	private static int mScreenHeight = 0;
	/**
	 * Stays 1 until initScreenDisplayScale runs, so a conversion made earlier treats one dip as
	 * one pixel.
	 */
	private static float mDensity = 1;
	
	// 消息铃声
	private static SoundPool mSoundPool = null;
	/**
	 * -1 means no sound has been loaded; playSoundPoolMessage skips playing while it holds -1.
	 */
	private static int mMessageId = -1;
	
	// 重复点击最小时间间隔
	private static long mLastClickTime = 0L;
	
	// 根目录
	private static String mRootPath = "";
	
	// 所有字符串
	private static String mAllText = "";
	
	// 图像预览
	private static Bitmap mPreviewBitmap = null;
	
	// 界面呈现提交控件
	public static boolean mIsDisplaySubmit = true;
	
	// 没有使用完成的是否删除
	public static boolean mDeleteNoUse = false;
	
	// 判断是否可以提交
	public static boolean canSubmit(String content) {
		boolean bResult = false;
		
		// TextUtils.isEmpty already rejects null and the empty string, so any string of one or
		// more characters, even only spaces, returns true.
		if(!TextUtils.isEmpty(content) && 0 < content.length()) {
			bResult = true;
		}
		
		return bResult;
	}
	
	// 获取随机索引
	private static int getRandomIndex(int range) {
		// Math.random() is in [0,1), so the product lies in [0, range) and the cast gives 0 to
		// range-1; with range 5 and a draw of 0.93 the result is 4. The modulo leaves such values
		// unchanged.
		return (int)(Math.random() * range) % range;
	}
	
	// 设备是否存在摄像头
	public static boolean checkCameraHardware(Context context) {
		boolean res;
		PackageManager pm = context.getPackageManager();
		res = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
		return res;
	}
	
	// 网络是否连接可用
	public static boolean checkNetWork(Context context) {
		boolean bResult = false;
		
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// With no active network the info is null and the result stays false; otherwise it is the
		// network's isAvailable flag.
		if(null != netInfo) {
			bResult = netInfo.isAvailable();
		}
		
		return bResult;
	}
	
	// 检测密码格式
	public static boolean checkPassword(String psw) {
		boolean bResult = false;

		int len = psw.length();
		do {
			// Accepts 6 to 16 characters. The loop stops at the first character outside 0-9, a-z
			// and A-Z, so i reaches len only when every character passed; "abc123" is accepted,
			// "abc-123" stops at i = 3 and is rejected.
			if(5 < len && 17 > len) {
				int value = 0;
				int i;
				for(i = 0; i < len; i++) {
					value = psw.charAt(i);
					if(!('0' <= value && '9' >= value) && !('a' <= value && 'z' >= value) && !('A' <= value && 'Z' >= value)) {
						break;
					}
				}
				
				if(len <= i) {
					bResult = true;
				}
			}
		} while(false);
		
		return bResult;
	}
	
	// 检测学号格式
	public static boolean checkDaRenHao(String number) {
		boolean bResult = false;
		
		int len = number.length();
		do {
			// Only lengths 8 to 11 go on; 7 or fewer and 12 or more are rejected at once.
			if(7 >= len || 12 <= len) {
				break;
			}
			
			// 大人号
			String daRenHao = SettingConfig.getDaRenHao();
			// A number equal to the value stored in SettingConfig is accepted at any length from 8
			// to 11, before the shape rules below.
			if(number.equals(daRenHao)) {
				bResult = true;
				break;
			}
			
			// Anything not starting with '8' is rejected unless it is 11 long.
			if('8' != number.charAt(0) && 11 != len) {
				break;
			}
			
			// What is left is accepted only at length 8 or 11, so "81234567" and "12345678901"
			// pass, while "12345678" (no leading 8) and a 9 or 10 character number fail.
			if(8 == len || 11 == len) {
				bResult = true;
				break;
			}
		} while(false);
		
		return bResult;
	}
	
	// 检测文件是否存在
	public static boolean fileIsExist(String filePath) {
		boolean bResult = false;
		
		File file = new File(filePath);
		if(file.exists()) {
			bResult = true;
		}
		
		return bResult;
	}
	
	// 操作系统SDK版本
	public static int getAndroidSDKVersion() {
	    return Build.VERSION.SDK_INT;
	}
	
	// 品牌
	public static String getAndroidBrand() {
	    return Build.BRAND;
	}
	
	// 型号
	public static String getAndroidModel() {
	    return Build.MODEL;//取出手机型号
	}
	
	// OS
	public static String getAndroidRelease() {
	    return Build.VERSION.RELEASE;//取出系统版本号
	}
	
	// imei
	public static String getAndroidImei(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getDeviceId();//取出手机IMEI
	}
	
	// 长度转换
	public static float getDip2Px(float fDip) {
		// Adds 0.5 so a caller that casts to int rounds to nearest: with density 1.5, 10 dip gives
		// 15.5, which casts to 15.
		return mDensity * fDip + 0.5f;
	}
	
	public static float getPx2Dip(float fPx) {
		// Same rounding offset in reverse: with density 2, 41 px gives 21.0, which casts to 21.
		return fPx / mDensity + 0.5f;
	}
	
	public static String getSubjectName(int subject) {
		String subjectName = null;
		
		do {
			// -1 maps to the shared "all" text; a positive code reads array slot subject - 1; 0
			// and other negatives fall through and give null.
			if(SUBJECT_INDEX_ALL == subject) {
				subjectName = mAllText;
				break;
			}
			
			if(0 < subject) {
				subjectName = mSubjectIndexName[subject - 1];
				break;
			}
		} while(false);
		
		return subjectName;
	}
	
	public static String getGradeName(int grade) {
		String gradeName = null;
		
		do {
			// Same rules as getSubjectName, over the grade array: -1 gives the "all" text, a
			// positive code reads slot grade - 1, anything else null.
			if(GRADE_INDEX_ALL == grade) {
				gradeName = mAllText;
				break;
			}
			
			if(0 < grade) {
				gradeName = mGradeIndexName[grade - 1];
				break;
			}
		} while(false);
		
		return gradeName;
	}
	
	public static int getGradeIndex(String grade) {
		int index = 0;
		
		int len = mGradeIndexName.length;
		// Returns the one-based position of the first exact match, so the name in slot 0 gives 1;
		// no match keeps 0, the error code.
		for(int i = 0; i < len; i++) {
			if(mGradeIndexName[i].equals(grade)) {
				index = i + 1;
				break;
			}
		}
		
		return index;
	}
	
	public static int getSubjectIndex(String subject) {
		int index = 0;
		
		int len = mSubjectIndexName.length;
		// Mirrors getGradeIndex over the subject array; unknown or null names give 0.
		for(int i = 0; i < len; i++) {
			if(mSubjectIndexName[i].equals(subject)) {
				index = i + 1;
				break;
			}
		}
		
		return index;
	}
	
	// 初始化年级学科
	public static void initGradeAndSubjectName(Context context) {
		// Must run before any name lookup, getVirtualUserRequest or getPostTypeInfo, since those
		// read these arrays without null checks; calling it again reloads them from the current
		// resources.
		Resources res = context.getResources();
		
		mGradeIndexName = res.getStringArray(R.array.grade_name);
		mSubjectIndexName = res.getStringArray(R.array.subject_name);
		mPostChannelName = res.getStringArray(R.array.afterclass_title);
		mAllText = res.getString(R.string.all_text);
		
		mFirstName = res.getStringArray(R.array.first_name);
		mLastName = res.getStringArray(R.array.last_name);
		mRequestType = res.getStringArray(R.array.request_type);
		mStreakSubject = res.getString(R.string.one_streak_subject);
		mSubjectName = res.getString(R.string.subject_name);
	}
	
	// 生成虚拟用户请求
	public static String getVirtualUserRequest() {
		StringBuilder userData = new StringBuilder();
		
		do {
			// Builds one string from a random last-name entry, a random first-name entry, a random
			// request type, the fixed phrase, a random grade, a random subject and the fixed
			// subject suffix, in that order and with no separators.
			int index = getRandomIndex(mLastName.length);
			userData.append(mLastName[index]);
			
			index = getRandomIndex(mFirstName.length);
			userData.append(mFirstName[index]);
			
			index = getRandomIndex(mRequestType.length);
			userData.append(mRequestType[index]);
			
			userData.append(mStreakSubject);
			
			index = getRandomIndex(mGradeIndexName.length);
			userData.append(mGradeIndexName[index]);
			
			index = getRandomIndex(mSubjectIndexName.length);
			userData.append(mSubjectIndexName[index]);
			
			userData.append(mSubjectName);
		} while(false);
		
		return userData.toString();
	}
	
	// 获取年级名称数组
	public static String[] getGradeArray() {
		return mGradeIndexName;
	}
	
	// 依据年级获取学科数组
	public static String[] getSubjectArrayByGradeIndex(int grade) {
		String[] subjectArray = null;
		
		do {
			// Grade 1 gets the first 3 subjects, grade 2 the first 7, grade 3 the first 8, and
			// grade 0 gets null. Every other value, including -1 and grades 4 to 7, gets the whole
			// subject list.
			int len = mSubjectIndexName.length;
			if(GRADE_INDEX_XIAOXUE == grade) {
				len = 3;
			} else if(GRADE_INDEX_CHUYI == grade) {
				len = 7;
			} else if(GRADE_INDEX_CHUER == grade) {
				len = 8;
			} else if(0 == grade) {
				break;
			}
			
			// A new array is filled with a prefix of the subject names, so changing it does not
			// touch the shared array.
			subjectArray = new String[len];
			
			for(int i = 0; i < len; i++) {
				subjectArray[i] = mSubjectIndexName[i];
			}
		} while(false);
		
		return subjectArray;
	}
	
	// 初始化屏幕显示参数
	public static void initScreenDisplayScale(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the default display's metrics for this activity and stores density, width and
		// height for the whole app; getDip2Px and getPx2Dip depend on the density saved here.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mDensity = dm.density;
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		
		Log.d(TAG_STATIC, "initScreenDisplayScale w = " + mScreenWidth + ", h = " + mScreenHeight + ", d = " + mDensity);
	}
	
	// 播放消息提示震动
	public static void playPhoneVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A single 200 ms vibration each call.
        vibrator.vibrate(200);
	}
	
	// 播放消息提示音
	public static void playMessageRingtone(Context context) {
		Uri uriRingtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// Looks up the system's default notification sound and plays it once; each call fetches a
		// new Ringtone.
		Ringtone r = RingtoneManager.getRingtone(context, uriRingtone);
		r.play();
	}
	
	public static boolean getSoundPoolData(Context context) {
		boolean bResult = false;
		
		do {
			AssetFileDescriptor afd = null;
			
			// 读取消息提示音
			try {
				// If the asset cannot be opened, the exception is printed and afd stays null, so
				// no pool is made and mMessageId keeps whatever it held before.
				afd = context.getAssets().openFd("snd_message.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
	
			if (null != afd) {
				// A new pool is made on every call without releasing the previous one. The pool
				// keeps its own copy of the descriptor, so the asset's is closed once loaded.
				mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
				mMessageId = mSoundPool.load(afd, 0);
				try {
					afd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			// Success means a sound id is stored; a failed open on the first call leaves -1 and
			// returns false.
			bResult = (-1 == mMessageId ? false : true);
		} while(false);
		
		return bResult;
	}
	
	public static void playSoundPoolMessage() {
		do {
			// Nothing plays until getSoundPoolData has stored an id.
			if(-1 == mMessageId) {
				break;
			}
			
			// Left and right volume 1, priority 0, loop 0 (play once) and rate 1 (normal speed).
			mSoundPool.play(mMessageId, 1, 1, 0, 0, 1);
		} while(false);
	}
	
	// 动画监听回调
	public interface OnCommonAnimationListener {
		/**
		 * Receives the Animation whose start, repeat or end event fired; getCommonAnimation takes
		 * one listener per event.
		 */
		public abstract void onListener(Animation animation);
	}
	
	// 判断是否为快速点击
	public static boolean isFastClick() {
		boolean bResult = false;
		
		do {
			long curTime = System.currentTimeMillis();
			long timeD = curTime - mLastClickTime;
			// The stored time moves only when a click is not fast, so the 500 ms window counts
			// from the last accepted click: clicks at 1000, 1300 and 1600 ms give false, true,
			// false, since 1600 - 1000 = 600. A gap of 0 or less also counts as not fast and
			// resets the stored time.
			mLastClickTime = (0 < timeD && 500 > timeD ? mLastClickTime : curTime);
			bResult = (0 < timeD && 500 > timeD ? true : false);
		} while(false);
		
		return bResult;
	}
	
	// 播放动画
	public enum CommonAnimation {
		/**
		 * SELF constants move the view by its own size and PARENT constants by its parent's size;
		 * each starts one full size away on the named side (-1 or 1) and ends at offset 0, the
		 * view's laid-out position.
		 */
		ANIMATION_SELF_LEFT2RIGHT,
		ANIMATION_SELF_RIGHT2LEFT,
		ANIMATION_SELF_UP2DOWN,
		ANIMATION_SELF_DOWN2UP,
		ANIMATION_PARENT_LEFT2RIGHT,
		ANIMATION_PARENT_RIGHT2LEFT,
		ANIMATION_PARENT_UP2DOWN,
		ANIMATION_PARENT_DOWN2UP,
	}
	
	public static Animation getCommonAnimation(CommonAnimation animation,
			long animationOffset, final OnCommonAnimationListener listenerS,
			final OnCommonAnimationListener listenerR,
			final OnCommonAnimationListener listenerE) {
		Animation baseAnimation = null;
		
		do {
			int fromXType = 0;
			float fromXValue = 0.0f;
			int fromYType = 0;
			float fromYValue = 0.0f;
			
			int toXType = 0;
			int toYType = 0;
			
			boolean isAnimation = false;
			
			// Every constant sets isAnimation, so the default branch leaves the animation null and
			// the method returns null without setting a duration.
			switch(animation) {
			case ANIMATION_SELF_LEFT2RIGHT:
				fromXType = TranslateAnimation.RELATIVE_TO_SELF;
				fromXValue = -1.0f;
				fromYType = TranslateAnimation.RELATIVE_TO_SELF;
				fromYValue = 0.0f;
				toXType = TranslateAnimation.RELATIVE_TO_SELF;
				toYType = TranslateAnimation.RELATIVE_TO_SELF;
				isAnimation = true;
				break;
			case ANIMATION_SELF_RIGHT2LEFT:
				fromXType = TranslateAnimation.RELATIVE_TO_SELF;
				fromXValue = 1.0f;
				fromYType = TranslateAnimation.RELATIVE_TO_SELF;
				fromYValue = 0.0f;
				toXType = TranslateAnimation.RELATIVE_TO_SELF;
				toYType = TranslateAnimation.RELATIVE_TO_SELF;
				isAnimation = true;
				break;
			case ANIMATION_SELF_UP2DOWN:
				fromXType = TranslateAnimation.RELATIVE_TO_SELF;
				fromXValue = 0.0f;
				fromYType = TranslateAnimation.RELATIVE_TO_SELF;
				fromYValue = -1.0f;
				toXType = TranslateAnimation.RELATIVE_TO_SELF;
				toYType = TranslateAnimation.RELATIVE_TO_SELF;
				isAnimation = true;
				break;
			case ANIMATION_SELF_DOWN2UP:
				fromXType = TranslateAnimation.RELATIVE_TO_SELF;
				fromXValue = 0.0f;
				fromYType = TranslateAnimation.RELATIVE_TO_SELF;
				fromYValue = 1.0f;
				toXType = TranslateAnimation.RELATIVE_TO_SELF;
				toYType = TranslateAnimation.RELATIVE_TO_SELF;
				isAnimation = true;
				break;
			case ANIMATION_PARENT_LEFT2RIGHT:
				fromXType = TranslateAnimation.RELATIVE_TO_PARENT;
				fromXValue = -1.0f;
				fromYType = TranslateAnimation.RELATIVE_TO_PARENT;
				fromYValue = 0.0f;
				toXType = TranslateAnimation.RELATIVE_TO_PARENT;
				toYType = TranslateAnimation.RELATIVE_TO_PARENT;
				isAnimation = true;
				break;
			case ANIMATION_PARENT_RIGHT2LEFT:
				fromXType = TranslateAnimation.RELATIVE_TO_PARENT;
				fromXValue = 1.0f;
				fromYType = TranslateAnimation.RELATIVE_TO_PARENT;
				fromYValue = 0.0f;
				toXType = TranslateAnimation.RELATIVE_TO_PARENT;
				toYType = TranslateAnimation.RELATIVE_TO_PARENT;
				isAnimation = true;
				break;
			case ANIMATION_PARENT_UP2DOWN:
				fromXType = TranslateAnimation.RELATIVE_TO_PARENT;
				fromXValue = 0.0f;
				fromYType = TranslateAnimation.RELATIVE_TO_PARENT;
				fromYValue = -1.0f;
				toXType = TranslateAnimation.RELATIVE_TO_PARENT;
				toYType = TranslateAnimation.RELATIVE_TO_PARENT;
				isAnimation = true;
				break;
			case ANIMATION_PARENT_DOWN2UP:
				fromXType = TranslateAnimation.RELATIVE_TO_PARENT;
				fromXValue = 0.0f;
				fromYType = TranslateAnimation.RELATIVE_TO_PARENT;
				fromYValue = 1.0f;
				toXType = TranslateAnimation.RELATIVE_TO_PARENT;
				toYType = TranslateAnimation.RELATIVE_TO_PARENT;
				isAnimation = true;
				break;
			default:
				break;
			}
			
			// 构建动画
			if(isAnimation) {
				// The end values are 0 in both axes, so the view always slides into its normal
				// place; animationOffset is then used as the duration in milliseconds.
				baseAnimation = new TranslateAnimation(fromXType, fromXValue,
						toXType, 0, fromYType, fromYValue, toYType, 0);
			}
			
			if(null == baseAnimation) {
				break;
			}
			
			// 设定时长
			baseAnimation.setDuration(animationOffset);
			
			// 设定监听器
			if(null != listenerS || null != listenerR || null != listenerE) {
				// A listener is attached only when at least one callback is given, and each event
				// checks its own callback, so any of the three may be null.
				baseAnimation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						if(null != listenerS) {
							listenerS.onListener(animation);
						}
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						if(null != listenerR) {
							listenerR.onListener(animation);
						}
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						if(null != listenerE) {
							listenerE.onListener(animation);
						}
					}
				});
			}
		} while(false);
		
		return baseAnimation;
	}
	
	public static int getIntFromJSONObject(JSONObject obj, String key, int defValue) {
		int replyInt = defValue;
		
		// isNull is true both for a missing key and for a JSON null, so either gives the default;
		// a value that cannot be read as an int is caught and also leaves the default.
		if(!obj.isNull(key)) {
			try {
				replyInt = obj.getInt(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return replyInt;
	}
	
	public static long getLongFromJSONObject(JSONObject obj, String key, long defValue) {
		long replyLong = defValue;
		
		if(!obj.isNull(key)) {
			try {
				replyLong = obj.getLong(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return replyLong;
	}
	
	public static boolean getBooleanFromJSONObject(JSONObject obj, String key, boolean defValue) {
		boolean replyBoolean = defValue;
		
		if(!obj.isNull(key)) {
			try {
				replyBoolean = obj.getBoolean(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return replyBoolean;
	}
	
	public static String getStringFromJSONObject(JSONObject obj, String key, String defValue) {
		String replyStr = defValue;
		
		if(!obj.isNull(key)) {
			try {
				// An empty string counts as absent and is swapped for the default; only
				// JSONException is caught here.
				replyStr = obj.getString(key);
				if(TextUtils.isEmpty(replyStr)) {
					replyStr = defValue;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return replyStr;
	}
	
	public static JSONArray getJsonArrayFromJSONObject(JSONObject obj, String key) {
		JSONArray jsonArray = null;
		
		if(!obj.isNull(key)) {
			try {
				// Returns null when the key is missing, null or not an array.
				jsonArray = obj.getJSONArray(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return jsonArray;
	}
	
	public static Object getObjectFromJSONArray(JSONArray array, int index) {
		Object object = null;
		
		do {
			// A null or empty array gives null at once; an index outside the array is caught by
			// the try below and also gives null.
			if(null == array || 0 == array.length()) {
				break;
			}
			
			try {
				object = array.get(index);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} while(false);
		
		return object;
	}
	
	public static Object getObjectFromJSONObject(JSONObject obj, String key) {
		// Same as the three-argument form with null as the default.
		return getObjectFromJSONObject(obj, key, null);
	}
	
	public static Object getObjectFromJSONObject(JSONObject obj, String key, Object defValue) {
		Object object = defValue;
		
		if(!obj.isNull(key)) {
			try {
				// Returns the raw stored value, which can be a String, Number, Boolean, JSONObject
				// or JSONArray.
				object = obj.get(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return object;
	}
	
	// 数据传播
	public static void setEditActivityIntentContent(Intent intent,
			String title, int confirmView, String confirmText, 
			String content, String hint, String editType, int inputLen, int inputType) {
		// The receiving screen must read the same eight extra keys; confirmView, inputLen and
		// inputType go in as ints, the rest as strings.
		intent.putExtra("title_content", title);
		intent.putExtra("confirm_view", confirmView);
		intent.putExtra("confirm_text", confirmText);
		intent.putExtra("edit_content", content);
		intent.putExtra("edit_hint", hint);
		intent.putExtra("edit_type", editType);
		intent.putExtra("input_len", inputLen);
		intent.putExtra("input_type", inputType);
	}
	
	public static void hideSoftInput(Activity activity) {
		InputMethodManager imm = null;
		
		do
		{
			View focusView = activity.getCurrentFocus();
			// Only an EditText with focus counts; any other focused view, or no focus, ends the
			// method before the input service is looked up.
			if(!(focusView instanceof EditText)){
				focusView = null;
			}
			
			// A view not attached to a window has no token, so there is nothing to hide and the
			// method returns.
			IBinder binder = (null == focusView ? null : focusView.getWindowToken());
			if(null == binder) {
				break;
			}
			
			imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(binder, 0);
		}while (false);
	}
	
	public static void putIntToJSONObject(JSONObject object, String key, String value) {
		do {
			// An empty or null value leaves the key out entirely, so a matching get call later
			// returns its default.
			if(TextUtils.isEmpty(value)) {
				break;
			}
			
			try {
				// Integer.valueOf("12") stores the number 12; text that is not a whole number in
				// int range throws NumberFormatException, which is caught and leaves the key
				// unset.
				object.put(key, Integer.valueOf(value));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} while (false);
	}
	
	public static void putCharToJSONObject(JSONObject object, String key, String value) {
		do {
			if(TextUtils.isEmpty(value)) {
				break;
			}
			
			try {
				// Stores the first character as a string, which getCharFromJSONObject reads back.
				object.put(key, String.valueOf(value.charAt(0)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} while (false);
	}
	
	public static char getCharFromJSONObject(JSONObject obj, String key, char defValue) {
		char replyChar = defValue;
		
		if(!obj.isNull(key)) {
			try {
				// Reads the string form and keeps its first character; an empty string keeps the
				// default.
				String value = obj.getString(key);
				if(!TextUtils.isEmpty(value)) {
					replyChar = value.charAt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return replyChar;
	}
	
	public static void putBooleanToJSONObject(JSONObject object, String key, String value) {
		do {
			if(TextUtils.isEmpty(value)) {
				break;
			}
			
			try {
				// Boolean.valueOf is true only for "true" in any letter case, so "1" or "yes"
				// stores false.
				object.put(key, Boolean.valueOf(value));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} while (false);	
	}
	
	public static void putLongToJSONObject(JSONObject object, String key, String value) {
		do {
			if(TextUtils.isEmpty(value)) {
				break;
			}
			
			try {
				// Same pattern as putIntToJSONObject, with long range, so values such as
				// millisecond timestamps fit.
				object.put(key, Long.valueOf(value));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} while (false);	
	}
	
	public static void putStringToJSONObject(JSONObject object, String key, String value) {
		do {
			if(TextUtils.isEmpty(value)) {
				break;
			}
			
			try {
				// Unlike the typed variants, the string is stored as given.
				object.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} while (false);	
	}
	
	public static String getInfoGradeAndSubject(int grade, int subject) {
		StringBuilder resultInfo = new StringBuilder();
		
		// Produces "grade | subject"; grade 2 and subject 3 give grade slot 1, " | ", then subject
		// slot 2.
		resultInfo.append(Common.getGradeName(grade));
		
		resultInfo.append(" | ");
		
		resultInfo.append(Common.getSubjectName(subject));
		
		return resultInfo.toString();
	}
	
	public static String getPostTypeInfo(int type) {
		String info = "";
		
		// Types 2, 3 and 4 map to slots 1, 2 and 3; any other value, including 0 and 1, falls back
		// to slot 0, so the array needs at least four entries.
		if(2 == type) {
			info = mPostChannelName[1];
		} else if(3 == type) {
			info = mPostChannelName[2];
		} else if(4 == type) {
			info = mPostChannelName[3];
		} else {
			info = mPostChannelName[0];
		}
		
		return info;
	}
	
	public static String getInfoGradeAndSubjectByStatus(int grade, int subject,
			int status, TextView gradeSubjectView) {
		StringBuilder resultInfo = new StringBuilder();
		
		// Both branches build the same "grade | subject" text; status -1 only picks the first text
		// color for the view and every other status the second.
		if(-1 == status) {
			resultInfo.append(Common.getGradeName(grade));
			gradeSubjectView.setTextColor(Color.parseColor("#00a5b8"));
			resultInfo.append(" | ");
			resultInfo.append(Common.getSubjectName(subject));
		} else {
			gradeSubjectView.setTextColor(Color.parseColor("#729a22"));
			resultInfo.append(Common.getGradeName(grade));
			resultInfo.append(" | ");
			resultInfo.append(Common.getSubjectName(subject));
		}
		
		return resultInfo.toString();
	}
	
	/**
	 * Finds mounted volume paths through StorageManager for getRootPath; a null activity leaves
	 * both the manager and the method null, and getVolumePaths then returns null.
	 */
	private static class StorageList {
		
		@SuppressLint("NewApi")
		private StorageManager mStorageManager = null;
		private Activity mActivity = null;
		private Method mMethodGetPaths = null;
		
		@SuppressLint("InlinedApi")
		public StorageList(Activity activity) {
			mActivity = activity;
			
			// 根目录
			do {
				if(null == mActivity) {
					break;
				}
				mStorageManager = (StorageManager) mActivity
						.getSystemService(Context.STORAGE_SERVICE);
				try {
					// getVolumePaths is reached by reflection because it is not a public
					// StorageManager method; if it is missing, mMethodGetPaths stays null and
					// getVolumePaths below returns null.
					mMethodGetPaths = mStorageManager.getClass().getMethod(
							"getVolumePaths");
					mMethodGetPaths.setAccessible(true);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			} while (false);
		}
		
		@SuppressLint("NewApi")
		private String[] getVolumePaths() {
			String[] rootPaths = null;
			
			// 根目录
			Object[] pathsArray = new Object[0];
			try {
				// Without the reflected method nothing is invoked and null is returned; any
				// failure inside the call is printed and also gives null.
				if (null != mMethodGetPaths) {
					rootPaths = (String[]) mMethodGetPaths.invoke(mStorageManager,
							pathsArray);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			
			return rootPaths;
		}
	}
	
	public static String getRootPath(Activity activity) {
		String sRootPath = null;
		
		do {
			// 获取存储根目录
			if (SDK30 > getAndroidSDKVersion()) {
				sRootPath = Environment
						.getExternalStorageDirectory().getPath();
			} else {
				StorageList storageList = new StorageList(activity);
				String[] pathArray = storageList.getVolumePaths();
				// With no volume path to read, the root is the external storage directory, as
				// before SDK 11. With two or more volumes the first is preferred; the second is
				// used only when the first does not exist and the second does.
				if (null == pathArray || 0 == pathArray.length) {
					sRootPath = Environment
							.getExternalStorageDirectory().getPath();
				} else if (2 <= pathArray.length) {
					File sdcardInside = new File(pathArray[0]);
					File sdcardExt = new File(pathArray[1]);
					if (sdcardInside.exists() && sdcardExt.exists()) {
						sRootPath = pathArray[0];
					} else {
						sRootPath = (sdcardExt.exists() ? pathArray[1] : pathArray[0]);
					}
				} else {
					sRootPath = pathArray[0];
				}
			}
			
			// The trailing slash lets callers append a bare file name, turning
			// "/storage/emulated/0" into "/storage/emulated/0/".
			sRootPath += '/';
			
			Log.d(TAG_STATIC, "sRootPath = " + sRootPath);
		} while(false);
		
		// Stored for getRootPath() and saveTempFile, which read it without looking it up again.
		mRootPath = sRootPath;
		
		return sRootPath;
	}
	
	public static void setAgeToTextView(TextView ageTextView, int age) {
		do {
			// -1 shows the secrecy string resource; any other value, 0 included, is shown as its
			// digits.
			if(-1 == age) {
				ageTextView.setText(R.string.common_secrecy);
			} else {
				ageTextView.setText(String.valueOf(age));
			}
		} while(false);
	}
	
	public static void putVideoThumbAsyncCacheBitmap(Activity activity,
			ImageView ivview, String socialUrl) {
		// Clears the old image first so a reused view does not briefly show a previous thumbnail.
		ivview.setImageBitmap(null);
		// With no URL the background is cleared too and no load is started.
		if(TextUtils.isEmpty(socialUrl)) {
			ivview.setBackgroundResource(0);
			return;
		}
		
		// One loader is made on first use, with the activity of that first call, and reused for
		// every later view.
		if(null == mAsyncCacheBitmap) {
			mAsyncCacheBitmap = new AsyncCacheBitmap(activity);
		}
		// The view is tagged with its URL under tag_avatar before the load request is handed to
		// the shared loader.
		ivview.setTag(R.id.tag_avatar, socialUrl);
		mAsyncCacheBitmap.setVideoAsyncCacheBitmap(activity, ivview,
				socialUrl, 0, 0);
	}

	public static String getRootPath() {
		// Empty until getRootPath(Activity) has run.
		return mRootPath;
	}

	/**
	 * Writes to mRootPath + fileName, so getRootPath(Activity) must have run first. A failure is
	 * printed and the file closed.
	 */
	public static void saveTempFile(String fileName, byte[] sourceData) {
		do {
			// With root "/sdcard/" and name "a.jpg" this writes "/sdcard/a.jpg".
			String filePath = mRootPath + fileName;
			
			File file = new File(filePath);
			OutputStream os = null;
			
			try {
				// Any existing file at the path is deleted first, so the new bytes replace it
				// rather than being added to it.
				if(file.exists()) {
					file.delete();
				}
				os = new FileOutputStream(file);
				os.write(sourceData);
				os.flush();
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
				if (null != os) {
					try {
						os.close();
					} catch (IOException closeError) {
						closeError.printStackTrace();
					}
				}
				break;
			}
		} while(false);
	}
	
	// 得到当前时间距离发表的话题或帖子或评论的时间间隔
	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	public static String getSubmitTimeDiff(String submitTime) {
		String timeInfo = "";
		
		// 当前时间
		long curTimeLong = System.currentTimeMillis();
		
		// 发表时间
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A string that does not match "yyyy-MM-dd HH:mm:ss" throws ParseException, which is
		// caught and gives the empty string.
		try {
			Date datePost = format.parse(submitTime);
			long longPost = datePost.getTime();
			do {
				// A post time later than now, for example from a clock mismatch, also gives the
				// empty string.
				if(curTimeLong < longPost) {
					break;
				}
				
				long timeD = curTimeLong - longPost;
				// Splits the gap into whole days, then the hours, minutes and seconds left over; a
				// gap of 3,725,000 ms gives 0 days, 1 hour, 2 minutes and 5 seconds.
				long day = timeD / (24 * 60 * 60 * 1000);
				long hour = (timeD - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
				long min = (timeD - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000)
						/ (60 * 1000);
				long s = (timeD - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min
						* 60 * 1000) / 1000;
				
				// Only the largest nonzero unit is shown: a day or more gives the post's month and
				// day as "MM-dd", with getMonth being zero-based, hence the + 1. The example gap
				// above shows "1小时前".
				if(0 < day) {
					// 大于一天，日期
					timeInfo = String.format("%02d", (datePost.getMonth() + 1));
					timeInfo += "-";
					timeInfo += String.format("%02d", datePost.getDate());
				} else if(0 < hour) {
					// 小于一天，时间
					timeInfo = String.valueOf(hour) + "小时前";
				} else if(0 < min) {
					timeInfo = String.valueOf(min) + "分钟前";
				} else {
					// Under a minute shows seconds, which can be "0秒前".
					timeInfo = String.valueOf(s) + "秒前";
				}
				
			} while(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return timeInfo;
	}
	
	// 获取App版本号
	public static String getVersionName(Activity activity, String versionDefault) {
		String versionName = versionDefault;
		
		// 版本号
		do {
			if(null == activity) {
				break;
			}
			
			try {
				// Looks up this app's own package by its fixed name.
				PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(
						"com.software.malataedu.homeworkdog", 0);
				// The version is appended to the default rather than replacing it, so "V" plus
				// "1.2" gives "V1.2"; a null activity or a failed lookup returns the default
				// unchanged.
				versionName += packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} while(false);
		
		return versionName;
	}
	
	// 获取预览图片
	public static Bitmap getPreviewBitmap() {
		// A single static slot that hands one bitmap between screens; it holds whatever was last
		// set, or null.
		return mPreviewBitmap;
	}

	// 设置预览图片
	public static void setPreviewBitmap(Bitmap previewBitmap) {
		// Replaces the previous reference; the earlier bitmap is not recycled here.
		Common.mPreviewBitmap = previewBitmap;
	}

	// 对图片实现高斯模糊
	public static Bitmap toConvertBlur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
		Bitmap alphaBitmap = null;
		
		do {
			// With canReuseInBitmap the input bitmap itself is blurred in place; otherwise a
			// mutable ARGB_8888 copy is blurred and the input is left as it was.
			alphaBitmap = (canReuseInBitmap ? bitmap : bitmap.copy(
					Bitmap.Config.ARGB_8888, true));
			
			// A radius below 1 returns null, even though a copy may already have been made.
			if(1 > radius) {
				alphaBitmap = null;
				break;
			}
			
			int w = alphaBitmap.getWidth(); 
			int h = alphaBitmap.getHeight();
			
			// All pixels are read into one array in row order, so pixel (x, y) sits at y * w + x.
			int[] pix=new int[w*h];   
			alphaBitmap.getPixels(pix, 0, w, 0, 0, w, h);   
			  
			int wm=w-1;  
			int hm=h-1;  
			int wh=w*h;  
			// The window spans radius pixels on each side plus the centre: radius 2 gives div = 5.
			int div=radius+radius+1;   
			  
			int r[]=new int[wh];   
			int g[]=new int[wh];   
			int b[]=new int[wh];   
			int rsum,gsum,bsum,x,y,i,p,yp,yi,yw;   
			int vmin[]=new int[Math.max(w,h)];   
			  
			// divsum is the total weight of the triangle: for radius 2 the weights are 1,2,3,2,1,
			// and ((5 + 1) >> 1)^2 = 9 matches their sum.
			int divsum=(div+1)>>1;  
			divsum*=divsum;   
			// A lookup table replaces division: dv[s] = s / divsum. Its 256 * divsum entries cover
			// the largest possible weighted sum, 255 * divsum, and with radius 2 that is 2295
			// below a table size of 2304.
			int dv[]=new int[256*divsum];   
			for (i=0;i<256*divsum;i++){   
				dv[i]=(i/divsum);   
			}   
			  
			yw=yi=0;   
			  
			// A ring buffer holding the red, green and blue of the div pixels now in the window;
			// stackpointer marks the centre.
			int[][] stack=new int[div][3];   
			int stackpointer;   
			int stackstart;   
			int[] sir;   
			int rbs;   
			int r1=radius+1;   
			int routsum,goutsum,boutsum;   
			int rinsum,ginsum,binsum;   
			  
			// First pass, row by row: weighted sums of neighbours in the same row go into r, g and
			// b, while pix keeps the original pixels.
			for (y=0;y<h;y++){   
				rinsum=ginsum=binsum=routsum=goutsum=boutsum=rsum=gsum=bsum=0;   
				for(i=-radius;i<=radius;i++){   
					// Positions left of the row are clamped to column 0 and positions right of it
					// to wm, so edge pixels are repeated rather than read from the next row.
					p=pix[yi+Math.min(wm,Math.max(i,0))];   
					sir=stack[i+radius];   
					sir[0]=(p&0xff0000)>>16;   
					sir[1]=(p&0x00ff00)>>8;   
					sir[2]=(p&0x0000ff);   
					// Weight is radius + 1 minus the distance from the centre, giving the triangle
					// 1..r1..1.
					rbs=r1-Math.abs(i);   
					rsum+=sir[0]*rbs;   
					gsum+=sir[1]*rbs;   
					bsum+=sir[2]*rbs;   
					// Right-side pixels go into the in-sums and the centre and left side into the
					// out-sums; each step of the slide subtracts the out-sum and adds the in-sum,
					// which moves every weight by one without a full re-sum.
					if (i>0){   
						rinsum+=sir[0];   
						ginsum+=sir[1];   
						binsum+=sir[2];   
					}else{   
						routsum+=sir[0];   
						goutsum+=sir[1];   
						boutsum+=sir[2];   
					}   
				}   
				stackpointer=radius;   
				  
				for (x=0;x<w;x++){   
					  
					// The current weighted sum is turned into the averaged channel through the dv
					// table.
					r[yi]=dv[rsum];   
					g[yi]=dv[gsum];   
					b[yi]=dv[bsum];   
					  
					rsum-=routsum;   
					gsum-=goutsum;   
					bsum-=boutsum;   
					  
					// The oldest stack slot, radius places behind the centre, is the pixel leaving
					// the window; its values come off the out-sums and the slot is reused for the
					// incoming pixel.
					stackstart=stackpointer-radius+div;   
					sir=stack[stackstart%div];   
					  
					routsum-=sir[0];   
					goutsum-=sir[1];   
					boutsum-=sir[2];   
					  
					// The clamped column of the pixel entering on the right, x + radius + 1 up to
					// wm, is the same for every row, so it is worked out only on the first row.
					if(y==0){   
						vmin[x]=Math.min(x+radius+1,wm);   
					}   
					p=pix[yw+vmin[x]];   
					  
					sir[0]=(p&0xff0000)>>16;   
					sir[1]=(p&0x00ff00)>>8;   
					sir[2]=(p&0x0000ff);   
					  
					rinsum+=sir[0];   
					ginsum+=sir[1];   
					binsum+=sir[2];   
					  
					rsum+=rinsum;   
					gsum+=ginsum;   
					bsum+=binsum;   
					  
					// The centre moves one step; the new centre pixel passes from the in-side to
					// the out-side of the window.
					stackpointer=(stackpointer+1)%div;   
					sir=stack[(stackpointer)%div];   
					  
					routsum+=sir[0];   
					goutsum+=sir[1];   
					boutsum+=sir[2];   
					  
					rinsum-=sir[0];   
					ginsum-=sir[1];   
					binsum-=sir[2];   
					  
					yi++;   
				}   
				yw+=w;   
			}   
			// Second pass, column by column, runs the same sliding sum over the row-blurred r, g
			// and b values and writes the final pixels back into pix.
			for (x=0;x<w;x++){   
				rinsum=ginsum=binsum=routsum=goutsum=boutsum=rsum=gsum=bsum=0;   
				// yp starts radius rows above the top; max(0, yp) clamps those rows to row 0.
				yp=-radius*w;   
				for(i=-radius;i<=radius;i++){   
					yi=Math.max(0,yp)+x;   
					  
					sir=stack[i+radius];   
					  
					sir[0]=r[yi];   
					sir[1]=g[yi];   
					sir[2]=b[yi];   
					  
					rbs=r1-Math.abs(i);   
					  
					rsum+=r[yi]*rbs;   
					gsum+=g[yi]*rbs;   
					bsum+=b[yi]*rbs;   
					  
					if (i>0){   
						rinsum+=sir[0];   
						ginsum+=sir[1];   
						binsum+=sir[2];   
					}else{   
						routsum+=sir[0];   
						goutsum+=sir[1];   
						boutsum+=sir[2];   
					}   
					  
					// yp stops advancing at the last row, so an image shorter than the window
					// repeats its bottom row instead of running past it.
					if(i<hm){   
						yp+=w;   
					}   
				}   
				yi=x;   
				stackpointer=radius;   
				for (y=0;y<h;y++){   
					  
					// The original alpha byte is kept and only the red, green and blue come from
					// the blur.
					pix[yi]=( 0xff000000 & pix[yi] )|( dv[rsum]<<16 )|( dv[gsum]<<8 ) | dv[bsum];   
					  
					rsum-=routsum;   
					gsum-=goutsum;   
					bsum-=boutsum;   
					  
					stackstart=stackpointer-radius+div;   
					sir=stack[stackstart%div];   
					  
					routsum-=sir[0];   
					goutsum-=sir[1];   
					boutsum-=sir[2];   
					  
					if(x==0){   
						// Stores the row offset of the entering pixel, min(y + radius + 1, hm) *
						// w, so adding x gives its index; it reuses vmin after the first pass is
						// done with it.
						vmin[y]=Math.min(y+r1,hm)*w;   
					}   
					p=x+vmin[y];   
					  
					sir[0]=r[p];   
					sir[1]=g[p];   
					sir[2]=b[p];   
					  
					rinsum+=sir[0];   
					ginsum+=sir[1];   
					binsum+=sir[2];   
					  
					rsum+=rinsum;   
					gsum+=ginsum;   
					bsum+=binsum;   
					  
					stackpointer=(stackpointer+1)%div;   
					sir=stack[stackpointer];   
					  
					routsum+=sir[0];   
					goutsum+=sir[1];   
					boutsum+=sir[2];   
					  
					rinsum-=sir[0];   
					ginsum-=sir[1];   
					binsum-=sir[2];   
					  
					yi+=w;   
				}   
			}   
			  
			// Writes the result into alphaBitmap, which is the input itself when canReuseInBitmap
			// is set.
			alphaBitmap.setPixels(pix, 0, w, 0, 0, w, h);   
		} while(false);
		
		return alphaBitmap;
	}
	
	// 对图片实现圆角处理
	public static Bitmap toRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = null;
		
		do {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// The corner radius is a fixed 5 pixels, whatever the bitmap size.
			float roundPx = 5;

			float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;

			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = height;

			left = 0;
			top = 0;
			right = width;
			bottom = height;

			Bitmap _bmp = Bitmap.createBitmap((int) dst_right, (int) dst_bottom, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(_bmp);
			// Only the alpha of this opaque rectangle matters: under SRC_IN the bitmap's own
			// colors replace it wherever the rectangle was drawn.
			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
			final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
			final RectF rectF = new RectF(dst);

			paint.setAntiAlias(true);// 设置画笔无锯齿

			canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

			paint.setColor(color);

			// 绘制圆角矩形
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// 只保留与圆角矩形重叠的部分
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// Source and destination are the full bitmap, so the output has the input's size with
			// only the corners cut away.
			canvas.drawBitmap(bitmap, src, dst, paint); // 以Mode.SRC_IN模式合并bitmap和已经draw了的圆角矩形

			output = _bmp;
		} while(false);
		
		return output;
	}
	
	// 对图片实现圆形处理
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		
		// Portrait or square input keeps its top square (rows 0 to width), not the centre; a
		// 100x300 bitmap uses source 0,0 to 100,100.
		if (width <= height) {
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			// Landscape input keeps the centred square: 200x100 gives clip 50, source 50..150 and
			// a 100x100 output. The division is done on ints, so 201x100 gives clip 50 and a
			// source 101 wide scaled into 100.
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		Bitmap output = Bitmap.createBitmap(width,
				height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);// 设置画笔无锯齿

		canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

		// A rounded rectangle whose corner radius is half the side is a full circle; the radius is
		// also found by int division, so a side of 101 gives 50.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// 只保留与圆形重叠的部分
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// SRC_IN keeps the bitmap only where the circle was drawn; outside it the output stays
		// transparent from the drawARGB fill.
		canvas.drawBitmap(bitmap, src, dst, paint);

		return output;
	}
}
