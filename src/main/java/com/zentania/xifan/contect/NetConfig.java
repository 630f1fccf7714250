/*
 * Builds every address once, when the class initializes, by joining the normalized base with a
 * fixed path segment. The property is read only at that moment, so setting it later changes
 * nothing for the running process.
 */
package com.zentania.xifan.contect;

/**
 * Addresses of the backend calls. All hang off one base address, the system property
 * "xifan.server" (the stub server of stubs/server, on the loopback by default); each path is
 * the constant's name. They carry no query string: callers add their parameters.
 */
public final class NetConfig {
	/**
	 * Must stay above the path constants: static fields initialize in text order, so a constant
	 * placed above BASE would see null and become "nullLOGIN".
	 */
	private static final String BASE = base(System.getProperty("xifan.server", "http://127.0.0.1:8080/"));

	private static String base(String url) {
		// Adds a missing trailing slash, so a base ending in :8080 and one ending in :8080/ give
		// the same joined paths.
		return url.endsWith("/") ? url : url + "/";
	}

	/**
	 * Because BASE comes from a runtime property, these are not compile-time constants, so other
	 * classes read each value at run time instead of copying it in when they compile.
	 */
	public static final String GET_PUBLIC_KEY = BASE + "GET_PUBLIC_KEY";
	public static final String VERSION_UPGRADE = BASE + "VERSION_UPGRADE";
	public static final String ADVERTISEMENT_START_UP = BASE + "ADVERTISEMENT_START_UP";
	public static final String DEVELOPMENT_PHONE = BASE + "DEVELOPMENT_PHONE";
	public static final String FEED_BACK = BASE + "FEED_BACK";
	public static final String GETCODE = BASE + "GETCODE";
	public static final String REGIST = BASE + "REGIST";
	public static final String LOGIN = BASE + "LOGIN";
	public static final String RESETPWD = BASE + "RESETPWD";
	public static final String CHANGEPWD = BASE + "CHANGEPWD";
	public static final String NICK_NAME = BASE + "NICK_NAME";
	public static final String USER_HEADPORTRAIT = BASE + "USER_HEADPORTRAIT";
	public static final String MYINFO = BASE + "MYINFO";
	public static final String signln = BASE + "signln";
	public static final String INTEGRAL = BASE + "INTEGRAL";
	public static final String INDEX = BASE + "INDEX";
	public static final String INDEX_COLLECTION = BASE + "INDEX_COLLECTION";
	public static final String INDEX_SELLER_DETAILS = BASE + "INDEX_SELLER_DETAILS";
	public static final String COMMENT_LIST = BASE + "COMMENT_LIST";
	public static final String UPLOAD_COMMENTS = BASE + "UPLOAD_COMMENTS";
	public static final String INDEX_MESSAGE = BASE + "INDEX_MESSAGE";
	public static final String INDEX_LEBLE = BASE + "INDEX_LEBLE";
	public static final String MY_COLLECTION = BASE + "MY_COLLECTION";
	public static final String COLLECTION = BASE + "COLLECTION";
	public static final String CANCEL_COLLECTION = BASE + "CANCEL_COLLECTION";
	public static final String HI_FAN = BASE + "HI_FAN";
	public static final String HF__SON_CONSUMPTION = BASE + "HF__SON_CONSUMPTION";
	public static final String HF__SON_PRODUCT_LIST = BASE + "HF__SON_PRODUCT_LIST";
	public static final String SONF_PRODUCT_CLASSIFIED_QUERY = BASE + "SONF_PRODUCT_CLASSIFIED_QUERY";
	public static final String HIFI_SPECIAL_LIST = BASE + "HIFI_SPECIAL_LIST";
	public static final String HIFI_LABEL_DETAILS = BASE + "HIFI_LABEL_DETAILS";
	public static final String TASK = BASE + "TASK";
	public static final String SEAT_LIST = BASE + "SEAT_LIST";
	public static final String ADD_SEAT = BASE + "ADD_SEAT";
	public static final String DELETE_LIST = BASE + "DELETE_LIST";
	public static final String REGISTRATION_LIST = BASE + "REGISTRATION_LIST";
	public static final String CITY_LIST = BASE + "CITY_LIST";
	/** Day-calendar service (date, weekday, lunar date, almanac); the stub server stands in for it. */
	public static final String JU_HE_REQUEST = BASE + "JU_HE_REQUEST";
}
