/*
 * Shows a list of four image rows and opens a different activity for the row tapped. onCreateView
 * inflates the layout and runs the injection, which fills views and sets up the title bar and list
 * through init. Rows 0 and 3 need a logged-in user. When nobody is logged in, row 0 starts the
 * login screen for a result, and onActivityResult opens CrackShotActivity once login reports
 * success. Row 3 hands off to MFUtil.Login instead.
 */
package com.valrerio.yyqg1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.util.Handler_Inject;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.CrackShotActivity;
import com.valrerio.yyqg1.activity.LoginActivity;
import com.valrerio.yyqg1.activity.RankListActivity;
import com.valrerio.yyqg1.activity.RevealerActivity;
import com.valrerio.yyqg1.activity.ShowOrderActivity;
import com.valrerio.yyqg1.adapter.CommonBaseAdapter;
import com.valrerio.yyqg1.common.IntentExtra;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.common.RequestCode;
import com.valrerio.yyqg1.common.ResultCode;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

public class FindFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	class Views {
		private ListView listView;
		public CustomTitleBar widget_custom_titlebar;
		Fragment frame_category_content;
	}

	@InjectAll
	Views views;

	/**
	 * imgs and names are read by the same position: names is the data given to the adapter, while
	 * getView draws only imgs[position]. Both arrays must keep the same length and order.
	 */
	private int[] imgs = { R.drawable.find_1, R.drawable.find_2,
			R.drawable.find_3, R.drawable.find_4 };
	private String[] names = { "百发百中", "排行榜", "晒单", "探宝" };

	/**
	 * Marked for the injection library's init hook; it depends on views having been filled from
	 * the inflated layout.
	 */
	@InjectInit
	private void init() {
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		views.widget_custom_titlebar.setActivity(getActivity());
		views.widget_custom_titlebar.hideLeftIcon();
		views.widget_custom_titlebar.setCenterTitle("发现");
	}

	private void initView() {
		// 每个item是一个ImageView
		views.listView.setAdapter(new CommonBaseAdapter<String>(mActivity,
				names) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is ignored, so every call builds a fresh ImageView.
				ImageView iv = new ImageView(mActivity);
				iv.setImageResource(imgs[position]);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setLayoutParams(new ListView.LayoutParams(
						ListView.LayoutParams.WRAP_CONTENT,
						ListView.LayoutParams.WRAP_CONTENT));
				return iv;
			}
		});

		views.listView.setOnItemClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		View rootView = inflater.inflate(R.layout.fragment_find, container,
				false);
		// Must run after inflate: it finds the injected views inside rootView, and the title bar
		// and list setup need them.
		Handler_Inject.injectOrther(this, rootView);
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login answering the CRACK_SHOT request leads anywhere; other request
		// codes are ignored here.
		if (resultCode == ResultCode.LOGIN_SUCCESS) {
			switch (requestCode) {
			case RequestCode.CRACK_SHOT:
				getActivity().startActivity(
						new Intent(getActivity(), CrackShotActivity.class));
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order of names and imgs, 0 to 3.
		switch (position) {
		case 0:
			if (MFUtil.IsLogin()) {
				startActivity(new Intent(getActivity(), CrackShotActivity.class));
			} else {
				// Started from the fragment, so the result returns to this fragment's
				// onActivityResult with CRACK_SHOT.
				startActivityForResult(new Intent(mActivity, LoginActivity.class), RequestCode.CRACK_SHOT);
			}
			break;
		case 1:
			startActivity(new Intent(getActivity(), RankListActivity.class));
			break;
		case 2:
			// The extra asks the show-order screen for its all-entries type.
			startActivity(new Intent(mActivity,ShowOrderActivity.class).putExtra(IntentExtra.SHOWORDER_TYPE, MyConstants.SHOWORDER_TYPE_ALL));
			break;
		case 3:
			if (MFUtil.IsLogin()) {
				startActivity(new Intent(mActivity,RevealerActivity.class));
			}else {
				// Unlike row 0, login here goes through MFUtil with the TANBAO code, which
				// onActivityResult above has no branch for.
				MFUtil.Login(mActivity,RequestCode.TANBAO);
			}
			break;
		}
	}

}
