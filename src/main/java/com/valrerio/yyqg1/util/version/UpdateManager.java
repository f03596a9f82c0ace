package com.valrerio.yyqg1.util.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.valrerio.yyqg1.inteface.UnUpdateListener;

/**
 * 
 * ClassName: UpdateManager 
 * @Description: 版本更新提示
 * checkUpdate shows the prompt. "立即更新" opens the download url; "以后再说" tells the
 * UnUpdateListener (read when tapped) onClick(true, updateType). Type 2 is a required update.
 */
public class UpdateManager {

	private Context mContext;
	private int mUpdateType;
	private String mUrl;
	private UnUpdateListener mUnUpdateListener;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * @param updateType 1 可选更新, 2 强制更新
	 * @param url 新版本下载地址
	 */
	public void setUpdateInfo(int updateType, String url) {
		this.mUpdateType = updateType;
		this.mUrl = url;
	}

	public void setUnUpdateListener(UnUpdateListener listener) {
		this.mUnUpdateListener = listener;
	}

	public void checkUpdate() {
		new AlertDialog.Builder(mContext)
				.setTitle("版本更新")
				.setMessage(mUpdateType == 2 ? "发现新版本，需要更新后才能继续使用" : "发现新版本，是否更新？")
				.setCancelable(false)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
						if (mUnUpdateListener != null) {
							mUnUpdateListener.onClick(false, mUpdateType);
						}
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mUnUpdateListener != null) {
							mUnUpdateListener.onClick(true, mUpdateType);
						}
					}
				})
				.show();
	}
}
