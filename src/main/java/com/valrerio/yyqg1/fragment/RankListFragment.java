/*
 * Shows one of four ranking lists chosen by a position number, loading it page by page from the
 * server. Position 0 gets a header and an expandable footer with the user's rank and an image, and
 * it loads as soon as its view is built. Positions 1 to 3 load their next page when scrolling
 * stops at the last row. Every response goes through callBack, which stores the returned id, rank
 * and image, appends rows to mList and hands them to the adapter.
 */
package com.valrerio.yyqg1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Json;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.RankListAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.RankLisEntity;
import com.valrerio.yyqg1.util.EmptyViewUtil;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.view.custom.CustomRankHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户榜和图豪列表接口
 *
 */
public class RankListFragment extends Fragment {

	/**
	 * Selects the list: 0 calls LoadTuHaoList, and 1, 2 and 3 call the three KaiBao loaders.
	 */
	private int mPosition;
	private RankListAdapter adapter;
	private ListView listView;
	private boolean flag = false;
	private TextView tv_rank;
	private ImageView image;
	/**
	 * Taken from each response and sent with the next page request.
	 */
	private int id = 0;
	private int rank = 0;
	private int mPage = 1;
	private String imageurl;
	private CustomRankHeader headView;
	private View footView;  //底部布局

	/**
	 * Stays null until loadData creates it, and callBack appends into it.
	 */
	private List<RankLisEntity> mList;

	public static final String BUNDLE_POSITION = "position";

	/**
	 * The position is stored in the arguments as well as the field, so onCreate can read it back
	 * when the framework rebuilds the fragment through the no-argument constructor.
	 */
	public RankListFragment(int position) {
		mPosition = position;
		LogUtil.d("mPosition=" + mPosition);
		Bundle args = new Bundle();
		args.putInt(BUNDLE_POSITION, position);
		setArguments(args);
	}

	public RankListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.activity_rank_list, null);
		listView = (ListView) mView.findViewById(R.id.rank_listView);
		adapter = new RankListAdapter(getActivity(), mPosition, flag);
		// Only position 0 builds the header and footer, so headView, footView, tv_rank and image
		// are used only when mPosition is 0.
		if (mPosition == 0) {
			headView = new CustomRankHeader(getActivity());
			listView.addHeaderView(headView);
			initFootView();   //初始化listview的底部布局
			listView.addFooterView(footView);
			loadData();//默认进入后显示土豪榜
		}
		listView.setAdapter(adapter);
		// Whether scroll loading is attached depends on MyConstants.RANKLIST_TUHAO. The scroll
		// listener has no case for position 0, so that list never pages on scroll.
		if (mPosition != MyConstants.RANKLIST_TUHAO) {
			listView.setOnScrollListener(scrollListener);
		}
		return mView;
	}

	//初始化底部布局
	private void initFootView() {
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_rank_foot, null);
		tv_rank = (TextView) footView.findViewById(R.id.rank);
		image = (ImageView) footView.findViewById(R.id.image);
		footView.findViewById(R.id.foot_zk).setOnClickListener(zhankaiClick);
	}

	/**
	 * Passes the flag to the adapter and redraws the list; the footer's expand click calls this
	 * with true.
	 */
	public void setflag(boolean flag) {
		adapter.setflag(flag);
		adapter.notifyDataSetChanged();
	}

	public List<RankLisEntity> getData() {
		return mList;
	}

	public void loadData() {
		if (mList == null) {
			mList = new ArrayList<RankLisEntity>();
		}
		switch (mPosition) {
			case 0:
				APIActions.LoadTuHaoList(getActivity(), id, mPage, callBack);
				break;
			case 1:
				APIActions.LoadKaiBaoAList(getActivity(), id, mPage, callBack);
				break;
			case 2:
				APIActions.LoadKaiBaoBList(getActivity(), id, mPage, callBack);
				break;
			case 3:
				APIActions.LoadKaiBaoCFList(getActivity(), id, mPage, callBack);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPosition = getArguments().getInt(BUNDLE_POSITION);
	}


	// 列表数据回调

	AjaxCallBack callBack = new AjaxCallBack() {

		@Override
		public void callBack(ResponseEntity content) {
			JsonData data = APIActions.handerCallBack(getActivity(), content.getContentAsString());
			if (data.isSucess()) {
				String jsonData = data.getData();
				List<RankLisEntity> list = (List<RankLisEntity>) Handler_Json.JsonToBean(RankLisEntity.class, data.getList());
				try {
					JSONObject object = new JSONObject(jsonData);
					if (mPosition == 0) {
						// A closed list for position 0 shows the empty view and returns before any
						// rows are added. If "open" is missing, the JSONException is caught and
						// the page is dropped.
						boolean open = object.getBoolean("open");
						if (!open) {
							EmptyViewUtil.setView(getActivity(), listView,
									R.drawable.empty_phb);
							return;
						}
					}
					// optInt gives 0 when a key is missing, so a missing rank leaves the footer
					// text as it was.
					id = object.optInt("id");
					rank = object.optInt("rank");
					imageurl = object.optString("aimage");
					LogUtil.d("id=" + id + ", position=" + mPosition + ", rank=" + rank + ", imageurl=" + imageurl);
					if (list != null) {
						mList.addAll(list);
						// mPage moves up only when the rows parsed, so a failed page is asked for
						// again on the next scroll.
						mPage++;
						if (mPosition == 0) {
							headView.setData(mList);
							ImageLoader.getInstance().displayImage(imageurl,image, MFUtil.getImageLoaderOptions(0));
							if (rank != 0) {
								String rankText = "您当前处于该排行榜的"
										+ rank + "名";
								tv_rank.setText(rankText);
							}
						}
						adapter.setData(mList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public boolean stop() {
			return false;
		}
	};

	//加载更多
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: //	0，即表示屏幕停住时
					if (view.getLastVisiblePosition() == view.getCount()-1 ) {
						switch (mPosition) {
							case 1:
								APIActions.LoadKaiBaoAList(getActivity(), id, mPage, callBack);
								break;
							case 2:
								APIActions.LoadKaiBaoBList(getActivity(), id, mPage, callBack);
								break;
							case 3:
								APIActions.LoadKaiBaoCFList(getActivity(), id, mPage, callBack);
								break;
						}
					}
					break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {

		}
	};

	private View.OnClickListener zhankaiClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Hides the expand control and tells the adapter to show the full list.
			footView.findViewById(R.id.layout_zk).setVisibility(View.GONE);
			setflag(true);
		}
	};
}
