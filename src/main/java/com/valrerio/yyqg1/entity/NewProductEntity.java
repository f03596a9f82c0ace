/*
 * A newly revealed product issue, plus two local additions: the lottery result fetched later and
 * the receipt time. getEndTime combines the receipt time with djsseconds into an absolute deadline
 * on the elapsedRealtime clock, which is unaffected by wall-clock changes.
 */
package com.valrerio.yyqg1.entity;

import android.os.SystemClock;

/**
 * 最新揭晓的一项（Shoplist/zxjx 的 list）。progress：end、wait（倒计时 djsseconds 秒）或 delay。
 * mLotteryEntity 只在本地用：倒计时结束后 Shoplist/kj 取回的开奖结果。
 * receivedAt 只在本地用：取回这一项的时刻（SystemClock.elapsedRealtime），djsseconds 从这时算起。
 */
public class NewProductEntity {
	private int id;
	private String progress = "";
	private int djsseconds;
	private int zhuanqu;
	private String thumb = "";
	private String qishu = "";
	private String title = "";
	private String q_end_time = "";
	private WinUserEntity q_user;
	private LotteryEntity mLotteryEntity;
	/**
	 * Set when the object is constructed, so it marks receipt time only if the object is created
	 * as the response is handled.
	 */
	private final long receivedAt = SystemClock.elapsedRealtime();

	public int getId() {
		return id;
	}

	public String getProgress() {
		return progress;
	}

	/**
	 * Lets the caller move the progress state on locally, for example once the countdown ends.
	 */
	public void setProgress(String progress) {
		this.progress = progress;
	}

	public int getDjsseconds() {
		return djsseconds;
	}

	/** 倒计时结束的时刻（SystemClock.elapsedRealtime） */
	public long getEndTime() {
		// Received at 50000 ms with djsseconds 30 gives 80000 ms. The 1000L multiplier does the
		// math in long, so large second counts cannot overflow int.
		return receivedAt + djsseconds * 1000L;
	}

	public int getZhuanqu() {
		return zhuanqu;
	}

	public String getThumb() {
		return thumb;
	}

	public String getQishu() {
		return qishu;
	}

	public String getTitle() {
		return title;
	}

	public String getQ_end_time() {
		return q_end_time;
	}

	public WinUserEntity getQ_user() {
		return q_user;
	}

	public LotteryEntity getmLotteryEntity() {
		return mLotteryEntity;
	}

	public void setmLotteryEntity(LotteryEntity mLotteryEntity) {
		this.mLotteryEntity = mLotteryEntity;
	}
}
