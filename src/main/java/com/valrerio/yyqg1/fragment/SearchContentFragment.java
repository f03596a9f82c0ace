package com.valrerio.yyqg1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.CategoryContentGridAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.entity.ProductListEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows search results in a grid and appends further pages as the user scrolls to the end.
 */
public class SearchContentFragment extends BaseFragment {

	private List<ProductListEntity> mList;
	private Context mContext;
	private CategoryContentGridAdapter mAdapter;
	private GridView gridView;
	private String searchName;
	private TextView tv_name, tv_time, tv_detail, tv_searchResult;
	private View rootView;
	private int count;

	/**
	 * Page limit from the constructor; more pages are requested only while it exceeds mPage.
	 */
	int paginationid;
	int mPage = 1;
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
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					LogUtil.d(paginationid + "");
					// Page 1 is already shown: with paginationid 3, pages 2 and 3 are requested,
					// then requests stop once mPage reaches 3.
					if (paginationid > mPage && !mLoading) {
						mLoading = true;
						APIActions.LoadSearch(mContext, searchName, mPage + 1,
								searchCallBack);
					}
				}
				break;
			}
		}
	};
	/** Set while a next page is on its way, so a second idle stop at the end does not ask it again. */
	private boolean mLoading = false;
	AjaxCallBack searchCallBack = new AjaxCallBack() {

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
				List<ProductListEntity> list = (List<ProductListEntity>) Handler_Json
						.JsonToBean(ProductListEntity.class, data.getJson("list"));
				// Appends to the same list the constructor received, or to a new one when it got
				// none. mPage advances only on success, so a failed page is requested again on the
				// next idle scroll.
				if (mList == null) {
					mList = new ArrayList<ProductListEntity>();
				}
				mList.addAll(list);
				mAdapter.setData(mList);
				mPage++;
			}
		}
	};

	public SearchContentFragment() {
	}

	/**
	 * The list is kept by reference and may be null; the header handles null as zero results. The
	 * arguments keep a copy, which a fragment the system recreates starts from (page 1 again).
	 */
	public SearchContentFragment(List<ProductListEntity> list, int paginationid) {
		this.mList = list;
		this.paginationid = paginationid;
		Bundle args = new Bundle();
		args.putSerializable("list", list == null ? null : new ArrayList<ProductListEntity>(list));
		args.putInt("paginationid", paginationid);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mList == null) {// made by the system: start from the arguments
			mList = (List<ProductListEntity>) getArguments().getSerializable("list");
			paginationid = getArguments().getInt("paginationid");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void click(View v) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = mActivity;
		mInflater = inflater;
		rootView = inflater.inflate(R.layout.layout_gridview_search, container, false);
		gridView = (GridView) rootView.findViewById(R.id.gridView);
		tv_searchResult = (TextView) rootView
				.findViewById(R.id.tv_searchResult);
		// The keyword and count are read from the "auto_search" preferences that SearchFragment
		// writes when a keyword is tapped.
		searchName = mContext.getSharedPreferences("auto_search",
				Context.MODE_PRIVATE).getString("auto_search", "");
		count = mContext.getSharedPreferences("auto_search",
				Context.MODE_PRIVATE).getInt("auto_search_count", 0);
		// The stored count is shown only when the list holds results; a null or empty list shows
		// 0.
		if (mList != null) {
			if (mList.size() != 0) {
				tv_searchResult.setText(searchName + "(" + count + ")");
			} else {
				tv_searchResult.setText(searchName + "(" + 0 + ")");
			}
		} else {
			tv_searchResult.setText(searchName + "(" + 0 + ")");
		}
	// initView needs gridView, assigned above.
	initView();
		
		return rootView;
	}
	
	/**
	 * Valid only after onCreateView, because mAdapter is created in initView.
	 */
	public void setData(List<ProductListEntity> list){
		mList=list;
		mAdapter.setData(mList);
	}

	private void initView() {

		mAdapter = new CategoryContentGridAdapter(mContext);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ProductListEntity entity = (ProductListEntity) parent
						.getAdapter().getItem(position);
				MFUtil.ToAwardDetail(mContext, entity.getId());
			}
		});
		gridView.setOnScrollListener(onScrollListener);
		mAdapter.setData(mList);

	}

}
