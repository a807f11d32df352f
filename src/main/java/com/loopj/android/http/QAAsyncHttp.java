/*
 * Builds and sends HTTP requests to a question-and-answer service and turns its replies into the
 * app's bean objects. Each public request method fills a JSONObject with its arguments and an
 * identity ("device" for visitor logins, "uid" otherwise). getRequestParams passes that object
 * through EngineFile into a single api_params field. The URL is made of sBASE_URL, key bytes taken
 * from EngineFile, a section path and an endpoint name. get, post and OnlyForTeacherget send the
 * request with a new AsyncHttpClient, decode the reply body back to JSON through EngineFile and
 * call an OnAsyncHttpResult, and the public wrappers parse that JSON into SearchData, ComJSONInfo
 * or IntelligentSearchData. All state is static and shared by every request: one wait dialog, the
 * switch that allows it, and the mCancelResponse flag, which each new get or post resets to false.
 */
package com.loopj.android.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.luo.lwy.adbanner.R;
import com.ixbevan.workdogsearchquestion.bean.ComJSONInfo;
import com.ixbevan.workdogsearchquestion.bean.IntelligentSearchData;
import com.ixbevan.workdogsearchquestion.bean.Question;
import com.ixbevan.workdogsearchquestion.bean.SearchData;
import com.ixbevan.workdogsearchquestion.bean.Summarize;
import com.ixbevan.workdogsearchquestion.bean.Wkt;
import com.ixbevan.workdogsearchquestion.view.WaitDialog;
import com.software.malataedu.homeworkdog.config.Common;
import com.software.malataedu.homeworkdog.config.SettingConfig;
import com.software.malataedu.homeworkdog.engine.EngineFile;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * QA的异步请求
 * 
 */
@SuppressLint("SimpleDateFormat") 
public class QAAsyncHttp {
	private static final String TAG = "QAAsyncHttp";
	/**
	 * Timeout in milliseconds (15 * 1000 = 15000). get and OnlyForTeacherget apply it through
	 * setTimeout; post does not call setTimeout, so it keeps the client's default.
	 */
	public static final int CLIENT_TIME_OUT = 15 * 1000;

	/**
	 * Root of every API URL; setting the system property qa.base.url replaces the built-in value.
	 * getBaseUrl appends the EngineFile key bytes right after this value's trailing slash, and the
	 * section constants below bring their own leading slash.
	 */
	public static final String sBASE_URL = System.getProperty("qa.base.url", "http://api.qa-service.example/api/v1/");
	/**
	 * Prefix for relative file paths sent by the server. getPictureUrl, getAudioUrl and
	 * getAvatarUrl concatenate it with the server path as is, without checking for a separator.
	 */
	public static final String sBASE_FILE_URL = "http://api.qa-service.example/";
	
	/**
	 * Section paths begin and end with a slash and go between the key part of the base URL and an
	 * endpoint name. For example, getBaseUrl + sBASE_DATA + sAPI_SEARCH gives the key followed by
	 * /data/search/.
	 */
	private static final String sBASE_USER = "/user/";
	private static final String sBASE_TASK = "/task/";
	private static final String sBASE_TRADE = "/trade/";
	private static final String sBASE_STATISTICS = "/audit/user/";
	private static final String sBASE_PRODUCT = "/product/";
	private static final String sBASE_PRODUCT_BUY = "/buy/";
	private static final String sBASE_ANSWER = "/answer/";
	private static final String sBASE_CHART = "/chart/dadou/";
	private static final String sBASE_DEVICE = "/device/";
	private static final String sBASE_DATA = "/data/";
	
	private static final String COMMENTS = "/comments/";
	
	/**
	 * 用户主页
	 */
	private static final String sAPI_USER_XXX_INFO = "info/"; 
	/**
	 * Endpoint names have no leading slash and end with one, so they can follow a section path
	 * directly and still leave a slash before any id appended after them.
	 */
	private static final String sAPI_USER_XXX_FRIENDSHIPS = "friendships/";
	private static final String sAPI_USER_GET_FRIENDS = "friends/";
	private static final String sAPI_USER_GET_FOLLOWERS = "followers/";
	private static final String sAPI_USER_PUT_PRAISE = "praise/";
	
	/**
	 * 我的回答
	 */
	private static final String sAPI_ANSWER_PUT_PRAISE = "vote/";
	
	// 用户注册
	private static final String sAPI_USER_POST_REG = "reg/";
	// 添加用户头像
	private static final String sAPI_USER_POST_AVATAR = "avatar/";
	//和我相关
	private static final String sAPI_USER_GET_COMMENTS = "comments/";
	private static final String sAPI_USER_GET_QUESTIONS = "questions/";
	private static final String sAPI_USER_GET_ANSWERS = "answers/";
	private static final String sAPI_USER_GET_FAVORITES = "favorites/";
	private static final String sAPI_USER_GET_ASSISTS = "assists/";
	private static final String sAPI_USER_GET_MESSAGES="messages/";
	//老师相关
	private static final String sAPI_USER_GET_TEACHER_INFO="/teacher/info/";
	private static final String sAPI_USER_GET_TEACHERS="teachers/";
	
	// 帖子相关
	private static final String sAPI_POST = "post/";
	private static final String sAPI_POSTS = "posts/";
	private static final String sAPI_QUESTION = "question/";
	private static final String sAPI_QUESTIONS = "questions/";
	private static final String sAPI_ANSWERS = "answers/";
	//喜欢
	private static final String sAPI_FAVORITE = "favorite/";
	//评论
	private static final String sAPI_COMMENTS = "comments/";
	// 我的问题帖子
	private static final String sAPI_USER_GET_POSTS = "posts/";
	// 修改密码
	private static final String sAPI_USER_PUT_PASSWORD = "password/";
	// 修改经验值
	private static final String sAPI_USER_PUT_EXP = "exp/";
	//返回未读消息
	private static final String sAPI_USER_GETSTATUS_UNREAD = "status/unread/";
	//返回登录接口
	private static final String sAPI_USER_GET_LOGIN = "login/";
	
	// 举报问题帖子
	private static final String sAPI_REPORT = "report/";
	// 反馈
	private static final String sAPI_FEEDBACK = "feedback/";
	
	// 题目相关

