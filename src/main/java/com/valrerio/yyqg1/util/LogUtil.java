package com.valrerio.yyqg1.util;

/**
 * 
 * ClassName: LogUtil 
 * @Description: 日志输出帮助类
 */
public class LogUtil {

	/**
	 * 
	 * @Title: d 
	 * @Description: 打印日志（不输出）
	 */
	public static void d(String msg){
	}
	
}
