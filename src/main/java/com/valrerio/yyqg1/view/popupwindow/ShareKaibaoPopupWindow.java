/*
 * Builds a share panel in code and passes it to the base class through setLayout. The panel is a
 * vertical white layout with a title, a three-column grid of the six labeled icons from NAMES and
 * ICONS, and a cancel row. A grid tap dismisses the panel and then passes parent, view, position
 * and id to the caller's listener. Its position indexes NAMES, so 0 is the first entry and 5 the
 * last. Cancel only dismisses.
 */
package com.valrerio.yyqg1.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.util.DisplayMetricsUtil;

/**
 * 分享面板：微信好友、微信朋友圈、QQ空间、QQ好友、复制链接、二维码，点一项后关闭面板并以该项的位置(0-5)
 * 调用调用者的监听；取消或点背景关闭面板。
 */
public class ShareKaibaoPopupWindow extends BasePopupWindow {

	/**
	 * NAMES and ICONS are read at the same position, so they must keep the same length and order.
	 * getCount uses NAMES.length only.
	 */
	private static final String[] NAMES = new String[] { "微信好友", "微信朋友圈", "QQ空间", "QQ好友", "复制链接", "二维码" };
	private static final int[] ICONS = new int[] { R.drawable.share_wechat_light,
			R.drawable.share_friends_light, R.drawable.share_qzone_light, R.drawable.share_qq_light,
			android.R.drawable.ic_menu_share, android.R.drawable.ic_menu_gallery };

	public ShareKaibaoPopupWindow(Activity context, final AdapterView.OnItemClickListener itemsOnClick) {
		super(context, true);
		// One dip2px value serves as the outer padding, the gap under the title, the grid's row
		// spacing and the gap above cancel.
		int padding = DisplayMetricsUtil.dip2px(context, 10);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(padding, padding, padding, padding);

		TextView title = new TextView(context);
		title.setText("分享到");
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 0, 0, padding);
		layout.addView(title);

		// The override keeps the grid from scrolling inside the panel by measuring it AT_MOST a
		// very large height, so it takes the height of all its rows (six items in three columns
		// give two). MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE is
		// shifted right by 2 to fit the size field.
		GridView gridView = new GridView(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// 显示全部行
				super.onMeasure(widthMeasureSpec,
						MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			}
		};
		gridView.setNumColumns(3);
		gridView.setVerticalSpacing(padding);
		gridView.setAdapter(new ShareAdapter(context));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismisses before calling out, so the caller's listener runs with the panel
				// already closed.
				dismiss();
				itemsOnClick.onItemClick(parent, view, position, id);
			}
		});
		layout.addView(gridView);

		TextView cancel = new TextView(context);
		cancel.setText("取消");
		cancel.setGravity(Gravity.CENTER);
		cancel.setPadding(0, padding, 0, 0);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The cancel row spans the full width at a fixed height from dip2px of 44.
		layout.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayMetricsUtil.dip2px(context, 44)));

		setLayout(layout);
	}

	private static class ShareAdapter extends BaseAdapter {

		private Context mContext;

		ShareAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return NAMES.length;
		}

		@Override
		public Object getItem(int position) {
			return NAMES[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView only when it is a TextView. Every property is set again below, so
			// a recycled cell keeps no old text or icon.
			TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
			tv.setGravity(Gravity.CENTER);
			tv.setText(NAMES[position]);
			// setCompoundDrawables draws at the drawable's own bounds, so explicit bounds of size
			// by size are set first.
			Drawable icon = mContext.getResources().getDrawable(ICONS[position]);
			int size = DisplayMetricsUtil.dip2px(mContext, 48);
			icon.setBounds(0, 0, size, size);
			tv.setCompoundDrawables(null, icon, null, null);
			tv.setCompoundDrawablePadding(DisplayMetricsUtil.dip2px(mContext, 5));
			return tv;
		}
	}
}
