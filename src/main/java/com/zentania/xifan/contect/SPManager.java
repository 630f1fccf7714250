/*
 * Each getter and setter opens the "config" file through sp() on every call and reads or writes
 * one key. Most values are strings, while needDialog and isFirst are stored as booleans. Several
 * keys, such as uuid and the update fields, are literals inside the accessors rather than public
 * constants.
 */
package com.zentania.xifan.contect;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentania.xifan.common.MyApplication;

/**
 * Keys of the "config" preferences, and static getters/setters that keep their values in the
 * same file through the application context.
 */
public final class SPManager {
	public static final String ISLOGIN = "isLogin";
	public static final String ISChang = "isChang";
	public static final String USER_PHONE = "userPhone";
	public static final String USER_PWD = "userPwd";
	public static final String ISSign = "isSign";
	public static final String NAME = "name";
	public static final String USERHEADURL = "userHeadUrl";
	/** Two HiFan screens read this key by its literal "cityCode". */
	public static final String CITYID = "cityCode";
	public static final String CITYNAME = "cityName";
	public static final String CUSTOMER_PHONE = "customerPhone";
	public static final String TEAM_URL = "teamUrl";
	public static final String LABLE = "lable";

	private static SharedPreferences sp() {
		// MyApplication.getContext() returns null until its onCreate has run, so a call before
		// that throws NullPointerException.
		return MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	private static String get(String key) {
		// A missing key reads as "" rather than null.
		return sp().getString(key, "");
	}

	private static void put(String key, String value) {
		// commit writes synchronously on the calling thread; each put is its own edit, so two puts
		// are two separate writes.
		sp().edit().putString(key, value).commit();
	}

	private static void put(String key, boolean value) {
		// A key written here holds a boolean, and reading it through get() would throw
		// ClassCastException.
		sp().edit().putBoolean(key, value).commit();
	}

	/** "" when no user is logged in. */
	public static String getUUID() {
		return get("uuid");
	}

	public static void setUUID(String uuid) {
		put("uuid", uuid);
	}

	public static String getAdvertImageUrl() {
		return get("advertImageUrl");
	}

	public static void setAdvertImageUrl(String url) {
		put("advertImageUrl", url);
	}

	public static String getAdvertImageH5() {
		return get("advertImageH5");
	}

	public static void setAdvertImageH5(String url) {
		put("advertImageH5", url);
	}

	public static void setShowAdvertImage(String show) {
		put("showAdvertImage", show);
	}

	public static boolean getNeedDialog() {
		// Defaults to false when never set.
		return sp().getBoolean("needDialog", false);
	}

	public static void setNeedDialog(boolean need) {
		put("needDialog", need);
	}

	public static String getIsUpdate() {
		return get("isUpdate");
	}

	public static void setIsUpdate(String isUpdate) {
		put("isUpdate", isUpdate);
	}

	public static String getIsForceUpdate() {
		return get("isForceUpdate");
	}

	public static void setIsForceUpdate(String isForceUpdate) {
		put("isForceUpdate", isForceUpdate);
	}

	public static String getNewVersion() {
		return get("newVersion");
	}

	public static void setNewVersion(String version) {
		put("newVersion", version);
	}

	public static String getDownloadUrl() {
		return get("downloadUrl");
	}

	public static void setDownloadUrl(String url) {
		put("downloadUrl", url);
	}

	public static String getVersionInfo() {
		return get("versionInfo");
	}

	public static void setVersionInfo(String info) {
		put("versionInfo", info);
	}

	public static void setQueryKey(String key) {
		put("queryKey", key);
	}

	public static void setIsFirst(boolean first) {
		put("isFirst", first);
	}
}
