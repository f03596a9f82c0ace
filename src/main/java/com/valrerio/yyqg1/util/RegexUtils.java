package com.valrerio.yyqg1.util;

import java.util.regex.Pattern;

/**
 * 
 * ClassName: RegexUtils 
 * @Description: 正则校验帮助类
 */
public class RegexUtils {

	/** 手机号码: 11 digits starting with 13-19 */
	public static boolean checkMobile(String mobile) {
		return mobile != null && Pattern.matches("1[3-9]\\d{9}", mobile);
	}
}
