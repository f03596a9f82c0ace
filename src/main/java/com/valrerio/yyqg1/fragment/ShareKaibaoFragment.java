/*
 * Shows one of two paged lists, chosen by the position passed to newInstance. Position 0 lists
 * entries from LoadShareGoing under a header image, and position 1 lists records from
 * LoadShareRecord. The caller starts the first page through loadData, which also creates the
 * backing list; later pages are requested by the scroll listener when the list comes to rest with
 * its last row visible. Both callbacks append to their list, advance mPage and refresh the
 * adapter, while mLoading keeps at most one scroll-triggered request in flight. When the list
 * stays empty, an empty view is shown whose click leads back to MainActivity.
 */
package com.valrerio.yyqg1.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.adapter.ShareKaibaoListAdapter;
import com.valrerio.yyqg1.adapter.ShareRecordListAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MsgEvent;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.ShareKaibaoEntity;
import com.valrerio.yyqg1.entity.ShareRecordEntity;
import com.valrerio.yyqg1.util.DisplayMetricsUtil;
import com.valrerio.yyqg1.util.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareKaibaoFragment extends Fragment{
	
	/**
	 * Arguments key for the tab position, read back in onCreateView so a fragment the system
	 * recreates through the empty constructor still knows its tab.
	 */
	public static final String BUNDLE_POSITION = "position";
	private int mPosition;
	private List<ShareKaibaoEntity> mKaibaoList;
	private List<ShareRecordEntity> mRecordList;
	private ListView listView;
	private ShareKaibaoListAdapter mKaibaoAdapter;
	private ShareRecordListAdapter mRecordAdapter;
	/**
	 * Next page to request; it starts at 1 and rises by one after each response that carries a
	 * list.
	 */
	private int mPage = 1;
	private Context mContext;

	/**
	 * Package-private; code outside the package goes through newInstance.
	 */
	ShareKaibaoFragment(int position) {
		mPosition = position;
		Bundle args = new Bundle();
		args.putInt(BUNDLE_POSITION, position);
		setArguments(args);
	}

	public ShareKaibaoFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Taken from the arguments rather than the field, because only the arguments survive
		// recreation.
		mPosition = getArguments().getInt(BUNDLE_POSITION);
		mContext = getActivity();
		View mView = inflater.inflate(R.layout.layout_listview_with_title, null);
		listView = (ListView) mView.findViewById(R.id.listView);
		mView.findViewById(R.id.widget_custom_titlebar).setVisibility(View.GONE);
		// Only positions 0 and 1 build an adapter; any other value leaves the list without one.
		switch (mPosition) {
		case 0:
			listView.setPadding(0, 0, 0, 0);
			listView.setDividerHeight(DisplayMetricsUtil.dip2px(getActivity(), 1));
			ImageView imgView = new ImageView(getActivity());
			imgView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.share_head));
			// The header counts in getCount, so for position 0 the scroll check compares against
			// the number of items plus one.
			listView.addHeaderView(imgView);
			mKaibaoAdapter = new ShareKaibaoListAdapter(getActivity(), mPosition);
			listView.setAdapter(mKaibaoAdapter);									
			break;
		case 1:
			listView.setDividerHeight(DisplayMetricsUtil.dip2px(getActivity(), 10));
			mRecordAdapter = new ShareRecordListAdapter(getActivity(), mPosition);
			listView.setAdapter(mRecordAdapter);			
			break;
		}
		listView.setOnScrollListener(onScrollListener);
		return mView;
	}
	
	public List<ShareKaibaoEntity> getKaibaoData() {
		return mKaibaoList;
	}

	public List<ShareRecordEntity> getRecordData() {
		return mRecordList;
	}

	/**
	 * Needs mContext from onCreateView, and must run before any scroll-triggered request, because
	 * both callbacks append to the list created here.
	 */
	public void loadData() {
		switch (mPosition) {
		case 0:
			if (mKaibaoList == null) {
				mKaibaoList = new ArrayList<ShareKaibaoEntity>();
			}
			APIActions.LoadShareGoing(mContext, mPage, kaibaoCallBack);
			break;
		case 1:
			if (mRecordList == null) {
				mRecordList = new ArrayList<ShareRecordEntity>();
			}
			APIActions.LoadShareRecord(mContext, mPage, recordCallBack);
			break;
		}
	}

	public static ShareKaibaoFragment newInstance(int position) {
		return new ShareKaibaoFragment(position);
	}

	AjaxCallBack kaibaoCallBack = new AjaxCallBack() {

		@Override
		public boolean stop() {
			// Clearing the flag here lets the next idle stop at the end of the list ask for
			// another page.
			mLoading = false;
			return false;
		}

		@Override
		public void callBack(ResponseEntity status) {
			JsonData data = APIActions.handerCallBack(mContext,
					status.getContentAsString());
			if (data.isSucess()) {
				List<ShareKaibaoEntity> list = (List<ShareKaibaoEntity>) Handler_Json
						.JsonToBean(ShareKaibaoEntity.class, data.getList());
				if (list != null) {
					mPage++;
					mKaibaoList.addAll(list);
					mKaibaoAdapter.setData(mKaibaoList);
				}
			}
			// This check also runs when the response failed, so a failed first page with nothing
			// loaded shows the empty view as well.
			if (mKaibaoList.size() == 0) {
				String emptyMessage = "您还没有分享记录哦";
				EmptyViewUtil.setView(mContext, listView, R.drawable.recharge_norecord,
						emptyMessage, listener);
			}
		}
	};
	AjaxCallBack recordCallBack = new AjaxCallBack() {

		@Override
		public boolean stop() {
			mLoading = false;
			return false;
		}

		@Override
		public void callBack(ResponseEntity status) {
			JsonData data = APIActions.handerCallBack(mContext,
					status.getContentAsString());
			if (data.isSucess()) {
				List<ShareRecordEntity> list = (List<ShareRecordEntity>) Handler_Json
						.JsonToBean(ShareRecordEntity.class, data.getList());
				if (list != null) {
					mPage++;
					mRecordList.addAll(list);
					mRecordAdapter.setData(mRecordList);
				}
				// Unlike the other callback, this one shows the empty view only after a successful
				// response.
				if (mRecordList.size() == 0) {
					String emptyMessage = "您还没有分享记录哦";
					EmptyViewUtil.setView(mContext, listView, R.drawable.recharge_norecord,
							emptyMessage, listener);
				}
			}
		}
	};
	
	/** Set while a next page is on its way, so a second idle stop at the end does not ask it again. */
	private boolean mLoading = false;
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// load the next page once the last item is visible
				if (view.getLastVisiblePosition() == view.getCount() - 1 && !mLoading) {
					mLoading = true;
					switch (mPosition) {
					case 0:
						APIActions.LoadShareGoing(mContext, mPage, kaibaoCallBack);
						break;
					case 1:
						APIActions.LoadShareRecord(mContext, mPage,
								recordCallBack);
						break;
					}
				}
				break;
			}
		}		
	};
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {			
			// Opens MainActivity and posts a MsgEvent of type EVENTBUS_TYPE_MAIN carrying 1 on the
			// default EventBus.
			startActivity(new Intent(getActivity(), MainActivity.class));
			EventBus.getDefault().post(new MsgEvent(MyConstants.EVENTBUS_TYPE_MAIN, 1));
		}
	};	
}
