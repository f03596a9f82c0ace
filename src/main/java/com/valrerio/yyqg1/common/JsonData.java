package com.valrerio.yyqg1.common;

import org.json.JSONObject;

/**
 * 
 * ClassName: JsonData 
 * @Description: 接口返回数据（APIActions.handerCallBack生成）
 * Every getter is null-safe: after a failed call there is no data object and they return
 * null, 0 or false.
 */
public class JsonData {

	private boolean sucess;
	private JSONObject jsonObject;
	private String data;

	public boolean isSucess() {
		return sucess;
	}

	public void setSucess(boolean sucess) {
		this.sucess = sucess;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	/** data的JSON文本，没有时为null */
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/** data.list的JSON文本 */
	public String getList() {
		return getJson("list");
	}

	/** data[key]的文本（对象和数组为JSON文本），没有时为null */
	public String getJson(String key) {
		if (jsonObject == null || jsonObject.isNull(key)) {
			return null;
		}
		return jsonObject.opt(key).toString();
	}

	public int getJsonInt(String key) {
		return jsonObject == null ? 0 : jsonObject.optInt(key);
	}

	public boolean getJsonBool(String key) {
		return jsonObject == null ? false : jsonObject.optBoolean(key);
	}
}
