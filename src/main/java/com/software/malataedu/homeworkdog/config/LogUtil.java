/*
 * Wraps android.util.Log under the fixed Homework tag, either at debug level or at a level picked
 * by a LOG_TYPE constant, and the overloads that print are gated by IS_PRINT_ENABLED.
 */
package com.software.malataedu.homeworkdog.config;

import android.util.Log;

public class LogUtil {

	/**
	DEBUG：一般指程序的调试信息
	ERROR：一般指程序的错误信息
	INFO：一般是程序的信息
	VERBOSE：比INFO的信息更繁琐一点
	WARN：一般指程序的以有的警告信息
	*/

	public static final int LOG_TYPE_VERBOSE	= 0;
	public static final int LOG_TYPE_DEBUG		= 1;
	public static final int LOG_TYPE_INFO		= 2;
	public static final int LOG_TYPE_WARN		= 3;
	public static final int LOG_TYPE_ERROR		= 4;
	
	private static final String TAG = "Homework";	
	/**
	 * Setting this to false silences the printLog overloads that check it.
	 */
	private static final boolean IS_PRINT_ENABLED = true;
	
	public static void printLog(String log_string){
		printLog(TAG, log_string);
	}
	
	public static void printLog(String tag, String log_string){
		if(!IS_PRINT_ENABLED){
			return;
		}
		
		Log.d(tag, log_string);
	}
	
	public static void printLog(String tag, int log_type, String log_string){
	}
	/**
	 * Picks the Log level from log_type; any unknown value falls back to debug through
	 * printLog(String).
	 */
	public static void printLog(int log_type, String log_string){
		if(!IS_PRINT_ENABLED){
			return;
		}
		
		switch(log_type){
		case LOG_TYPE_VERBOSE:{
			Log.v(TAG, log_string);
		}break;
		case LOG_TYPE_DEBUG:{
			Log.d(TAG, log_string);
		}break;
		case LOG_TYPE_INFO:{
			Log.i(TAG, log_string);
		}break;
		case LOG_TYPE_WARN:{
			Log.w(TAG, log_string);
		}break;
		case LOG_TYPE_ERROR:{
			Log.e(TAG, log_string);
		}break;
		default:{
			printLog(log_string);
		}break;
		}//end switch
	}
}
