/*
 * Converts between date strings, epoch-millisecond timestamps and display text using
 * SimpleDateFormat in the device's default time zone and locale. Parsers that hit a ParseException
 * log the stack trace and fall back to the current time instead of throwing. Two string forms
 * recur: form 1 is yyyy-MM-dd and form 2 is the 年月日 form ending in a literal 00:00. The conversion
 * methods chain a parser into a formatter through a timestamp.
 */
package com.valrerio.yyqg1.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 
 * ClassName: DateUtil 
 * @Description: 时间日期帮助类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
	/**
	 * Holds whichever formatter the last call created; each method that uses it assigns a fresh
	 * one first.
	 */
	private static SimpleDateFormat sf = null;

	/** 将字符串转为时间戳 **/
	public static long changeStringToDate(String time) {
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Starts as the current time, so text that doesn't match the pattern returns the moment of
		// the call.
		Date date = new Date();
		try {
			date = sf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}
	
	/** 将字符串转为自定义的时间格式 **/
	public static String changeDateFormat(String date, String format) {
		sf = new SimpleDateFormat(format);
		// Format.format accepts the Long as epoch milliseconds, so unparsable input formats the
		// current time in the requested pattern.
		return sf.format(changeStringToDate(date));
	}

	/** 获取倒计时 **/
	public static long getCountdown(String time) {
		// time is epoch seconds. Now is cut to whole seconds before the difference is scaled to
		// milliseconds: an end of 1000 with now at 940.5 s gives (1000-940)*1000 = 60000. A past
		// end gives a negative value, and non-numeric text throws NumberFormatException.
		Long endTime = Long.parseLong(time);
		Long currentTime = (System.currentTimeMillis()/1000);
		return (endTime - currentTime) * 1000;
	}
	
	/** 获取当前时间 **/
	public static String getCurrentTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		return format.format(new Date(System.currentTimeMillis()));
	}
	
	/** 获取当前日期 **/
	public static String getCurrentDate() {
		Date d = new Date();
		// Digits are not pattern letters, so 00:00 is printed as is and the output always shows
		// midnight, whatever the time of day.
		sf = new SimpleDateFormat("yyyy年MM月dd日 00:00");
		return sf.format(d);
	}
	
	/** 将时间戳转为字符串1 **/
	public static String getDateToString1(long date, boolean isTime) {
		Date d = new Date(date);
		// isTime picks millisecond precision; otherwise only the day in the default time zone is
		// kept.
		if (isTime)
			sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		else
			sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(d);
	}

	/** 将时间戳转为字符串2 **/
	public static String getDateToString2(long date, boolean isTime) {
		Date d = new Date(date);
		// With isTime the time part is the literal 00:00, not the timestamp's own time of day.
		if (isTime)
			sf = new SimpleDateFormat("yyyy年MM月dd日 00:00");
		else
			sf = new SimpleDateFormat("yyyy年MM月dd日");
		return sf.format(d);
	}
	
	/** 从全日期中取出日期转为字符串1 **/
	public static String sortDateFromFullStr(String time) {
		// Only the leading yyyy-MM-dd of the input is parsed, so a full date-time string keeps
		// just its date; unparsable input gives today's date.
		return getDateToString1(getString1ToDate(time), false);
	}
	
	/** 将字符串1转为时间戳 **/
	public static long getString1ToDate(String time) {
		// Trailing text is ignored, so "2020-01-02" and "2020-01-02 12:00:00" both give the start of
		// that day; unparsable input falls back to now.
		sf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		try {
			date = sf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}
	
	/** 将字符串2转为时间戳 **/
	public static long getString2ToDate(String time) {
		// Digits in a pattern are literal, so the input must hold " 00:00" after the 年月日 date.
		sf = new SimpleDateFormat("yyyy年MM月dd日 00:00");
		// A mismatch leaves the current time as the result.
		Date date = new Date();
		try {
			date = sf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}
	
	/** 将字符串1转为字符串2 **/
	public static String getString1ToSting2(String data, boolean isTime) {
		// The time of day is lost in parsing, and isTime only appends a literal 00:00.
		return getDateToString2(getString1ToDate(data), isTime);
	}
	
	/** 将字符串2转为字符串1 **/
	public static String getString2ToSting1(String data, boolean isTime) {
		// Form 2 carries no time, so with isTime the result shows 00:00:00.000.
		return getDateToString1(getString2ToDate(data), isTime);
	}
	
	/** 获取详细时间(yyyy-MM-dd HH:mm:ss格式) **/
	public static String getDateFormat(long date) {
		// The calendar round trip returns the same instant, so this just formats date as
		// yyyy-MM-dd HH:mm:ss.
		Date d = new Date(date);
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(d);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(gc.getTime());
	}
	
	/** 获取当前日期(yyyy-MM-dd格式) **/
	public static String getCurrentDateFormat() {
		Date d = new Date(System.currentTimeMillis());
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(d);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(gc.getTime());
	}
	
	/** 获取当前时间与截至时间差值 **/
	public static long restDateTime(String endTime) {
		// Now is formatted and parsed back to drop its milliseconds. With now at 0.7 s past a
		// second and an end 60 s after that second, the result is exactly 60000. If endTime fails
		// to parse, timeEnd stays 0 and the result is minus the current time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long timeStart = 0;
		long timeEnd = 0;
		try {
			String currentTime = getDateFormat(System.currentTimeMillis());
			timeStart = sdf.parse(currentTime).getTime();
			timeEnd = sdf.parse(endTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeEnd - timeStart;
	}
	
	/** 判断当前是否在开始时间与结束时间内 **/
	public static boolean isCountdown(String startDate, String endDate) {
		boolean isCount = false;
		try {
			// Null or empty bounds return false without parsing, and a parse failure also returns
			// false.
			if(!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long timeStart = sdf.parse(startDate).getTime();
				long timeEnd = sdf.parse(endDate).getTime();
				long currentTime = System.currentTimeMillis();
				// Both bounds are exclusive, so the exact start or end instant gives false.
				if(currentTime > timeStart && currentTime < timeEnd)
					isCount = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isCount;
	}
	
	 /** 获得今天是星期几 **/  
    public static String getWeek() {  
        String week = "周";  
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting today and parsing it back sets the calendar to local midnight; only the
        // weekday is read from it.
        Date curDate = new Date(System.currentTimeMillis()); 
        String pTime = format.format(curDate);
  
        Calendar c = Calendar.getInstance();  
        try {  
            c.setTime(format.parse(pTime));  
        } catch (ParseException e) {  
            e.printStackTrace();  
        }  
        // DAY_OF_WEEK is always one of the seven constants, so exactly one branch appends a
        // character; a Wednesday gives 周三.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);  
  
        if (dayOfWeek == Calendar.SUNDAY) {  
            week += "天";  
        }  
        if (dayOfWeek == Calendar.MONDAY) {  
            week += "一";  
        }  
        if (dayOfWeek == Calendar.TUESDAY) {  
            week += "二";  
        }  
        if (dayOfWeek == Calendar.WEDNESDAY) {  
            week += "三";  
        }  
        if (dayOfWeek == Calendar.THURSDAY) {  
            week += "四";  
        }  
        if (dayOfWeek == Calendar.FRIDAY) {  
            week += "五";  
        }  
        if (dayOfWeek == Calendar.SATURDAY) {  
            week += "六";  
        }  
        return week;  
    } 
    
    /** 获得今天是星期几，周一到周日为1到7 **/
    public static int getWeekId() {  
    	// Maps Calendar's Sunday-first numbering (SUNDAY=1 to SATURDAY=7) to Monday=1 through
    	// Sunday=7; one branch always matches, so 0 is never returned.
    	int weekId = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis()); 
        String pTime = format.format(curDate);
  
        Calendar c = Calendar.getInstance();  
        try {  
            c.setTime(format.parse(pTime));  
        } catch (ParseException e) {  
            e.printStackTrace();  
        }  
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);  
  
        if (dayOfWeek == Calendar.SUNDAY) {  
        	weekId = 7;  
        }  
        if (dayOfWeek == Calendar.MONDAY) {  
        	weekId = 1;  
        }  
        if (dayOfWeek == Calendar.TUESDAY) {  
        	weekId = 2;  
        }  
        if (dayOfWeek == Calendar.WEDNESDAY) {  
        	weekId = 3;  
        }  
        if (dayOfWeek == Calendar.THURSDAY) {  
        	weekId = 4;  
        }  
        if (dayOfWeek == Calendar.FRIDAY) {  
        	weekId = 5;  
        }  
        if (dayOfWeek == Calendar.SATURDAY) {  
        	weekId = 6;  
        }  
        return weekId;  
    }   
}