	// 智能问答
	private static final String sAPI_TIMU = "ti/";
	private static final String sAPI_SEARCH = "search/";
	private static final String sAPI_SUMMARIZE = "summarize/";
	private static final String sAPI_SIMILAR = "similar/";
	private static final String sAPI_DATA_PUT_QUESTION = "question/";
	private static final String sAPI_DATA_PUT_ADOPTED = "adopt/";
	// 题目搜索历史
	private static final String sAPI_SEARCH_HISTORY = "history/";
	// 回答
	private static final String sAPI_ANSWER = "answer/";
	private static final String sAPI_COMMENT = "comment/";
	private static final String sAPI_DATA_POST_REPLY = "reply/";
	private static final String sAPI_DATA_POST_QUESTIONS = "questions/";
	private static final String sAPI_DATA_POST_POSTS = "posts/";
	
	// 任务签到
	private static final String sAPI_TASK_PUT_SIGNIN = "signin/";
	
	//排行榜
	private static final String sAPI_RANK="rank/";

	// 设备相关
	private static final String sAPI_DEVICE_GET_ID = "id/";
	private static final String sAPI_DEVICE_GET_CAPTCHA = "captcha/";
	
	// 商品相关
	private static final String sAPI_STORE_ITEMS = "store/items/";
	
	//作文相关
	private static final String sAPI_SEARCH_ZUOWEN="/zuowen/search/";
	/**
	 * Like the search path above it, this value has a leading slash and more than one segment of
	 * its own, unlike the short endpoint names that are appended after a section constant.
	 */
	private static final String sAPI_ZUOWEN_DETAILS="/zuowen/ti/";
	
	private static final String sAPI_GET_CITY = "/locationservice/city/";
	
	//视频
	private static final String sAPI_USER_GET_VIDEOS="/data/wkt/video/list/";
	/**
	 * The video paths already include the /data/ segment, so they form a complete path after the
	 * base URL without sBASE_DATA.
	 */
	private static final String sAPI_USER_GET_VIDEO_INFO="/data/wkt/video/info/";
	private static final String sAPI_USER_GET_VIDEO_COMMENTS="/data/wkt/video/";
	private static final String sAPI_USER_POST_VIDEO_COMMENT="/data/wkt/video/";
	private static final String sAPI_USER_GET_VIDEO_QUESTIONS="/data/wkt/ti/";
	private static final String sAPI_USER_GET_VIDEO_QUESTION_INFO="/data/wkt/ti/";
	private static final String sAPI_USER_GET_VIDEO_SEARCH="/data/wkt/search/";

	//login_type
	public static final String sTYPE_LOGIN_QZone = "QZone";
	/**
	 * String values for the login channel, kept public so that callers use the same spellings the
	 * server receives.
	 */
	public static final String sTYPE_LOGIN_SINAWEIBO = "SinaWeibo";
	public static final String sTYPE_LOGIN_TENCENTWEIBO = "TencentWeibo";
	public static final String sTYPE_LOGIN_RENREN = "Renren";
	public static final String sTYPE_LOGIN_WEIXIN = "Wechat";
	public static final String sTYPE_LOGIN_DAREN = "DaRen";
	
	//get_quest_type
	public static final int USER_GET_ANSWERS = 0;// 我的回答
	/**
	 * Selectors 0 to 5 choosing which list of a user's content to ask for. USER_GET_ANSWERS is 0
	 * and the rest follow in declaration order, up to USER_GET_COMMENTS at 5.
	 */
	public static final int USER_GET_ASSISTS = 1;
	public static final int USER_GET_FAVORITES = 2;
	public static final int USER_GET_QUESTIONS = 3;
	public static final int USER_GET_POSTS = 4;
	public static final int USER_GET_COMMENTS = 5;
	
	public static final String _TAG_VIDEO_PIC = "video_pic";
	public static final String _TAG_VIDEO_URL = "video_url";
	public static final String _TAG_VIDEO_THUMBNAIL = "video_thumbnail";
	public static final String _TAG_VIDEO_COUNT = "view_count";
	public static final String _TAG_SHARE_COUNT = "share_cout";
	public static final String _TAG_LIKE_COUNT = "like_cout";
	public static final String _TAG_USERID = "user_id";
	public static final String _TAG_USERNAME = "username";
	public static final String _TAG_TEXT = "text";
	public static final String sTYPE_USER = "user";
	public static final String sTYPE_POST = "post";
	public static final String sTYPE_ANSWER = "answer";
	public static final String _TAG_THUMBNAIL = "thumbnail";
	public static final String _TAG_PIC = "pic";
	public static final String _TAG_AUDIO = "audio";
	public static final String _TAG_DURATION = "duration";
	public static final String _TAG_AVATAR = "avatar";
	public static final String _TAG_AVATAR_URL = "avatar_url";
	
	
	public static final String sTYPE_QUESTION = "question";
	public static final String sTYPE_COMMENT = "comment";
	private static final String _TAG_CONTENT = "content";
	private static final String _TAG_SNSTYPE = "snstype";
	private static final String _TAG_REASON_ID = "reason_id";


	/**
	 * Name of the single request parameter that carries the whole encoded argument object; in this
	 * class getRequestParams is the only method that writes it.
	 */
	private static final String _TAG_PARAMS = "api_params";
	private static final String _TAG_UUID = "uuid";
	public static final String _TAG_USERUUID = "uid";
	private static final String _TAG_QUESTION = "question";
	private static final String _TAG_ANSWER = "answer";
	private static final String _TAG_ASKER = "asker";
	private static final String _TAG_POSTER = "poster";
	private static final String _TAG_RESPONDENT = "respondent";
	private static final String _TAG_EVERYDAYTASKS = "everydaytasks";
	private static final String _TAG_ONTIMETASK = "ontimetask";
	private static final String _TAG_EXTRA_INFO = "extra_info";
	private static final String _TAG_SUBJECT = "subject";
	private static final String _TAG_REWARD = "reward";
	private static final String _TAG_RECEIVER_NAME = "receiver_name";
	private static final String _TAG_RECEIVER_ADDRESS = "receiver_address";
	private static final String _TAG_RECEIVER_PHONE = "receiver_phone";
	public static final String _TAG_ATTRIBUTE = "attribute";
	public static final String _TAG_INFO = "info";
	private static final String _TAG_ID = "id";
	private static final String _TAG_NAME = "name";
	public static final String _TAG_PASSWORD = "password";
	public static final String _TAG_PHONE = "phone";
	private static final String _TAG_ACCOUNT = "account";
	private static final String _TAG_USERDEVICE = "device";
	public static final String _TAG_USERRANK = "user_rank";
	public static final String _TAG_USERTOTALL = "user_total";
	public static final int _TAG_XQFX = 1;
	public static final int _TAG_XXJL = 2;
	public static final int _TAG_YCXC = 3;
	public static final int _TAG_STC = 4;
	
