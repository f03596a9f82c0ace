/*
 * String helpers for a display width (visible ASCII counts as 1, any other char as 2), URL
 * encoding, an MD5 hex digest, comma-split parsing into lists, and masking of IP and phone strings
 * for display. Null or empty input gives 0, null or an empty list where it is checked. The masking
 * methods throw on null, and ParseInt throws on non-numeric text.
 */
package com.valrerio.yyqg1.util;

import android.text.TextUtils;

import com.valrerio.yyqg1.util.md5.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ClassName: StringUtil
 * @Description: 字符串帮助类
 */
public class StringUtil {

    /**
     * 计算中英文字符长度
     * 
     * @param str
     * @return 结果长度
     */
    public static int returnCharNum(String str) {
        // Spaces and control characters fall outside 33..126, so they count as 2 like CJK
        // characters: "ab 中" gives 1+1+2+2 = 6.
        if (str != null) {
            char[] chars;
            int charNum = 0;
            chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (isEnglish(chars[i])) {
                    charNum = charNum + 1;
                } else {
                    charNum = charNum + 2;
                }
            }
            return charNum;
        } else {
            return 0;
        }
    }

    /**
     * 判别是否为可见ASCII字符
     * 
     * @param charStr
     * @return
     */
    public static boolean isEnglish(char charStr) {
        int code = charStr;
        // 33 to 126 is printable ASCII without the space.
        if (code >= 33 && code <= 126) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * url编码
     * 
     * @param str
     * @return
     */
    public static String StrEncode(String str) {
        String encoded = null;
        if (str != null) {
            try {
                // Form encoding in UTF-8: a space becomes + and 中 becomes %E4%B8%AD. Null input
                // returns null.
                encoded = URLEncoder.encode(str, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return encoded;
    }

    /** MD5加密 **/
    public static String md5(String source) {
        MD5 md5 = new MD5();
        try {
            // If the encoding is rejected, the exception is only logged and asHex still runs.
            md5.Update(source, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.d("e=" + e.toString());
        }
        return md5.asHex();
    }

    /** 将逗号分隔的字符串解析为ListStr **/
    public static List<String> Str2ListStr(String str) {
        List<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(str))
            return list;
        // split drops trailing empty strings but keeps inner ones: "a,,b," gives a, "", b.
        String[] items = str.split(",");
        int size = items.length;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                list.add(items[i]);
            }
        }
        return list;
    }

    /** 将逗号分隔的字符串解析为ListInt **/
    public static List<Integer> Str2ListInt(String str) {
        List<Integer> list = new ArrayList<Integer>();
        if (TextUtils.isEmpty(str))
            return list;
        String[] nums = str.split(",");
        int size = nums.length;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                String numStr = nums[i];
                // An empty item becomes 0 through ParseInt, so "1,,3" gives 1, 0, 3; a space next
                // to a number still makes parseInt throw.
                int num = ParseInt(numStr);
                list.add(num);
            }
        }
        return list;
    }

    public static int ParseInt(String num) {
        // Null or empty gives 0; other non-numeric text throws NumberFormatException.
        if (!TextUtils.isEmpty(num)) {
            return Integer.parseInt(num);
        }
        return 0;
    }

    /**
     * 防止IP暴露， 隐藏后3位
     */
    public static String Ip2Str(String ip) {
        String masked = "IP: ";
        // The last three characters are replaced whatever they are: "abcdef" gives "IP: abc***".
        // Input shorter than three gives just "IP: ".
        if (ip.length() >= 3) {
            String shown = ip.substring(0, ip.length() - 3);
            masked = masked + shown + "***";
        }
        return masked;
    }

    /**
     * 防止用户手机号暴露， 隐藏中间四位
     */
    public static String Phone2Str(String phone) {
        String masked = phone;
        // Only strings longer than seven characters are masked. The first three characters and
        // everything from index 7 on are kept, so 12345678901 gives 123****8901. Shorter strings
        // are returned unchanged.
        if (phone.length() > 7) {
            String tail = phone.substring(7);
            String head = phone.substring(0, 3);
            masked = head + "****" + tail;
        }
        return masked;
    }
}
