/*
 * Lets the user browse product categories as an image grid or search products, switching one
 * screen between the two. A category request fills mCategoryList and a list of thumbnail URLs in
 * the same order that backs the grid. A header button opens the all-products view with the raw
 * allshoplist JSON. Submitting a search stores the query, and later the result count, in the
 * auto_search preferences, hides the keyboard, swaps the grid for the frame layout and shows the
 * results in a SearchContentFragment. Clearing the text, or pressing any key while results are
 * visible, brings the grid back.
 */
package com.valrerio.yyqg1.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Json;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.CommonAdapter;
import com.valrerio.yyqg1.adapter.CommonViewHolder;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.CategoryEntity;
import com.valrerio.yyqg1.entity.ProductListEntity;
import com.valrerio.yyqg1.fragment.SearchContentFragment;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.StringUtil;
import com.valrerio.yyqg1.view.GridViewWithHeaderAndFooter;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：分类展示页面
 */
@InjectLayer(R.layout.fragment_category)
@SuppressLint("NewApi")
public class CategoryActivity extends FragmentActivity implements
		View.OnClickListener {
	@InjectAll
	Views views;
	/**
	 * Thumbnail URLs in the same order as mCategoryList; the click handler relies on that order to
	 * find the tapped category.
	 */
	private List<String> mList = new ArrayList<String>();
	private List<CategoryEntity> mCategoryList;
	private List<ProductListEntity> mProductList;
	private CommonAdapter<String> mAdapter;
	/**
	 * Page sent with each search; nothing in this class changes it, so searches always ask for
	 * page 1.
	 */
	private int mPage = 1;// 默认页数为1
	/**
	 * Passed to startFragmentAdd; while it is null, every search result builds and installs a new
	 * fragment.
	 */
	private SearchContentFragment searchContentFragment;

	private DisplayImageOptions options;
	private ImageLoader loader;
	/**
	 * Raw allshoplist JSON from the category response, passed as a string extra by the header
	 * button; null until that response succeeds.
	 */
	private String mAllshoplist;
	/**
	 * Pagination id from the last search response, given to a newly created results fragment.
	 */
	private int paginationid;
	private Context mContext;
	private ImageView search;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@InjectInit
	private void initView() {
		initTitleBar();
		// Inflated without a parent and added as a grid header, so it scrolls with the grid and
		// holds the all-products button.
		View headerView = this.getLayoutInflater().inflate(R.layout.gridview_header,
				null);
		headerView.findViewById(R.id.imgbtn_categort_all).setOnClickListener(this);
		views.gridView.addHeaderView(headerView);// 添加“全部商品”头部
		views.gridView.setAdapter(mAdapter = new CommonAdapter<String>(mContext,
				mList, R.layout.layout_listitem_image) {
			@Override
			public void convert(final CommonViewHolder holder, String item,
					int position) {
				holder.setImageByUrl(R.id.list_imageView, item,
						MFUtil.getImageLoaderOptions());
			}
		});
		views.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Categories whose id equals MyConstants.CATEGORY_ID_27 open CirclesActivity
				// instead of the category content screen.
				if (mCategoryList.get(position).getCateid() == MyConstants.CATEGORY_ID_27) {// 判断当前的对象是否属于免费试玩的范畴
					startActivity(new Intent(mContext, CirclesActivity.class));
				} else {
					if (mCategoryList != null) {// 获取当前点击对象的分类对象传递
						Intent intent = new Intent(mContext,
								CategoryContentActivity.class);
						// The category content screen gets flag false here, while the header
						// button below sends no flag and only the allshoplist string.
						intent.putExtra("flag", false);
						intent.putExtra("category_content",
								mCategoryList.get(position));
						CategoryActivity.this.startActivity(intent);
					}
				}
			}
		});

		// Starts in browse mode with the results frame hidden and the linear layout and grid
		// shown; every switch in this class sets all three visibilities together.
		views.frameLayout.setVisibility(View.GONE);
		views.linearLayout.setVisibility(View.VISIBLE);
		views.gridView.setVisibility(View.VISIBLE);
		// Category load runs once here; its callback appends to mList, so a second call would
		// duplicate thumbnails.
		APIActions.loadCategoryList(mContext, callBack);

		views.et_search.setOnEditorActionListener(searchListener);
		views.et_search.addTextChangedListener(ediTextWatcher);
	}

	private void initTitleBar() {
		views.widget_custom_titlebar.setActivity(CategoryActivity.this);
		views.widget_custom_titlebar.setCenterTitle("分类浏览");
	}

	AjaxCallBack callBack = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData = APIActions.handerCallBack(mContext,
					entity.getContentAsString());
			if (jsonData.isSucess()) {
				mAllshoplist = jsonData.getJson("allshoplist");
				// Parses the list part of the response into category beans; a null result leaves
				// the grid empty.
				mCategoryList = (List<CategoryEntity>) Handler_Json.JsonToBean(CategoryEntity.class,
						jsonData.getList());
				if (mCategoryList != null) {
					for (int i = 0; i < mCategoryList.size(); i++) {
						mList.add(mCategoryList.get(i).getThumb());
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	private TextWatcher ediTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String text = views.et_search.getText().toString();
			// Only an empty field switches back to the grid; typing new text keeps whatever view
			// is showing until the search is submitted.
			if (TextUtils.isEmpty(text)) {
				views.frameLayout.setVisibility(View.GONE);
				views.linearLayout.setVisibility(View.VISIBLE);
				views.gridView.setVisibility(View.VISIBLE);
			}
		}
	};

	private TextView.OnEditorActionListener searchListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
			// Any search action returns true, even an empty one that only shows a toast; other
			// actions return false and fall through to default handling.
			boolean result = false;
			// 1.软键盘的搜索
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// 2.获取控件上的输入内容
				String search = views.et_search.getText().toString();
				if (TextUtils.isEmpty(search)) {
					Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					/*
					 * 将搜索的内容保存到preferences里面 ， key: auto_search
					 */
					SharedPreferences sp = getSharedPreferences("auto_search",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					// Keeps only the latest query, since each submit overwrites the single
					// auto_search key.
					edit.putString("auto_search", search);
					edit.commit();
					// 4.隐藏软键盘，以搜索内容去查询后台
					InputMethodManager imm = (InputMethodManager) views.et_search
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard using the window token of the view that currently has
					// focus.
					imm.hideSoftInputFromWindow(
							((Activity) mContext).getCurrentFocus()
									.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					views.frameLayout.setVisibility(View.VISIBLE);
					views.linearLayout.setVisibility(View.GONE);
					views.gridView.setVisibility(View.GONE);

					APIActions.LoadSearch(mContext, search, mPage,
							searchCallBack);
				}
				result = true;

			}
			return result;
		}
	};

	AjaxCallBack searchCallBack = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData = APIActions.handerCallBack(mContext,
					entity.getContentAsString());
			if (jsonData.isSucess()) {
				// Products come from the "list" field of the response, unlike the category
				// response, which uses getList().
				mProductList = (List<ProductListEntity>) Handler_Json.JsonToBean(
						ProductListEntity.class, jsonData.getJson("list"));

				try {
					// Both values are read from the data object; if the first parse throws, the
					// count is not saved, but the fragment is still shown after the catch.
					paginationid = StringUtil.ParseInt(new JSONObject(jsonData.getData())
							.optString("paginationid"));
					getSharedPreferences("auto_search", Context.MODE_PRIVATE).edit().putInt("auto_search_count", new JSONObject(jsonData.getData()).optInt("count")).commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				startFragmentAdd(searchContentFragment);
			}
		}
	};

	public void startFragmentAdd(Fragment fragment) {
		// A null fragment gets a fresh SearchContentFragment replacing whatever the frame holds;
		// an existing one just receives the new product list.
		if (fragment == null) {
			Fragment contentFragment = new SearchContentFragment(mProductList,
					paginationid);
			FragmentManager supportFragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = supportFragmentManager
					.beginTransaction();
			transaction.replace(R.id.frameLayout, contentFragment);
			transaction.commit();
		} else {
			((SearchContentFragment) fragment).setData(mProductList);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While results are shown, any key, not only back, returns to the grid and is consumed.
		if (views.frameLayout.getVisibility() == View.VISIBLE) {
			views.frameLayout.setVisibility(View.GONE);
			views.linearLayout.setVisibility(View.VISIBLE);
			views.gridView.setVisibility(View.VISIBLE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class Views {
		public CustomTitleBar widget_custom_titlebar;
		private EditText et_search;
		private GridViewWithHeaderAndFooter gridView;
		private FrameLayout frameLayout;
		private LinearLayout linearLayout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header's all-products button opens the content screen with the allshoplist JSON
		// under the key category_count.
		case R.id.imgbtn_categort_all:
			LogUtil.d("全部商品");
			Intent intent = new Intent(mContext,
					CategoryContentActivity.class);
			intent.putExtra("category_count", mAllshoplist);
			startActivity(intent);
			break;
		}
	}
}
