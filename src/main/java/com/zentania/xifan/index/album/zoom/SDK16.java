package com.zentania.xifan.index.album.zoom;

import android.annotation.TargetApi;
import android.view.View;

/**
 * 运行在SDK16以上的版本 Apis for versions of the SDK greater than or equal to
 * SDK16
 */
@TargetApi(16)
public class SDK16
{
	public static void postOnAnimation(View view, Runnable runnable)
	{
		view.postOnAnimation(runnable);
	}
}
