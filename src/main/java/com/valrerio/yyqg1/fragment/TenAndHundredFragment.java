/*
 * Shows a product grid with pull-down refresh and pull-up paging, in one of two variants chosen by
 * position. Position 0 requests products with "10" and loads itself on creation. Any other
 * position requests with "100" and waits for an outside call to initData. Pull-down resets to page
 * 1 and clears the list, pull-up requests the next page, and productCallBack appends each page to
 * mProductList and advances mPage. A tap opens the detail for the product at the tapped index.
 */
package com.valrerio.yyqg1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.pullrefresh.PullToRefreshBase;
import com.android.pc.ioc.pullrefresh.PullToRefreshGridView;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.CategoryContentGridAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.entity.ProductListEntity;
import com.valrerio.yyqg1.util.DateUtil;
import com.valrerio.yyqg1.util.MFUtil;

import java.util.ArrayList;
import java.util.List;

public class TenAndHundredFragment extends Fragment implements AdapterView.OnItemClickListener {
	private PullToRefreshGridView pullRefreshGridView;
	private CategoryContentGridAdapter mAdapter;
    /**
     * Created in initData, not in the constructor; the adapter is built before that and receives
     * the list through setData once a page arrives.
     */
    private List<ProductListEntity> mProductList;
	private int mPage = 1;
	private int mPosition;

	public TenAndHundredFragment(){
	}

	public TenAndHundredFragment(int position){
		mPosition=position;
		Bundle args = new Bundle();
		args.putInt("position", position);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read from the arguments so a recreated fragment keeps its variant.
		mPosition = getArguments().getInt("position");
		pullRefreshGridView = (PullToRefreshGridView) inflater
				.inflate(R.layout.fragment_pullrefreshgridview, null);		
		initView();
		return pullRefreshGridView;
	}

	private void initView() {
		pullRefreshGridView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtil.getCurrentTime());
		pullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshGridView.setAdapter(mAdapter = new CategoryContentGridAdapter(getActivity(),
				mProductList));
		pullRefreshGridView.setOnItemClickListener(this);
		pullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Example: after pages 1 and 2 have loaded, mPage is 3; pulling down sets
						// it to 1 and empties the grid before page 1 is requested again.
						mPage = 1;
						mProductList.clear();
						mAdapter.notifyDataSetChanged();
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						loadData();
					}
				});
		if(mPosition==0){
			initData();
		}		
	}

	public List<ProductListEntity> getData() {
		return mProductList;
	}
	
	public void initData(){
		if (mProductList == null) {
			mProductList = new ArrayList<ProductListEntity>();
		}
		// Starts the refresh from code rather than from a user pull, passing 300 as the library's
		// delay argument.
		pullRefreshGridView.doPullRefreshing(300);
	}

	private void loadData(){
		if(mPosition==0){
			// The string picks the variant: "10" for position 0, "100" for every other position;
			// the other arguments are the same for both.
			APIActions.LoadProductList(getActivity(), 0, "10", mPage, productCallBack);
		}else{
			APIActions.LoadProductList(getActivity(), 0, "100", mPage, productCallBack);
		}
		
	}
	
	private AjaxCallBack productCallBack = new AjaxCallBack() {
		public void callBack(ResponseEntity status) {
			// Called before the response is checked, so the refresh indicator stops on failures
			// too.
			pullRefreshGridView.onRefreshComplete();
			pullRefreshGridView.getLoadingLayoutProxy().setLastUpdatedLabel(
					DateUtil.getCurrentTime());
			JsonData data = APIActions.handerCallBack(getActivity(), status.getContentAsString());
			if (data.isSucess()) {
				List<ProductListEntity> list = (List<ProductListEntity>) Handler_Json
						.JsonToBean(ProductListEntity.class, data.getList());
				if (list != null) {
					// mPage advances only when a list came back, so a failed pull-up retries the
					// same page.
					mPage = mPage + 1;
					mProductList.addAll(list);
					mAdapter.setData(mProductList);
				}
			}
		}

		@Override
		public boolean stop() {
			return false;
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Indexes mProductList directly, which matches the grid position because the grid has no
		// header.
		MFUtil.ToAwardDetail(getActivity(), mProductList.get(position).getId());		
	}

}
