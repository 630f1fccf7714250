/*
 * Static state shared app-wide: the image limit and a list of activities.
 */
package com.zentania.xifan.index.album.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay
{
	// 可添加的最大图片数
	public static int		num				= 5;
	public static List<Activity>	activityList	= new ArrayList<Activity>();

}
