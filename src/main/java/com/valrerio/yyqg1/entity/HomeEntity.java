/*
 * Serializable holder for two lists: ad entries of HomeViewPagerEntity and winInfo entries of
 * BroadcastInfo. Both stay null until set, because neither field is initialized.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;
import java.util.List;

public class HomeEntity implements Serializable {
	private List<HomeViewPagerEntity> ad;
	private List<BroadcastInfo> winInfo;

	public List<HomeViewPagerEntity> getAd() {
		return ad;
	}

	public void setAd(List<HomeViewPagerEntity> ad) {
		this.ad = ad;
	}

	public List<BroadcastInfo> getWinInfo() {
		return winInfo;
	}

	public void setWinInfo(List<BroadcastInfo> winInfo) {
		this.winInfo = winInfo;
	}

}
