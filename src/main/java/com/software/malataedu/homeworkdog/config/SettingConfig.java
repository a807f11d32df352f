/*
 * Holds the login session and notification switches as process-wide statics. The current login
 * values (mDaRenHao, mPassword) are kept apart from their saved copies, and only the saved copies
 * are persisted. saveSettingConfig writes the device id on its own, then puts the saved
 * credentials, the switches, the login type and the UUID into one JSON string. That string goes to
 * EngineFile under ENGINE_TYPE_LOGIN, so its key names are the format of the stored data.
 */
package com.software.malataedu.homeworkdog.config;

import com.ixbevan.workdogsearchquestion.bean.PeopleInfo;
import com.software.malataedu.homeworkdog.engine.EngineFile;

import org.json.JSONObject;

public class SettingConfig {
	
	private static String mUserUUId		= "";
	private static String mUserDevice	= "";
	private static String mUserName		= "";
	private static String mDaRenHao		= "";
	/**
	 * Only these saved copies are written by saveSettingConfig; setDaRenHao and setPassword do not
	 * change what is persisted.
	 */
	private static String mDaRenHaoSave    = "";
	private static String mPassword		= "";
	private static String mPasswordSave 	= "";
	public static boolean bShengYinTiXing  	= true;
	public static boolean bZhenDongTiXing  	= true;
	public static boolean bJieShouTuiSong	= true;
	public static boolean bAutoOpen  		= true;
	public static boolean bSystemMsg 	  	= true;
	public static boolean bAuditPassMsg  	= true;
	public static boolean bAuditFaileMsg  	= true;
	
	
	
	
	public static PeopleInfo mPeopleInfo 	= null; //登录后的人员信息
	public static PeopleInfo mTempPeople 	= null; //临时人员信息,为游客时使用
	
	private static int mResumeState 	 	= 0;
	/**
	 * The default value 2 means isVisitorLogin returns true until setLoginType is called.
	 */
	private static int mLoginByType = 2; 	 	//通过哪种方式登录 (登录类型）:1达人号 2游客 3腾讯qq 4新浪微博 5人人 6微信
	
	/**
	 * Compare these with getLoginType or setLoginType.
	 */
	public static int LOGIN_BY_DARAN = 1;
	public static int LOGIN_BY_VISITOR = 2;
	public static int LOGIN_BY_TENCENT = 3;
	public static int LOGIN_BY_SINA = 4;
	public static int LOGIN_BY_RENREN = 5;
	public static int LOGIN_BY_WEIXIN = 6;
	
	public static boolean isMyself(int nUserId){
		
		// With no mPeopleInfo, every id returns false.
		if( null != mPeopleInfo && nUserId == mPeopleInfo.user_id)
			return true;
		
		return false;
	}
	
	public static boolean isVisitorLogin(){
		return (LOGIN_BY_VISITOR == mLoginByType)?true:false;
	}
	
	public static void setSaveDaRenHaoAndPassword(String daRenHao, String password){
		mDaRenHaoSave = daRenHao;
		mPasswordSave = password;
	}
	
	/**
	 * Both passwords are cleared but the saved DaRenHao is kept, so the next save writes it with
	 * an empty password.
	 */
	public static void toVisitorPeopleInfo(){
		mPeopleInfo = mTempPeople;
		mPasswordSave = "";
		mPassword = "";
	}

	public static String getDaRenHao() {
		return mDaRenHao;
	}

	public static void setDaRenHao(String mDaRenHao) {
		SettingConfig.mDaRenHao = mDaRenHao;
	}

	public static String getPassword() {
		return mPassword;
	}

	public static void setPassword(String mPassword) {
		SettingConfig.mPassword = mPassword;
	}


	public static int getResumeState() {
		return mResumeState;
	}

	public static void setResumeState(int mResumeState) {
		SettingConfig.mResumeState = mResumeState;
	}


	public static String getUserUUId() {
		return mUserUUId;
	}

	public static void setUserUUId(String mUserUUId) {
		SettingConfig.mUserUUId = mUserUUId;
	}

	

	public static int getLoginType() {
		return mLoginByType;
	}

	public static void setLoginType(int mLoginByType) {
		SettingConfig.mLoginByType = mLoginByType;
	}
	
	public static String getUserDevice(){
		return mUserDevice;
	}
	
	public static void setUserDevice(String device){
		mUserDevice = device;
	}
	
	public static String getUserName(){
		return mUserName;
	}
	
	public static void setUserName(String username){
		mUserName = username;
	}

	public static void saveSettingConfig(){
		// The device id is written only when it is non-empty, and it is stored apart from the
		// JSON.
		if(mUserDevice != null && mUserDevice.length()>0){
			EngineFile.getEngineType(EngineFile.ENGINE_TYPE_DEVICEID, mUserDevice.getBytes());
		}
		
		JSONObject obj = new JSONObject();
		try {
			
			obj.put("darenhao", mDaRenHaoSave);
			obj.put("password", mPasswordSave);
			obj.put("ShengYinTiXing", bShengYinTiXing);
			obj.put("ZhenDongTiXing", bZhenDongTiXing);
			obj.put("JieShouTuiSong", bJieShouTuiSong);
			obj.put("AutoOpen", bAutoOpen);
			obj.put("SystemMsg", bSystemMsg);
			obj.put("AuditPassMsg", bAuditPassMsg);
			obj.put("AuditFaileMsg", bAuditFaileMsg);

			obj.put("LoginType", mLoginByType);
			obj.put("UserUUId", mUserUUId);
			
			String login_string = obj.toString();
			// Any exception while building the JSON is swallowed and nothing is written.
			EngineFile.getEngineType(EngineFile.ENGINE_TYPE_LOGIN, login_string.getBytes());
		} catch (Exception e) {
		}
	}
}
