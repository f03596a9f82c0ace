/*
 * Converts between JSON array text and Java lists. The two parsers use no JSON parser: they strip
 * the first and last characters and split on commas, so they only handle flat arrays whose items
 * hold no commas. The two writers build org.json arrays.
 */
package com.valrerio.yyqg1.util;

import android.text.TextUtils;

import com.valrerio.yyqg1.entity.ShoppingCartEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * ClassName: JsonUtil 
 * @Description: Json解析帮助类
 */
public class JsonUtil {

	/** 将Json字符串数组解析出来 **/
	public static List<String> Json2ListStr(String str) {
		List<String> list = new ArrayList<String>();
		// Input of length 0 or 1 gives an empty list. Each item loses its surrounding quotes and
		// has escaped slashes unescaped, so ["a\/b","c"] gives a/b and c.
		if (str.length() > 1) {
			String content = str.substring(1, str.length() - 1);
			if (TextUtils.isEmpty(content))
				return list;
			String[] pic = content.split(",");
			int size = pic.length;
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					String img = pic[i];
					if (img.length() > 1) {
						String imgRe = img.substring(1, img.length() - 1)
								.replace("\\/", "/");
						list.add(imgRe);
					}
				}
			}
		}
		return list;
	}

	/** 将Json数组字符串数组解析为ListInt **/
	public static List<Integer> Json2ListInt(String str) {
		List<Integer> list = new ArrayList<Integer>();
		if (TextUtils.isEmpty(str))
			return list;
		// The brackets are dropped without checking: "[1,2,3]" gives 1, 2, 3, while a space after
		// a comma makes parseInt throw.
		String content = str.substring(1, str.length() - 1);
		if (TextUtils.isEmpty(content))
			return list;
		String[] nums = content.split(",");
		int size = nums.length;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				String numStr = nums[i];
				int num = Integer.parseInt(numStr);
				list.add(num);
			}
		}
		return list;
	}

	/** ListTojson **/
	public static String ListTojson(List<ShoppingCartEntity> list) {
		JSONArray array = null;
		try {
			array = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject json = new JSONObject();
				ShoppingCartEntity data = list.get(i);
				// Null entries are skipped, so the array can be shorter than the list.
				if (data == null)
					continue;
				json.put("shoplistid", data.getId());
				json.put("count", data.getCount());
				array.put(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON error returns an empty string rather than partial output.
			return "";
		}
		return array.toString();
	}
	
	/** ListIntTojson **/
	public static String ListIntTojson(List<Integer> list) {
		JSONArray array = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			array.put(list.get(i));
		}
		return array.toString();
	}
}