	/**
	 * Standard HTTP status codes. Of these, only STATUS_CODE_REQUEST_OK is compared in this class,
	 * by getDeviceId before it stores the device value.
	 */
	public static final int STATUS_CODE_REQUEST_OK = 200;
	public static final int STATUS_CODE_CREATE_OK = 201;
	public static final int STATUS_CODE_ACCEPT_OK = 202;
	public static final int STATUS_CODE_UNAUTHORIZED = 401;
	public static final int STATUS_CODE_REQUEST_BAD = 400;
	public static final int STATUS_CODE_FORBIDDEN = 403;
	public static final int STATUS_CODE_NOT_FOUND = 404;
	public static final int STATUS_CODE_SERVER_ERROR = 500;
	
	private static final String _TAG_CHANNEL = "channel";
	private static final String _TAG_OPENID = "openid";
	private static final String _TAG_CAPTCHA = "captcha";
	private static final String _TAG_NEW_PASSWORD = "new_password";
	private static final String _TAG_OLD_PASSWORD = "old_password";
	
	/**
	 * Holds the same key, "device", as _TAG_USERDEVICE, which getDeviceId reads from the response.
	 * The request builders below write the literal "device" instead.
	 */
	private static final String _TAG_DEVICE_ID = "device";
	
	public static final String _TAG_DARENHAO="darenhao";
	public static final String _TAG_DADOU="dadou";
	public static final String _TAG_SENIORITY="seniority";
	public static final String _TAG_ISVOTE="is_vote";
	public static final String _TAG_VOTECOUNT="vote_count";
	public static final String _TAG_GETPRAISES="get_praises";
	public static final String _TAG_GETADOPTIONS="get_adoptions";
	public static final String _TAG_RANK_ANSWERS="answers";
	public static final String _TAG_RANK_PRAISES="praises";
	public static final String _TAG_RANK_ADOPTIONS="adoptions";
	public static final String _TAG_FOLLOW="is_following";
	public static final String _TAG_INTRO="intro";
	public static final String _TAG_GENDER="gender";
	public static final String _TAG_QUESTON_COUNT="question_count";
	public static final String _TAG_ANSWERS_COUNT="answers_count";
	public static final String _TAG_AGE="age";
	public static final String _TAG_AREA="area";
	public static final String _TAG_DISTRICT="district";
	public static final String _TAG_ALL="all";
	public static final String _TAG_LEVEL_MAX_EXP="level_max_exp";
	private static final String _TAG_LEVEL="level";
	public static final String _TAG_EXP="exp";
	public static final String _TAG_DACOIN="dacoin";
	public static final String _TAG_BIRTYDAY="birthday";
	public static final String _TAG_GRADE="grade";
	public static final String _TAG_SCHOOL="school";
	private static final String  _TAG_DARENTYPE="daren_type";
	private static final String _TAG_RANK = "rank";
	private static final String _TAG_TOP = "top";
	
	public static final String sTYPE_SORT_TIME = "time";
	public static final String sTYPE_SORT_ANTIME = "-time";

	private static final String _TAG_TI_ID = "ti_id";
	private static final String _TAG_QUESTION_COUNT = "question_count";
	private static final String _TAG_HAS_ANSWER = "has_answer";
	private static final String _TAG_ANSWERS = "answers";
	private static final String _TAG_COUNT = "count";
	private static final String _TAG_CUR_NUM = "cur_num";
	private static final String _TAG_CUR_PAGE = "cur_page";
	private static final String _TAG_PAGE = "page";
	private static final String _TAG_PER_PAGE = "per_page";
	private static final String _TAG_SORT = "sort";
	private static final String _TAG_RESULTS = "results";
	private static final String _TAG_SUPPLEMENTS = "supplements";
	/**
	 * Key under which getRequestParams stores the comma-joined list of field names.
	 */
	private static final String _TAG_FIELDS = "fields";

	private static final String _TAG_IS_PARTICIPANT = "is_participant";
	private static final String _TAG_COMMENT = "comment";
	private static final String _TAG_COMMENTS = "comments";
	private static final String _TAG_FAVOURITES_COUNT = "favourites_count";
	private static final String _TAG_COMMENTS_COUNT = "comments_count";
	private static final String _TAG_IS_ASKER = "is_asker";
	private static final String _TAG_IS_POSTER = "is_poster";
	private static final String _TAG_IS_PRAISED = "is_praised";
	private static final String _TAG_REPLIES = "replies";
	private static final String _TAG_REPLIES_COUNT = "replies_count";
	private static final String _TAG_STATUS = "status";
	private static final String _TAG_PUB_TIME = "pub_time";
	
	private static final String _TAG_CNT_TYPE = "cnt_type";
	private static final String _TAG_CNT_ID = "cnt_id";
	private static final String _TAG_REASON = "reason";

	private static final String _TAG_DEVICE_INFO = "device_info";
	private static final String _TAG_MSG_TYPE = "msg_type";
	private static final String _TAG_MSG_TYPE_ID = "msg_type_id";
	private static final String _TAG_MESSAGES = "messages";
	private static final String _TAG_IS_UnRead = "unread";
	private static final String _TAG_LIMIT = "limit";
	private static final String _TAG_IS_FOLLOWING = "is_following";
	private static final String _TAG_IS_FAVORITED = "is_favorited";
	private static final String _TAG_IS_REWARDED = "is_rewarded";
	private static final String _TAG_IS_ADD = "is_add";
	private static final String _TAG_VOICE_ANSWER = "voice_answer";
	private static final String _TAG_IDENTITY = "identity";
	private static final String _TAG_COMPLETE = "complete";
	private static final String _TAG_INCREASE = "increase";
	private static final String _TAG_PROGRESS = "progress";
	private static final String _TAG_TICAI = "ticai";
	private static final String _TAG_ADOPTED_BY_USER = "adopted_by_user";
	private static final String _TAG_ADOPTED = "adopted";

	private static final String _TAG_TOTAL = "total";

	private static final String _TAG_FRIENDS = "friends";
	private static final String _TAG_FRIENDS_COUNT = "friends_count";
	private static final String _TAG_FOLLOWERS_COUNT = "fllowers_count";
	private static final String _TAG_POST = "post";
	private static final String _TAG_POSTS = "posts";
	private static final String _TAG_QUESTIONS = "questions";

	private static final String _TAG_PRIORITY = "priority";
	private static final String _TAG_HAS_NEXT = "has_next";

	private static final String _TAG_TEACHERS = "teachers";

	private static final String _TAG_ZUOWEN_NAME = "name";
	private static final String _TAG_ZUOWEN_ID = "zuowen_id";
	private static final String _TAG_ZISHU = "zishu";
	private static final String _TAG_NIANJI = "nianji";
	private static final String _TAG_TITLE = "title";
	
