/*
 * City carries a region id, full name, short name and a list of child cities. The static part
 * keeps one current city for the whole process. That city is loaded lazily from the "city"
 * SharedPreferences file on first read and written back whenever a non-null city is set.
 * getCurrentCity never returns null, because a restore always builds an object, using fallback
 * values for missing keys.
 */
package com.valrerio.yyqg1.entity;

import android.app.Activity;
import android.content.SharedPreferences;

import com.valrerio.yyqg1.application.App;

import java.util.List;

/**
 * 城市实体
 *
 */
public class City {
	// 城市ID
	private int region_id;

	// 城市名称
	private String region_name = "";

	//城市简称
	private String brief_name = "";

	// 县级市列表
	private List<City> children;

	public int getRegion_id() {
		return region_id;
	}

	public void setRegion_id(int region_id) {
		this.region_id = region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public List<City> getChildren() {
		return children;
	}

	public void setChildren(List<City> children) {
		this.children = children;
	}

	public String getBrief_name() {
		return brief_name;
	}

	public void setBrief_name(String brief_name) {
		this.brief_name = brief_name;
	}

	/**
	 * Shared cache behind getCurrentCity. It stays null until the first read or a non-null
	 * setCurrentCity.
	 */
	private static City mCurrentCity = null;

	public static City getCurrentCity() {
		if (mCurrentCity == null) {
			restoreCurrentCity();
		}
		return mCurrentCity;
	}

	/**
	 * Only region id, name and short name are restored. children stays null on the restored
	 * object. Missing keys fall back to 60, "厦门市" and "厦门".
	 */
	private static void restoreCurrentCity() {
		SharedPreferences preferences = App.getContext()
				.getSharedPreferences("city", Activity.MODE_PRIVATE);

		mCurrentCity = new City();
		mCurrentCity.setRegion_id(preferences
				.getInt("region_id", 60));
		mCurrentCity.setRegion_name(preferences.getString("region_name",
				"厦门市"));
		mCurrentCity.setBrief_name(preferences.getString("brief_name",
				"厦门"));

	}

	/**
	 * A null argument is ignored, so the previously cached city stays current and nothing is
	 * written.
	 */
	public static void setCurrentCity(City city) {
		if (city != null) {
			mCurrentCity = city;
			storeCurrentCity();
		}
	}

	private static void storeCurrentCity() {

		if (mCurrentCity != null) {

			SharedPreferences preferences = App.getContext()
					.getSharedPreferences("city", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();

			editor.putInt("region_id", mCurrentCity.getRegion_id());
			editor.putString("region_name", mCurrentCity.getRegion_name());
			editor.putString("brief_name",mCurrentCity.getBrief_name());

			// commit writes synchronously and blocks the calling thread until the three keys are
			// saved.
			editor.commit();
		}
	}
}
