package com.zentania.xifan.contect;

/**
 * Reply codes. Every success is at or above REQUEST_SUCCESS and every failure (100) below it.
 * CANCEL_SUCCESS must stay above COLLECTION_SUCCESS: the collect toggles test them with >= in
 * that order.
 */
public final class NetCode {
	public static final int REQUEST_SUCCESS = 200;
	public static final int COLLECTION_SUCCESS = 201;
	public static final int CANCEL_SUCCESS = 202;
	public static final int LOGIN_SUCCESSFUL = 200;
	public static final int PWE_SUCCESSFUL = 200;
	/** error_code of a successful day-calendar reply. */
	public static final int JUHE_REQUEST_SUCCESS = 0;
}
