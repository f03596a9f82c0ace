/*
 * Shows a paged, pull-to-refresh list of kaibao records, filtered by a dtype string and a user id
 * supplied at construction. Both values travel in the arguments bundle and are read back in
 * onCreateView, and both are sent by loadData along with mPage. The shared callback appends each
 * parsed page to mList, advances mPage and hands the list and uid to the adapter, or shows an
 * empty placeholder when nothing has been loaded. Tapping a row opens either a goods screen or an
 * award screen, depending on the record's status.
 */
package com.valrerio.yyqg1.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.pullrefresh.PullToRefreshBase;
import com.android.pc.ioc.pullrefresh.PullToRefreshListView;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.KaiBaoRecordListAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.entity.KaibaoRecordEntity;
import com.valrerio.yyqg1.util.DateUtil;
import com.valrerio.yyqg1.util.DisplayMetricsUtil;
import com.valrerio.yyqg1.util.EmptyViewUtil;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 开宝记录
 */
public class KaiBaoFragment extends Fragment {
	private String mDtype;
	private int mUid;
	private KaiBaoRecordListAdapter mAdapter;
	private List<KaibaoRecordEntity> mList;
	private PullToRefreshListView pullRefreshListView;
	private int mPage = 1;
	private ListView mListView;

	/**
	 * Factory that passes through to the two-argument constructor, so dtype and uid end up in the
	 * arguments bundle.
	 */
	public static KaiBaoFragment newInstance(String dtype,int uid) {
		return new KaiBaoFragment(dtype, uid);
	}

	public KaiBaoFragment() {
	}

	public KaiBaoFragment(String dtype,int uid) {
		this.mDtype = dtype;
		this.mUid = uid;
		Bundle args = new Bundle();
		args.putString("dtype", dtype);
		args.putInt("uid", uid);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reads dtype and uid from the arguments rather than relying on the fields, because the
		// fields are unset when the fragment is built with the no-argument constructor.
		mDtype = getArguments().getString("dtype");
		mUid = getArguments().getInt("uid");
		pullRefreshListView = (PullToRefreshListView) LayoutInflater.from(
				getActivity()).inflate(R.layout.fragment_pullrefreshlistview,
				null);
		initView();
		return pullRefreshListView;
	}

	private void initView() {
		// Only the "all" record type loads automatically; other types wait for an outside call to
		// initData. The call comes before the listener and adapter are set up later in this
		// method.
		if("all".equals(mDtype)){
			initData();
		}
		pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtil.getCurrentTime());
		pullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down starts again from page 1 with an empty list, so a reload
						// replaces the rows instead of appending to them.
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
		mListView =  pullRefreshListView.getRefreshableView();
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_gray)));
		// Converts a 0.8 dp divider height to pixels for the current screen density.
		mListView.setDividerHeight(DisplayMetricsUtil.dip2px(getActivity(), 0.8f));
		mAdapter = new KaiBaoRecordListAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(onItemClick);
	}

	/**
	 * Creates the backing list on first use, because the refresh handlers and the callback clear
	 * it and append to it, and then triggers a refresh.
	 */
	public void initData() {
		if (mList == null) {
			mList = new ArrayList<KaibaoRecordEntity>();
		}
		pullRefreshListView.doPullRefreshing(300);
	}
	
	AjaxCallBack callBack = new AjaxCallBack() {

		@Override
		public void callBack(ResponseEntity re) {
			pullRefreshListView.onRefreshComplete();
			pullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
					DateUtil.getCurrentTime());
			JsonData data = APIActions.handerCallBack(getActivity(),
					re.getContentAsString());
			if (data.isSucess()) {
				List<KaibaoRecordEntity> list = (List<KaibaoRecordEntity>) Handler_Json
						.JsonToBean(KaibaoRecordEntity.class, data.getList());
				// mPage moves on only when a page was parsed, so a failed or empty parse retries
				// the same page on the next pull-up.
				if (list != null) {
					mList.addAll(list);
					mPage++;
					mAdapter.setData(mList,mUid);
				}	
			}
			// This check sits outside the success branch, so a failed request that leaves the list
			// empty also shows the placeholder. A uid of 0 picks the wording for the viewer's own
			// records, and any other uid picks the wording for another user.
			if(mList.size() == 0){
				if(mUid == 0){
					String emptyText = "您还没有开宝记录哦";
					EmptyViewUtil.setView(getActivity(), mListView, R.drawable.kaibao_norecord, emptyText);
				}else{
					String emptyUserText = "该用户还没有开宝记录哦";
					EmptyViewUtil.setView(getActivity(), mListView, R.drawable.kaibao_norecord, emptyUserText);
				}
			}
		}

		@Override
		public boolean stop() {
			return false;
		}
	};

	/**
	 * Every request sends the current dtype, uid and page, so one callback serves both pull-down
	 * and pull-up.
	 */
	private void loadData() {
		LogUtil.d("mDtype="+mDtype+";mUid="+mUid);
		APIActions.LoadKaibaoRecord(getActivity(), mDtype, mUid, mPage, callBack);
	}

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row is taken from the parent's adapter rather than mAdapter, so the position
			// stays aligned if the list view wraps the adapter with header rows.
			KaibaoRecordEntity entity = (KaibaoRecordEntity) parent
					.getAdapter().getItem(position);
			int status = entity.getStatus();
			int productId = entity.getShopid();
			// Records with status 2 open the goods detail screen, and every other status opens the
			// award detail screen; both are keyed by the record's shop id.
			if (status == 2) {
				MFUtil.ToGoodsDetail(getActivity(), productId);
			} else {
				MFUtil.ToAwardDetail(getActivity(), productId);
			}
		}
	};

	public List<KaibaoRecordEntity> getData() {
		return mList;
	}
}