	/**
	 * Separator placed between the four parts of the device description built in getDeviceId.
	 */
	private static final String _TAG_BASH = "|";
	private static final String _TAG_PEOPLE = "people";
	
	public static final String sTYPE_MALE = "m";
	public static final String sTYPE_FEMALE = "f";

	public static final String sTYPE_TRUE = "true";
	public static final String sTYPE_FALSE = "false";
	
	public static final String _TAG_EXAMPLES="examples";
	
	public static final String _TAG_EXPLANATION="explanation";
	
	/**
	 * Passed with the activity to Common.getVersionName, whose result becomes the User-Agent
	 * header of every client created here.
	 */
	private static String mUserAgentPrefix = "ANDROID_";
	/**
	 * When false, showWaitDialog creates no new dialog. A dialog that already exists is still
	 * configured and later dismissed.
	 */
	private static boolean mDispDialog = true;
	/**
	 * One flag for all requests. While it is true, the response handlers skip the caller's
	 * callback but still dismiss the wait dialog. get, post and OnlyForTeacherget reset it to
	 * false when they start, so a cancel only affects requests that are still running.
	 */
	private static boolean mCancelResponse = false;
	/**
	 * Gates all the Log.d tracing below, including the plain request JSON before it is encoded and
	 * the decoded response text.
	 */
	private static boolean HTTP_DEBUG = true;

	/**
	 * The single shared wait dialog. It is null whenever no dialog is open, which is how
	 * showWaitDialog avoids stacking a second one while several requests overlap.
	 */
	private static WaitDialog mWaitDialog = null;
	
	// 图片前后地址
	private static String first_Str = "com/ixbevan/";//第一个字符串
	/**
	 * Markers that ChangeTourl and ChangeToPic look for. The text after first_Str and before
	 * end_str (or Picend_str for pictures) is the part that gets URL-encoded; both markers stay
	 * unchanged.
	 */
	private static String end_str = "_thumbnail";
	private static String Picend_str = ".png";

	/**
	 * Callback used by every request in this class. The response type depends on the path: get
	 * passes a JSONObject, the public wrappers replace it with a parsed bean, post's success can
	 * pass null when the body does not decode, and failures pass the decoded body as a String,
	 * which is empty when the body has 10 bytes or fewer.
	 */
	public interface OnAsyncHttpResult {
		/**
		 * 响应成功
		 * 
		 * @param status
		 *            响应的状态码
		 * @param response
		 *            响应体
		 */
		public void onSuccess(int status, Object response);

		/**
		 * 失败
		 * 
		 * @param status
		 *            响应的状态码
		 * @param response
		 *            响应体
		 */
		public void onFailure(int status, Object response);
	}

