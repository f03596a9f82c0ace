/*
 * A layout that shows a vertically scrolling notice bar: it inflates the notice title layout, then
 * fills its ViewFlipper with one single-line TextView per notice string, animated in and out
 * upward. Notice text comes from setData and name text from setNames, matched by list index so
 * that each name can be colored inside its notice. A delayed handler message posted during
 * construction triggers the first bind. The inner click listener shows a title id as a short
 * toast.
 */
package com.valrerio.yyqg1.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.valrerio.yyqg1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类模拟动态的公告传达
 * 
 */
public class PublicNoticeView extends LinearLayout {

	private ViewFlipper viewFlipper;

	private View scrollTitleView;
	private ImageView image;

	private Intent intent;
	// 用于滚动公告
	private List<String> mList = new ArrayList<String>();
	private List<String> namesList = new ArrayList<String>();
	
	private Context mContext;

	private static final String TAG = "LILITH";

	/**
	 * Message what 1 is the only case handled, and it rebuilds the flipper's children from the
	 * current lists.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					bindNotices();
					break;
			}
		}
	};

	@SuppressWarnings("deprecation")
	public PublicNoticeView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	@SuppressWarnings("deprecation")
	public PublicNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	/**
	 * Keeps the caller's list reference as is, so it is read whenever bindNotices next runs.
	 */
	public void setData(List<String> mList) {
		this.mList = mList;
	}
	
	public void setNames(List<String> names){
		this.namesList = names;
	}
	public void bindNotices() {
		// Clearing first keeps each call from stacking duplicate notices onto the earlier ones.
		viewFlipper.removeAllViews();
		for (int i = 0; i < mList.size(); i++) {
			
			TextView textView = new TextView(mContext);
			textView.setSingleLine(true);
			textView.setTextSize(12);
			textView.setTextColor(getResources().getColor(R.color.text_gray));
			textView.setFocusable(true);
			textView.setFocusableInTouchMode(true);
			// 设置居中显示
			textView.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			// 名字部分从第5个字符开始着色
			SpannableString notePad = new SpannableString(mList.get(i));
			// Colors characters 5 up to 5 plus the name length, so a name of length 3 colors
			// indexes 5 to 7. namesList needs at least as many entries as mList, and each notice
			// must be at least that long, or get or setSpan throws an IndexOutOfBoundsException.
			notePad.setSpan(new ForegroundColorSpan(Color.rgb(0x39, 0xAF, 0xFF)), 5, 5+(namesList.get(i).length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			textView.setText(notePad);
			LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			viewFlipper.addView(textView, lp);

		}

	}

	private void init() {
		bindLinearLayout();
		Message msg = new Message();
		msg.what = 1;
		// Notices are bound 3000 ms after construction, so setData and setNames must be
		// called before then. Later changes show only when bindNotices is called again.
		mHandler.sendMessageDelayed(msg, 3000);

	}

	public void bindLinearLayout() {
		scrollTitleView = LayoutInflater.from(mContext).inflate(
				R.layout.public_notice_title, null);

		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(scrollTitleView, layoutParams);

		image = (ImageView) scrollTitleView.findViewById(R.id.image_notice);
		viewFlipper = (ViewFlipper) scrollTitleView
				.findViewById(R.id.flipper_scrollTitle);

		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.up_enter));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.up_exit));

		// Flipping starts while the flipper is still empty; the notices begin cycling once
		// bindNotices adds its views.
		viewFlipper.startFlipping();

		// 获取ViewFlipper中显示的View
		viewFlipper.getCurrentView();

	}

	public void getPublicNotices() {
	}

	public void disPlayNoticeContent(Context context, String titleid) {
		Toast.makeText(context, titleid, Toast.LENGTH_SHORT).show();
	}

	class NoticeTitleOnClickListener implements View.OnClickListener {
		private Context context;
		private String titleid;

		public NoticeTitleOnClickListener(Context context, String whichText) {
			this.context = context;
			this.titleid = whichText;
		}

		@Override
		public void onClick(View v) {
			// Delegates to the outer view, which shows the stored title id as a short toast.
			disPlayNoticeContent(context, titleid);

		}
	}
}
