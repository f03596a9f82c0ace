/*
 * Shows one server-side list of broadcast items, either system messages or winning notices
 * depending on mType, as a paged pull-to-refresh list. onCreateView restores the type and hands
 * off to initView, which wires the adapter and the refresh listener. Pull-down resets mPage to 1
 * and empties the list, and pull-up keeps the current page. Both directions call loadData, whose
 * single shared callback parses the page, appends it to mMessageList and advances mPage. Only
 * system-message rows respond to clicks, opening a detail fragment over the whole list.
 */
package com.valrerio.yyqg1.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.pullrefresh.PullToRefreshBase;
import com.android.pc.ioc.pullrefresh.PullToRefreshListView;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.MesssageActivity;
import com.valrerio.yyqg1.adapter.CommonAdapter;
import com.valrerio.yyqg1.adapter.CommonViewHolder;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.BroadcastInfo;
import com.valrerio.yyqg1.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	
	/**
	 * Starts at 1 and is advanced only in messageCallBack when a page parses to a non-null list,
	 * so a failed request repeats the same page on the next pull-up.
	 */
	private int mPage = 1;// 中奖公告和系统消息接口参数
	private List<BroadcastInfo> mMessageList;// 中奖公告和系统消息的数据列表
	private PullToRefreshListView pullRefreshListView;// 下拉刷新、加载更多控件
	private ListView listView;
	private int mPosition;
	public int mType;// 消息类型，需要在构造方法中传过来
	
	public MessageFragment() {
	}

	/**
	 * The type goes into the arguments Bundle because Android rebuilds fragments through the
	 * no-argument constructor and restores only the arguments, not the field.
	 */
	public MessageFragment(Context context, int type) {
		mType = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Re-read from the arguments on every view creation so mType is correct after the fragment
		// has been recreated by the system.
		mType = getArguments().getInt("type");
		mInflater = inflater;
		pullRefreshListView = (PullToRefreshListView) inflater.inflate(
				R.layout.fragment_pullrefreshlistview, container, false);
		listView = pullRefreshListView.getRefreshableView();
		initView();
		return pullRefreshListView;
	}

	private CommonAdapter<BroadcastInfo> mAdapter;

	/**
	 * 初始化列表控件，首次进入时开始刷新
	 */
	private void initView() {
		// The list is created, and the first refresh started, only once; when the view is
		// recreated later the existing rows are kept and no automatic refresh runs.
		if (mMessageList == null) {
			mMessageList = new ArrayList<BroadcastInfo>();
			pullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getCurrentTime());
			pullRefreshListView.doPullRefreshing(300);// 网络操作，开启进度条
		}
		pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 可下拉刷新，可上拉加载
		pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page 1 is reloaded into an emptied list, so a pull-down replaces the content
				// instead of appending duplicates of the first page.
				mPage = 1;
				mMessageList.clear();
				mAdapter.notifyDataSetChanged();// 清空数据
				loadData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
		if(MyConstants.MESSAGE_TYPE_SYSTEM == mType){// 系统消息才需要点击条目进入详情
			listView.setOnItemClickListener(this);
		}
		// The adapter wraps mMessageList itself, so clear() and addAll() on that list plus
		// notifyDataSetChanged() are what update the rows.
		mAdapter = new CommonAdapter<BroadcastInfo>(getActivity(), mMessageList, R.layout.listview_message) {
			@Override
			public void convert(CommonViewHolder holder, BroadcastInfo item, int position) {
				String title = item.getTitle();
				int namelength = item.getUsername().length();
				SpannableString name = new SpannableString(title);
				// For items of type 2 the username is taken to start at index 5 of the title. With
				// a 3-character username and a title of at least 8 characters, indices 5 to 7 are
				// coloured; the length check keeps the span inside the title.
				if (item.getType() == 2 && title.length() >= namelength + 5) {
					name.setSpan(new ForegroundColorSpan(Color.rgb(57, 175, 255)), 5, namelength + 5,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				TextView text_name = (TextView) holder.getView(R.id.tv_name);
				text_name.setText(name);
				holder.setText(R.id.tv_time, item.getCreate_time());
				// mType is fixed for the fragment, so every recycled row takes the same branch and
				// the single-line setting never needs resetting.
				if(mType == MyConstants.MESSAGE_TYPE_SYSTEM){
					holder.setVisible(R.id.action_go, View.VISIBLE);// 显示
				}else{
					// 消息条目显示不一样
					text_name.setSingleLine(false);
					text_name.setTextSize(14);
				}
			}
		};
		listView.setAdapter(mAdapter);
	}
	
	private AjaxCallBack messageCallBack = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity entity) {
			// Ends the refresh indicator and stamps the time before any checks, so the spinner
			// also stops when the request fails or returns no data.
			pullRefreshListView.onRefreshComplete();
			pullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getCurrentTime());
			JsonData jsonData = APIActions.handerCallBack(getActivity(), entity.getContentAsString());
			//如果访问成功
			if (jsonData.isSucess() && jsonData.getData() != null) {
				List<BroadcastInfo> list;
				// 广播信息
				if (mType == MyConstants.MESSAGE_TYPE_SYSTEM) {
					list = (List<BroadcastInfo>) Handler_Json.JsonToBean(BroadcastInfo.class, jsonData.getJson("sysSms"));
				} else {
					list = (List<BroadcastInfo>) Handler_Json.JsonToBean(BroadcastInfo.class, jsonData.getJson("winInfo"));
				}
				if (list != null) {
					// An empty but non-null list still advances the page.
					mPage++;
					mMessageList.addAll(list);// 追加数据
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	/**
	 * 根据类型去请求不同的数据
	 */
	private void loadData() {
		// Any mType other than the two known constants sends no request.
		if (MyConstants.MESSAGE_TYPE_SYSTEM == mType) {
			APIActions.LoadMessage(getActivity(), mPage, messageCallBack);
		} else if (MyConstants.MESSAGE_TYPE_NOTICE == mType) {// 中奖公告
			APIActions.LoadWinInfos(getActivity(), mPage, messageCallBack);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position - 1 is used as the index into mMessageList, so each ListView position is taken
		// to be one ahead of the list index.
		if(mType == MyConstants.MESSAGE_TYPE_SYSTEM){			
			((MesssageActivity) getActivity()).startFragmentAdd(new MessageContentFragment(mMessageList,position-1));
		}
		
	}

}