	/**
	 * Turns an argument object into the form the server expects: an optional "fields" entry, then
	 * the whole JSON text encoded into one api_params parameter. None of the callers in this class
	 * pass field names, so they take only the encoding step.
	 */
	private static RequestParams getRequestParams(JSONObject params,
			String... fields) {
		RequestParams requestParams = new RequestParams();

		// Joins the names with commas and no spaces. For example, fields "id" and "name" give
		// "id,name", and a single name is stored without a comma.
		if (0 != fields.length) {
			int num = fields.length;
			StringBuilder strFields = new StringBuilder();
			for (int i = 0; i < num; i++) {
				strFields.append(fields[i]);
				if (i < num - 1) {
					strFields.append(",");
				}
			}
			try {
				// The entry is written into the caller's own JSONObject, so the same object reused
				// for another request keeps this "fields" value.
				params.put(_TAG_FIELDS, strFields.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (HTTP_DEBUG) {
				Log.d("QAAsyncHttp", "getRequestParams:" + params.toString());
			}
		}
		// A null params object is encoded to an empty string rather than failing here.
		requestParams.put(_TAG_PARAMS, encryptJsonData(params, true));
		return requestParams;
	}
	
	/**
	 * Null or empty input gives an empty string instead of the bare file root; any other value is
	 * appended to sBASE_FILE_URL.
	 */
	private static String getPictureUrl(String url) {
		String newUrl = "";
		if (!TextUtils.isEmpty(url)) {
			newUrl = sBASE_FILE_URL + url;
		}
		return newUrl;
	}

	/**
	 * Picks an avatar URL. A relative avatar path that does not contain "default-avatar" is joined
	 * to the file root. Otherwise, avatar_url is used only if it contains "http:", and any other
	 * value gives an empty string.
	 */
	private static String getAvatarUrl(String avatarStr, String avatar_url) {
		String newUrl = "";
		if (!TextUtils.isEmpty(avatarStr)) {
			if (!avatarStr.contains("default-avatar")) {
				newUrl = sBASE_FILE_URL + avatarStr;
			} else {
				if (!TextUtils.isEmpty(avatar_url)) {
					// The match is on the exact substring "http:", so a URL starting with "https:"
					// does not match and gives an empty string.
					if (avatar_url.contains("http:")) {
						newUrl = avatar_url;
					} else {
						newUrl = "";
					}
				}
			}
		} else {
			if (!TextUtils.isEmpty(avatar_url)) {
				if (avatar_url.contains("http:")) {
					newUrl = avatar_url;
				} else {
					newUrl = "";
				}
			}
		}
		return newUrl;
	}

	/**
	 * Same rule as getPictureUrl: empty input gives an empty string, and anything else is appended
	 * to the file root.
	 */
	private static String getAudioUrl(String url) {
		String newUrl = "";
		if (!TextUtils.isEmpty(url)) {
			newUrl = sBASE_FILE_URL + url;
		}
		return newUrl;
	}

	/**
	 * Serialises the JSON and, when encrypt is true, passes the bytes of that text to
	 * EngineFile.encodeEngine. Null data gives an empty string and is not encoded.
	 */
	private static String encryptJsonData(JSONObject data, boolean encrypt) {
		String str = "";
		if (null == data) {
			return str;
		}

		str = data.toString();
		if (HTTP_DEBUG) {
			Log.d("QAAsyncHttp", "encryptJsonData:" + str);
		}

		if (encrypt) {
			// getBytes() uses the platform default charset, so non-ASCII values in the JSON reach
			// the engine in that encoding.
			str = EngineFile.encodeEngine(str.getBytes());
		}
		if (HTTP_DEBUG) {
			Log.d("QAAsyncHttp", "--------" + str);
		}
		return str;
	}

	/**
	 * 格式化时间
	 * 
	 * @param strTime
	 * @return
	 */
	public static String formatPubTime(String strTime) {
		// Treats the given "yyyy-MM-dd HH:mm:ss" time as UTC and returns it in the device's local
		// time in the same format. Text that does not parse, including null, comes back unchanged.
		String strDateTime = strTime;

		Calendar calendar = Calendar.getInstance();
		int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
		int dstOffset = calendar.get(Calendar.DST_OFFSET);

		DateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = formater.parse(strTime);
			// SimpleDateFormat parses in the local zone, so the zone and daylight offsets are
			// added to move the time. For example, with a +8 hour zone and no daylight saving,
			// 10:00:00 becomes 18:00:00, and 20:00:00 moves past midnight into the next day.
			date.setTime(date.getTime() + zoneOffset + dstOffset);
			strDateTime = formater.format(date);
		} catch (Exception e) {
		}
		return strDateTime;
	}

	/**
	 * Builds the API root as sBASE_URL plus the key bytes from EngineFile, read with the default
	 * charset. When no key bytes exist it returns null instead.
	 */
	private static String getBaseUrl(Activity activity) {
		String baseUrl=null;
		byte[] keyBytes=EngineFile.getEngineType(
				EngineFile.ENGINE_TYPE_APIKEY, null);
		if(null!=keyBytes){
			baseUrl=sBASE_URL+new String(keyBytes);
		}
		else{
			// With no key available, the engine is initialised from the app's root path and the
			// shared cancel flag is set. The returned value is null in this case.
			Log.i("QAAsyncHttp", "startActivity=====>>>activity.getBaseContext().getPackageName()");
			EngineFile.initEngine(activity, Common.getRootPath(activity));
			cancelResponse(true);
		}
		return baseUrl;
	}
	
	/**
	 * Same lookup as the activity version, but without the initialise-and-cancel step when no key
	 * is found.
	 */
	private static String getBaseUrl(){
		String baseUrl=null;
		byte[] keyBytes=EngineFile.getEngineType(
				EngineFile.ENGINE_TYPE_APIKEY, null);
		if(null!=keyBytes){
			baseUrl=sBASE_URL+new String(keyBytes);
		}
		return baseUrl;
	}
	
	/**
	 * Returns null when the body is null, decodes to empty text, or is not valid JSON. get treats
	 * that null as a failure, while post passes it straight to onSuccess.
	 */
	private static JSONObject getResultJsonFromByte(byte[] data) {
		JSONObject results = null;

		if (null != data) {
			String strBack = getResultStringFromByte(data);
			if (!TextUtils.isEmpty(strBack)) {
				try {
					results = new JSONObject(strBack);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (HTTP_DEBUG) {
			Log.d("QAAsyncHttp", "getResultJsonFromByte:" + ((null == results) ? "null == response" : results.toString()));
		}
		return results;
	}

	/**
	 * Decodes a response body through EngineFile.decodeEngineByteStr. Null or short bodies skip
	 * decoding and give an empty string.
	 */
	private static String getResultStringFromByte(byte[] data) {
		String str = "";
		// Only bodies longer than 10 bytes are decoded. A body of exactly 10 bytes still gives an
		// empty string, which getResultJsonFromByte then turns into null.
		if (null != data && 10 < data.length) {
			str = EngineFile.decodeEngineByteStr(data);
		}

		if (HTTP_DEBUG) {
			Log.d("QAAsyncHttp", "--------" +" response:" + str);
		}
		return str;
	}
	
	/**
	 * URL-encodes the part of a path between first_Str and end_str while keeping slashes and
	 * spaces readable. The string must contain first_Str, followed later by end_str; otherwise
	 * substring throws StringIndexOutOfBoundsException.
	 */
	private static String ChangeTourl(String Str){
		int first_place=0;
		int end_place=0;
		String Str_three="";
		String Str_two="";
		String Str_one="";
		first_place=Str.indexOf(first_Str);//第一次出现位置
		end_place=Str.indexOf(end_str);//末尾位置
		Str_one=Str.substring(0, first_place+first_Str.length());
		// Spaces become %20 before encoding, because URLEncoder would turn them into "+". The "%"
		// is encoded to "%25" in the next step, which is why "%2520" is changed back afterwards.
		Str_two=Str.substring(first_place+first_Str.length(), end_place).replace(" ", "%20");//空格替换
		Str_three=Str.substring(end_place,Str.length());
		try {
			Str=Str_one+URLEncoder.encode(Str_two,"UTF-8")+Str_three;//中文转换为url格式
			// For example, a middle part "a b/c" becomes "a%20b/c", then "a%2520b%2Fc" after
			// encoding, and "a%20b/c" after these two replacements. Non-ASCII characters stay as
			// UTF-8 %XX sequences.
			Str=Str.replaceAll("%2F","/");
			Str=Str.replaceAll("%2520","%20");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return Str;
	}
	
	/**
	 * Same steps as ChangeTourl, but the encoded part ends at the first ".png". For example,
	 * "com/ixbevan/my pic.png" becomes "com/ixbevan/my%20pic.png".
	 */
	private static String ChangeToPic(String Str){
		int first_place=0;
		int end_place=0;
		String Str_three="";
		String Str_two="";
		String Str_one="";
		first_place=Str.indexOf(first_Str);//第一次出现位置
		end_place=Str.indexOf(Picend_str);//末尾位置
		Str_one=Str.substring(0, first_place+first_Str.length());
		Str_two=Str.substring(first_place+first_Str.length(), end_place).replace(" ", "%20");//空格替换
		Str_three=Str.substring(end_place,Str.length());
		try {
			Str=Str_one+URLEncoder.encode(Str_two,"UTF-8")+Str_three;//中文转换为url格式
			Str=Str.replaceAll("%2F","/");
			Str=Str.replaceAll("%2520","%20");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return Str;
	}
	
	/**
	 * Sets the shared flag, so every request still running has its callbacks skipped. The next get
	 * or post clears the flag again.
	 */
	public static void cancelResponse(boolean cancel) {
		mCancelResponse = cancel;
	}
	
	/**
	 * Shows the shared wait dialog. A new one is created only when the dialog is enabled, none
	 * exists, and the activity is not finishing. A null activity does nothing.
	 */
	public static void showWaitDialog(Activity activity) {
		if (null != activity) {
			if ( mDispDialog && (null == mWaitDialog) && 
					! activity.isFinishing()) {
					mWaitDialog = new WaitDialog(activity);
					mWaitDialog.setMessage(R.string.data_loading_text);
					mWaitDialog.show();
					Log.i("wj","showDialog()");
			}
			// Runs even when the dialog already existed: touches outside it are ignored, but the
			// back key can still close it.
			if (null != mWaitDialog) {
				mWaitDialog.setCanceledOnTouchOutside(false); 
				mWaitDialog.setCancelable(true);
			}
		}
	}
		
	/**
	 * Always clears the reference, even if the dialog was already hidden, so the next
	 * showWaitDialog can create a new one.
	 */
	private static void dismissWaitDialog() {
		if (null != mWaitDialog && mWaitDialog.isShowing()){
			mWaitDialog.dismiss();
		}
		
		mWaitDialog = null;
	}
	
	/**
	 * Only governs the creation of new dialogs; a dialog that is already showing is not dismissed
	 * by turning this off.
	 */
	public static void setDispDialogAble(boolean dispDialog) {
		mDispDialog = dispDialog;
	}
	
	/*<---1、相关习题--->*/
	/**
	 * 获取相关习题
	 * @param activity
	 * @param keywords //问题关键词
	 * @param count //返回数量
	 * @param per_page //每页条数
	 * @param cur_page //当前第几页
	 * @param result
	 */
	public static void getSearchResult(Activity activity,String keywords,
			int count,int per_page,int cur_page,
			final OnAsyncHttpResult result){
		// URL = API root + /data/ + search/. The same endpoint is used by searchData, which sends
		// no paging values.
		String url = getBaseUrl(activity)+
				sBASE_DATA+sAPI_SEARCH;
		JSONObject json=new JSONObject();
		try {
			json.put("q", keywords);
			json.put("count", count);
			json.put("per_page", per_page);
			json.put("cur_page", cur_page);
			// Visitors are identified by the stored device value, and logged-in users by their
			// uid. Exactly one of the two keys is sent.
			if(SettingConfig.LOGIN_BY_VISITOR==SettingConfig.getLoginType()){
				json.put("device", SettingConfig.getUserDevice());
			}
			else{
				json.put("uid", SettingConfig.getUserUUId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams params = getRequestParams(json);
		// get does not show a dialog itself, so each GET wrapper here shows it first; the handler
		// in get dismisses it.
		showWaitDialog(activity);
		get(activity, url, params, new OnAsyncHttpResult() {
			@Override
			public void onFailure(int status, Object response) {
				if (null != result){
					result.onFailure(status, response);
				}
			}

			@Override
			public void onSuccess(int status, Object response) {
				if (null != result) {
					// Assumes get only reports success with a non-null JSONObject, which holds
					// because get sends a null object to onFailure.
					ComJSONInfo dataList = getSearchDataList((JSONObject) response);
					result.onSuccess(status, dataList);
				}
			}
		});
	}
	
	/**
	 * count, cur_num and has_next are required. If any is missing or of the wrong type, the
	 * JSONException is caught and the partly filled ComJSONInfo is returned without the results
	 * list.
	 */
	private static ComJSONInfo getSearchDataList(JSONObject object) {
		ComJSONInfo dataList = new ComJSONInfo();
		try {
			dataList.iCount = object.getInt(_TAG_COUNT);
			dataList.iCurCount = object.getInt(_TAG_CUR_NUM);
			dataList.bHasNext = object.getBoolean(_TAG_HAS_NEXT);
			// objectList is only assigned when "results" exists. An empty array gives an empty
			// list, and a missing key leaves the field unassigned.
			if (object.has(_TAG_RESULTS)) {
				JSONArray jsonArray = object.getJSONArray(_TAG_RESULTS);
				int count = jsonArray.length();
				dataList.objectList = new ArrayList<Object>();
				for (int i = 0; i < count; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SearchData data = getSearchDataFromJSON(jsonObject);
					dataList.objectList.add(data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}
	
	// 解析Json
	private static SearchData getSearchDataFromJSON(JSONObject object) {
		// Missing keys fall back to id 0 and empty strings, so a partial object still gives a
		// complete SearchData.
		SearchData data = new SearchData();

		data.id = Common.getIntFromJSONObject(object, _TAG_TI_ID, 0);
		data.question = Common.getStringFromJSONObject(object, _TAG_QUESTION,
				"");
		data.answer = Common.getStringFromJSONObject(object, _TAG_ANSWER,
				"");
		data.grade = Common.getStringFromJSONObject(object, _TAG_GRADE,
				"");
		data.subject = Common.getStringFromJSONObject(object, _TAG_SUBJECT,
				"");

		return data;
	}
	/*<---1、相关习题 OVER--->*/
	
	/*<---2、相关设备--->*/
	/**
	 * 获取设备ID
	 */
	public static void getDeviceId(){
		// Registers the handset with the server and saves the returned device value for later
		// visitor requests. It uses the base-URL lookup that does not initialise the engine and
		// shows no dialog.
		String url = getBaseUrl()+
				sBASE_DEVICE+sAPI_DEVICE_GET_ID;
		String info1 = Common.getAndroidBrand();
		String info2 = Common.getAndroidModel();
		String info3 = String.valueOf(Common.getAndroidSDKVersion());
		String info4 = Common.getAndroidRelease();
		JSONObject json=new JSONObject();
		// Gives brand|model|sdk|release, for example four values a, b, 21 and c produce
		// "a|b|21|c".
		String deviceString=info1+_TAG_BASH+info2+_TAG_BASH+info3+_TAG_BASH+info4;
		Common.putStringToJSONObject(json, _TAG_DEVICE_INFO, deviceString);
		RequestParams params = getRequestParams(json);
		if(HTTP_DEBUG){
			Log.d("QAAsyncHttp", params.toString());
		}
		get(null, url, params, new OnAsyncHttpResult() {
			@Override
			public void onFailure(int status, Object response) {
			}

			@Override
			public void onSuccess(int status, Object response) {
				//设备标识
				if(STATUS_CODE_REQUEST_OK==status){
					// Only a 200 reply is stored. A missing "device" key stores an empty string,
					// and failures leave the old value untouched.
					SettingConfig.setUserDevice(
							Common.getStringFromJSONObject((JSONObject)response, 
									_TAG_USERDEVICE, ""));
				}
			}
		});
	}
	/*<---2、相关设备 OVER--->*/

	/**
	 * 获取智能搜索 总结内容
	 * 
	 * @param object
	 * @return 总结内容
	 */
	public static IntelligentSearchData getIntelligentSearchSummarizeFromJSONObject(
			JSONObject object) {
		// Fills a Summarize with the content and title. When a "wkt" object is present, it adds a
		// list holding exactly one Wkt built from that object.
		IntelligentSearchData intelligentSearchData = new IntelligentSearchData();
		Summarize summarize = new Summarize();
		summarize.setContent(Common.getStringFromJSONObject(object,
				_TAG_CONTENT, ""));
		summarize.setTitle(Common
				.getStringFromJSONObject(object, _TAG_TITLE, ""));
		if (object.has("wkt")) {
			List<Wkt> wktList = new ArrayList<Wkt>();
			JSONObject wktObject = (JSONObject) Common.getObjectFromJSONObject(
					object, "wkt");
			Wkt wkt = new Wkt();
			wkt.setContent(Common.getStringFromJSONObject(wktObject,
					_TAG_CONTENT, ""));
			// The Wkt answer is read from the "answers" key, not "answer".
			wkt.setAnswer(Common.getStringFromJSONObject(wktObject,
					_TAG_ANSWERS, ""));
			wkt.setVideoPath(Common.getStringFromJSONObject(wktObject,
					"video", ""));
			wkt.setDescriptions(Common.getStringFromJSONObject(wktObject,
					"descriptions", ""));
			wktList.add(wkt);
			summarize.setWktList(wktList);
		}
		intelligentSearchData.setSummarize(summarize);
		return intelligentSearchData;
	}

	/**
	 * 获取智能搜索 和我类似问题 列表
	 * 
	 * @param object
	 * @return 类似问题列表
	 */
	public static IntelligentSearchData getIntelligentSearchSimilarFromJSONObject(
			JSONObject object) {
		// Parses the "content" array into a list of questions. A missing or empty array returns an
		// IntelligentSearchData with no list set.
		IntelligentSearchData intelligentSearchData = new IntelligentSearchData();
		JSONArray jsonArray = Common.getJsonArrayFromJSONObject(object,
				_TAG_CONTENT);
		if (null == jsonArray || 0 == jsonArray.length()) {
			return intelligentSearchData;
		}
		List<Question> list = new ArrayList<Question>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jo = (JSONObject) Common.getObjectFromJSONArray(
					jsonArray, i);
			Question question = new Question();
			question.setQuestion(Common.getStringFromJSONObject(jo,
					_TAG_QUESTION, ""));
			question.setAnswer(Common.getStringFromJSONObject(jo,
					_TAG_ANSWER, ""));
			// An absent id is stored as -1, so callers can tell it apart from a real id.
			question.setId(Common.getLongFromJSONObject(jo, _TAG_ID, -1L));
			list.add(question);
		}
		intelligentSearchData.setmSimilarQuestionList(list);
		return intelligentSearchData;
	}

	/**
	 * 获取智能搜索结果
	 * 
	 * @param object
	 * @return 搜索结果
	 */
	public static IntelligentSearchData getIntelligentSearchResultFromJSONObject(
			JSONObject object) {

		// Wraps one question with its answer; a missing id becomes 0 here, unlike the -1 used for
		// similar questions.
		IntelligentSearchData intelligentSearchData = new IntelligentSearchData();
		Question question = new Question();
		question.setQuestion(Common.getStringFromJSONObject(object,
				_TAG_QUESTION, ""));
		question.setAnswer(Common.getStringFromJSONObject(object,
				_TAG_ANSWER, ""));
		question.setQuestionId(Common.getIntFromJSONObject(object,
				_TAG_ID, 0));

		intelligentSearchData.setQuestion(question);

		return intelligentSearchData;

	}
	
	/*<---3、智能搜索--->*/
	/**
	 * 搜索xxx 进入智能搜索
	 * @param activity
	 * @param keywords //问题关键词
	 * @param result
	 */
	public static void searchData(Activity activity,String keywords,
			final OnAsyncHttpResult result){
		// Same endpoint and identity as getSearchResult, but without count or paging, and the
		// JSONObject is passed to the caller without parsing.
		String url = getBaseUrl(activity)+
				sBASE_DATA+sAPI_SEARCH;
		JSONObject json=new JSONObject();
		try {
			json.put("q", keywords);
			if(SettingConfig.LOGIN_BY_VISITOR==SettingConfig.getLoginType()){
				json.put("device", SettingConfig.getUserDevice());
			}
			else{
				json.put("uid", SettingConfig.getUserUUId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams params = getRequestParams(json);
		showWaitDialog(activity);
		get(activity, url, params, new OnAsyncHttpResult() {
			@Override
			public void onFailure(int status, Object response) {
				if (null != result){
					result.onFailure(status, response);
				}
			}

			@Override
			public void onSuccess(int status, Object response) {
				if (null != result) {
					result.onSuccess(status, response);
				}
			}
		});
	}
	
	/**
	 * 获取习题 相似题目
	 * @param activity
	 * @param id //题目ID
	 * @param count //返回数量
	 * @param result
	 */
	public static void getSearchSimilar(Activity activity,int id,
			int count,final OnAsyncHttpResult result){
		// The question id goes into the path. For example, id 42 gives the API root +
		// /data/ti/42/similar/.
		String url = getBaseUrl(activity)+
				sBASE_DATA+sAPI_TIMU+
				String.valueOf(id)+"/"+sAPI_SIMILAR;
		JSONObject json=new JSONObject();
		try {
			if(SettingConfig.LOGIN_BY_VISITOR==SettingConfig.getLoginType()){
				json.put("device", SettingConfig.getUserDevice());
			}
			else{
				json.put("uid", SettingConfig.getUserUUId());
			}
			json.put("count", count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams params = getRequestParams(json);
		showWaitDialog(activity);
		get(activity, url, params, new OnAsyncHttpResult() {
			@Override
			public void onFailure(int status, Object response) {
				if (null != result){
					result.onFailure(status, response);
				}
			}

			@Override
			public void onSuccess(int status, Object response) {
				if (null != result) {
					IntelligentSearchData similar = getIntelligentSearchSimilarFromJSONObject((JSONObject) response);
					result.onSuccess(status, similar);
				}
			}
		});
	}
	
	/**
	 * 获取习题 搜索与总结
	 * @param activity
	 * @param id //题目ID
	 * @param result
	 */
	public static void getSearchSummarize(Activity activity,int id,
			final OnAsyncHttpResult result){
		// For example, id 42 gives the API root + /data/ti/42/summarize/, and the reply is parsed
		// by getIntelligentSearchSummarizeFromJSONObject.
		String url = getBaseUrl(activity)+
				sBASE_DATA+sAPI_TIMU+
				String.valueOf(id)+"/"+sAPI_SUMMARIZE;
		JSONObject json=new JSONObject();
		try {
			if(SettingConfig.LOGIN_BY_VISITOR==SettingConfig.getLoginType()){
				json.put("device", SettingConfig.getUserDevice());
			}
			else{
				json.put("uid", SettingConfig.getUserUUId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams params = getRequestParams(json);
		showWaitDialog(activity);
		get(activity, url, params, new OnAsyncHttpResult() {
			@Override
			public void onFailure(int status, Object response) {
				if (null != result){
					result.onFailure(status, response);
				}
			}

			@Override
			public void onSuccess(int status, Object response) {
				if (null != result) {
					IntelligentSearchData summarize = getIntelligentSearchSummarizeFromJSONObject((JSONObject) response);
					result.onSuccess(status, summarize);
				}
			}
		});
	}
	
	/**
	 * 获取习题详情
	 * @param activity
	 * @param id //题目ID
	 * @param boolType //是否只返回含有答案的习题,只含答案 true 全部 false
	 * @param result
	 */
	public static void getDataTiId(Activity activity,int id,boolean boolType,
			final OnAsyncHttpResult result){
		// Path ends with the id and a slash, for example /data/ti/42/; the reply is parsed as one
		// SearchData.
		String url = getBaseUrl(activity)+
				sBASE_DATA+sAPI_TIMU+
				String.valueOf(id)+"/";
		JSONObject json=new JSONObject();
		try {
			if(SettingConfig.LOGIN_BY_VISITOR==SettingConfig.getLoginType()){
				json.put("device", SettingConfig.getUserDevice());
			}
			else{
				json.put("uid", SettingConfig.getUserUUId());
			}
			// Only when true is limit=answer sent; with false no limit key is added at all.
			if(boolType){
				json.put("limit", sTYPE_ANSWER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams params = getRequestParams(json);
		showWaitDialog(activity);
		get(activity, url, params, new OnAsyncHttpResult() {
			@Override
			public void onFailure(int status, Object response) {
				if (null != result){
					result.onFailure(status, response);
				}
			}

			@Override
			public void onSuccess(int status, Object response) {
				if (null != result) {
					SearchData data = getSearchDataFromJSON((JSONObject) response);
					result.onSuccess(status, data);
				}
			}
		});
	}

	
	/*<---3、智能搜索OVER--->*/
	
	/**
	 * POST
	 * 
	 * @param url
	 * @param params
	 * @param result
	 */
	private static void post(Activity activity, String url,
			RequestParams params, final OnAsyncHttpResult result) {
		// Unlike get, post shows the wait dialog itself and sets no timeout on its client.
		showWaitDialog(activity);
		// Reset for each new request, which also clears a cancel made for any earlier request.
		mCancelResponse = false;
		AsyncHttpClient client = new AsyncHttpClient();
		if (HTTP_DEBUG) {
			Log.d("QAAsyncHttp", "post::" + url);
		}

		client.setUserAgent(Common.getVersionName(activity, mUserAgentPrefix));
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Log.d("QAAsyncHttp", "post onSuccess code = " + statusCode);
				// The decoded JSON is passed even when it is null, so POST callers must handle a
				// null response on success.
				if (null != result && !mCancelResponse) {
					result.onSuccess(statusCode, getResultJsonFromByte(responseBody));
				}
				dismissWaitDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On failure the dialog is dismissed before the callback, while on success it is
				// dismissed after.
				dismissWaitDialog();
				Log.d("QAAsyncHttp", "post onFailure code = " + statusCode);
				error.printStackTrace();
				if (null != result && !mCancelResponse) {
					result.onFailure(statusCode,
							getResultStringFromByte(responseBody));
				}
			}
		});
	}

	/**
	 * GET
	 * 
	 * @param url
	 * @param params
	 * @param result
	 */
	private static void get(Activity activity, String url,
			RequestParams params, final OnAsyncHttpResult result) {
		// Sends one GET with a new client for each call. The callbacks run through the
		// AsyncHttpResponseHandler and then dismiss the shared dialog.
		mCancelResponse = false;
		AsyncHttpClient client = new AsyncHttpClient();
		if (HTTP_DEBUG) {
			Log.d("QAAsyncHttp", "get::" + url);
		}

		// Common.getVersionName receives the activity here, which is null when the request comes
		// from getDeviceId.
		client.setUserAgent(Common.getVersionName(activity, mUserAgentPrefix));
		client.setTimeout(CLIENT_TIME_OUT);
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Log.d("QAAsyncHttp", "get onSuccess code = " + statusCode + ", mCancelResponse = " + mCancelResponse);
				// A cancel set while the request was running suppresses the callback; the dialog
				// below is still dismissed.
				if (null != result && !mCancelResponse) {
					JSONObject object = getResultJsonFromByte(responseBody);
					if (null != object) {
						Log.i("wj", object.toString());
						result.onSuccess(statusCode, object);
					} else {
						// a body that is no JSON in the protocol encoding is a failed request
						result.onFailure(statusCode, getResultStringFromByte(responseBody));
					}
				}
				// Dismissed whether or not the callback ran, so a cancelled request does not leave
				// the dialog open.
				dismissWaitDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				dismissWaitDialog();
				Log.d("QAAsyncHttp", "get onFailure code = " + statusCode + "error = " + error.getMessage());
				error.printStackTrace();
				if (null != result && !mCancelResponse) {
					result.onFailure(statusCode,
							getResultStringFromByte(responseBody));
				}
			}
		});
	}
	
	/**
	 * Same request and decoding as get, but neither handler dismisses the shared wait dialog and
	 * the decoded JSON is not logged.
	 */
	private static void OnlyForTeacherget(Activity activity, String url,
			RequestParams params, final OnAsyncHttpResult result) {
		mCancelResponse = false;
		AsyncHttpClient client = new AsyncHttpClient();
		if (HTTP_DEBUG) {
			Log.d("QAAsyncHttp", "get::" + url);
		}

		client.setUserAgent(Common.getVersionName(activity, mUserAgentPrefix));
		client.setTimeout(CLIENT_TIME_OUT);
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Log.d("QAAsyncHttp", "get onSuccess code = " + statusCode + ", mCancelResponse = " + mCancelResponse);
				if (null != result && !mCancelResponse) {
					JSONObject object = getResultJsonFromByte(responseBody);
					if (null != object) {
						result.onSuccess(statusCode, object);
					} else {
						result.onFailure(statusCode, getResultStringFromByte(responseBody));
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.d("QAAsyncHttp", "get onFailure code = " + statusCode + " error = " + error.getMessage());
				error.printStackTrace();
				if (null != result && !mCancelResponse) {
					result.onFailure(statusCode,
							getResultStringFromByte(responseBody));
				}
			}
		});
	}

	/**
	 * Adds the picture under "pic" and the audio under "audio", skipping null files. An exception
	 * thrown while adding a file, such as FileNotFoundException, is caught, and the parameters
	 * added up to that point are kept.
	 */
	private static void addFileToRequestParams(RequestParams params, File picFile,
			File audioFile) {
		try {
			if (null != picFile)
				params.put(_TAG_PIC, picFile);
			if (null != audioFile) {
				params.put(_TAG_AUDIO, audioFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
