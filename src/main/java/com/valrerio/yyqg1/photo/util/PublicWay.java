/*
 * Process-wide mutable static state: a number and a shared list of activities that any code can
 * read or change.
 */
package com.valrerio.yyqg1.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ClassName: PublicWay 
 * @Description: 显示控制
 *
 */
public class PublicWay {

	public static int num = 4;
	public static List<Activity> activityList = new ArrayList<Activity>();

}
