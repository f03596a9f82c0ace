/*
 * Shows one tab of red-envelope records as a paged list that loads on pull-down and pull-up. The
 * tab index chosen at construction selects the record type sent to the server and is also passed
 * to the adapter. Both pull gestures call loadData with the current page, and the shared callback
 * appends the parsed rows to mList, advances mPage and pushes the list to the adapter. mList is
 * created only by initData, so initData must run before any refresh handler touches the list.
 */
package com.valrerio.yyqg1.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.pullrefresh.PullToRefreshBase;
import com.android.pc.ioc.pullrefresh.PullToRefreshListView;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.RedEnvelopeListAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.entity.RedEnvelopeEntity;
import com.valrerio.yyqg1.util.DateUtil;
import com.valrerio.yyqg1.util.DisplayMetricsUtil;
import com.valrerio.yyqg1.util.EmptyViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HongbaoFragment extends Fragment {
	public static final String BUNDLE_STATE = "state";
	private ListView mListView;
	private PullToRefreshListView pullRefreshListView;
	private RedEnvelopeListAdapter mAdapter;
	private List<RedEnvelopeEntity> mList;
	/**
	 * Indexed by mPosition: 0 requests "available" records and 1 requests "expire" records; any
	 * other position goes out of range in loadData.
	 */
	private List<String> dtypes = Arrays.asList(new String[] { "available",
			"expire" });
	private int mPosition;
	/**
	 * Next page to request: it starts at 1, pull-down resets it, and it advances only after a page
	 * arrives, so pull-up fetches the following page.
	 */
	private int mPage = 1;

	public HongbaoFragment() {
	}

	/**
	 * Stores the position in the arguments bundle because onCreate reads it back from there, which
	 * also covers recreation through the no-argument constructor.
	 */
	public HongbaoFragment(int position) {
		this.mPosition = position;
		Bundle args = new Bundle();
		args.putInt(BUNDLE_STATE, position);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPosition = getArguments().getInt(BUNDLE_STATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pullRefreshListView = (PullToRefreshListView) inflater.inflate(
				R.layout.fragment_pullrefreshlistview, null);
		mListView = pullRefreshListView.getRefreshableView();
		initView();
		return pullRefreshListView;
	}
	private void initView() {
		mListView = pullRefreshListView.getRefreshableView();
		mListView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.divider_gray)));
		mListView.setDividerHeight(DisplayMetricsUtil.dip2px(getActivity(),4));
		int padding = DisplayMetricsUtil.dip2px(getActivity(), 8);
		mListView.setPadding(padding, padding, padding, 0);
		mAdapter = new RedEnvelopeListAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtil.getCurrentTime());
		pullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting the page and clearing the list before fetching makes a
						// pull-down replace the rows instead of appending duplicates, and
						// notifying at once stops the adapter from showing stale rows while the
						// request runs.
						mPage = 1;
						mList.clear();
						mAdapter.notifyDataSetChanged();
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData();
					}
				});
		// Only the first tab loads as soon as its view is built; other tabs stay empty until
		// initData is called on them.
		if (mPosition == 0) {
			initData();
		}
	}

	public List<RedEnvelopeEntity> getData() {
		return mList;
	}

	/**
	 * Creates the backing list on first use, since the refresh handlers clear and append to it,
	 * and then triggers the list's refresh.
	 */
	public void initData() {
		if (mList == null) {
			mList = new ArrayList<RedEnvelopeEntity>();
		}
		pullRefreshListView.doPullRefreshing(300);
	}

	private AjaxCallBack callBack = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity re) {
			// Ends the refresh animation and updates the label before the response is checked, so
			// both happen on failed requests too.
			pullRefreshListView.onRefreshComplete();
			pullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
					DateUtil.getCurrentTime());
			JsonData data = APIActions.handerCallBack(getActivity(),
					re.getContentAsString());
			if (data.isSucess()) {
				List<RedEnvelopeEntity> list = (List<RedEnvelopeEntity>) Handler_Json
						.JsonToBean(RedEnvelopeEntity.class, data.getList());
				// Example: the first load sends page 1, and a non-null result raises mPage to 2,
				// so the next pull-up asks for page 2.
				if (list != null) {
					mPage++;
					mList.addAll(list);
					mAdapter.setData(mList, mPosition);
				}
				// The empty placeholder is set only on a successful response that leaves the list
				// with no rows.
				if(mList.size() == 0){
					String emptyText = "您还没有红包记录哦";
					EmptyViewUtil.setView(getActivity(), mListView, R.drawable.list_norecord, emptyText);
				}
			}
		}
	};

	private void loadData() {
		APIActions.LoadRedRecord(getActivity(), dtypes.get(mPosition), mPage,
				callBack);
	}
}
