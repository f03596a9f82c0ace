/*
 * Home screen list that shows one of five tabs. Four product tabs share a grid adapter wrapped in
 * wrapperAdapter, and an album tab uses mListAdapter. setflag switches tabs: it swaps the list
 * adapter, then shows that tab's cached list or calls loadHome for its first page. Each tab keeps
 * its own list and next-page counter. Pull-down resets the current tab and reloads, pull-up
 * fetches its next page, and the callbacks append results and clear the in-flight flag.
 * Separately, tapping a grid item flies a copy of its image across a transparent layer added to
 * the window's decor view.
 */
package com.valrerio.yyqg1.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Inject;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.SearchActivity;
import com.valrerio.yyqg1.adapter.HomeGridViewAdapter;
import com.valrerio.yyqg1.adapter.MultiItemRowListAdapter;
import com.valrerio.yyqg1.adapter.SpecailListAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.ProductListEntity;
import com.valrerio.yyqg1.entity.SpecailListEntity;
import com.valrerio.yyqg1.util.DisplayMetricsUtil;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.view.PullToRefreshView;
import com.valrerio.yyqg1.view.custom.CustomHomeHeader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HomeFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Header row above the list; built in initView, exposed through getHeaderView, reloaded on
	 * pull-down, and told by the album callback whether the album list is empty.
	 */
	private CustomHomeHeader mHeaderView = null;
	/**
	 * These are the next page to request for each tab. Each starts at 1 and is reset to 1 by a
	 * header refresh.
	 */
	private int mPagePopular = 1;
	private int mPageNew = 1;
	private int mPageNeedmore = 1;
	private int mPageNeedless = 1;
	private int mPageAlbum = 1;
	class Views {
		private PullToRefreshView mPullToRefreshView;
		private ListView listView;
		private ImageView home_search;
	}

	@InjectAll
	Views views;

	/**
	 * Tab on screen, changed only by setflag; the screen opens on the popular tab.
	 */
	private String mFlag = MyConstants.HOME_POPULAR;
	/** The tab whose page is on its way: the answer goes to that tab's list and page. */
	private String mLoadFlag = MyConstants.HOME_POPULAR;
	private boolean mIsZhuanlan = false;
	private HomeGridViewAdapter mGridAdapter;
	private MultiItemRowListAdapter wrapperAdapter;// 适配器包装类
	private SpecailListAdapter mListAdapter;// 专辑
	/**
	 * Each tab's list stays null until its first loadHome creates it empty; setflag treats null as
	 * never loaded.
	 */
	private List<ProductListEntity> mList_popular;
	private List<ProductListEntity> mList_new;
	private List<ProductListEntity> mList_needmore;
	private List<ProductListEntity> mList_needless;
	private List<SpecailListEntity> mList_specail;
	private boolean mIsLoad = false;

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d("onStart");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d("onCreateView-home");
		mInflater = inflater;
		View rootView = inflater
				.inflate(R.layout.fragment_home, container, false);
		Handler_Inject.injectOrther(this, rootView);
		// initData reads views.listView and its adapter, so it has to follow the injection that
		// fills views and runs initView.
		initData();
		return rootView;
	}

	@Override
	public void onResume() {
		LogUtil.d("onResume=home");
		super.onResume();
	}

	public void initData() {
		// On first display every list is still null, so this shows the popular tab and requests
		// its page 1.
		setflag(mFlag);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@InjectInit
	private void initView() {
		LogUtil.d("init-home");
		// One overlay is added to the window each time initView runs.
		animation_viewGroup = createAnimLayout();
		views.mPullToRefreshView.setOnHeaderRefreshListener(this);
		views.mPullToRefreshView.setOnFooterRefreshListener(this);
		mHeaderView = new CustomHomeHeader(getActivity(), this);
		// The header is added before any setAdapter call. Once it is added, getAdapter returns a
		// HeaderViewListAdapter, which setflag casts to.
		views.listView.addHeaderView(mHeaderView);
		// 默认热门
		mGridAdapter = new HomeGridViewAdapter(getActivity(), true);
		// Wraps mGridAdapter, passing a count of 2 and a 0.8dp size converted to pixels.
		wrapperAdapter = new MultiItemRowListAdapter(getActivity(), mGridAdapter,
				2, DisplayMetricsUtil.dip2px(getActivity(), .8f));
		mGridAdapter
				.SetOnSetHolderClickListener(new HomeGridViewAdapter.HolderClickListener() {
					@Override
					public void onHolderClick(Drawable drawable,
							int[] start_location) {
						doAnim(drawable, start_location);
					}
				});
		// 专辑
		mListAdapter = new SpecailListAdapter(getActivity());
		views.listView.setAdapter(wrapperAdapter);

		views.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading is paused for any scroll state other than idle and resumed when
				// scrolling stops. Resume also requires the loader to be initialised.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 恢复加载图片
					if (mGridAdapter.imageLoader != null
							&& mGridAdapter.imageLoader.isInited()) {
						mGridAdapter.imageLoader.resume();
					}
					break;
				default:
					// 禁止加载图片
					if (mGridAdapter.imageLoader != null) {
						mGridAdapter.imageLoader.pause();
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});

		views.home_search.setOnClickListener(listener);
	}


	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(getActivity(),SearchActivity.class));
		}
	};

	public void setflag(String flag) {
		mFlag = flag;
		// The album tab always gets mListAdapter set, then its cached list or a first request.
		if (mFlag.equals(MyConstants.HOME_ALBUM)) {
			views.listView.setAdapter(mListAdapter);
			if (mList_specail == null) {
				loadHome(mFlag);
			} else {
				mListAdapter.setData(mList_specail);
				LogUtil.d("专栏1"+mList_specail.size());
			}
		} else {
			// The wrapped adapter is compared so wrapperAdapter is set again only when the album
			// adapter is on screen. Moving between two product tabs keeps the current adapter and
			// just changes its data.
			if (!((HeaderViewListAdapter) views.listView.getAdapter()).getWrappedAdapter().equals(wrapperAdapter)) {
				views.listView.setAdapter(wrapperAdapter);
			}
			// A flag matching none of the four product tabs leaves the grid unchanged and loads
			// nothing.
			if (mFlag.equals(MyConstants.HOME_POPULAR)) {
				if (mList_popular == null) {
					loadHome(mFlag);
				} else {
					mGridAdapter.setData(mList_popular);
				}
			} else if (mFlag.equals(MyConstants.HOME_NEW)) {
				if (mList_new == null) {
					loadHome(mFlag);
				} else {
					mGridAdapter.setData(mList_new);
				}
			} else if (mFlag.equals(MyConstants.HOME_NEEDMORE)) {
				if (mList_needmore == null) {
					loadHome(mFlag);
				} else {
					mGridAdapter.setData(mList_needmore);
				}
			} else if (mFlag.equals(MyConstants.HOME_NEEDLESS)) {
				if (mList_needless == null) {
					loadHome(mFlag);
				} else {
					mGridAdapter.setData(mList_needless);
				}
			}
		}
	}

	public void click(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	public CustomHomeHeader getHeaderView() {
		return mHeaderView;
	}

	/**
	 * mIsLoad allows only one request at a time. Calls made while a request is in flight are
	 * dropped; once it has been answered, a tab shown meanwhile is shown again, and loaded if it
	 * never was. The flag is cleared only in the callbacks' stop(). The page and list are chosen by
	 * mFlag, but dtype is what is sent to the server.
	 */
	public void loadHome(String dtype) {
		// If mFlag matches no tab, page stays 0 and no list is created.
		int page = 0;
		if (!mIsLoad) {
			mIsLoad = true;
			// Recording the tab here lets callBack file the answer under the tab that asked, even
			// if the user switches tabs before it arrives.
			mLoadFlag = mFlag;
			if (mFlag.equals(MyConstants.HOME_ALBUM)) {
				// The list is created before sending so the callback's addAll always has a target.
				if (mList_specail == null) {
					mList_specail = new ArrayList<SpecailListEntity>();
				}
				page = mPageAlbum;
				APIActions.LoadSpecialList(getActivity(), page,
						specailCallBack);
			} else {
				if (mFlag.equals(MyConstants.HOME_POPULAR)) {
					if (mList_popular == null) {
						mList_popular = new ArrayList<ProductListEntity>();
					}
					page = mPagePopular;
				} else if (mFlag.equals(MyConstants.HOME_NEW)) {
					if (mList_new == null) {
						mList_new = new ArrayList<ProductListEntity>();
					}
					page = mPageNew;
				} else if (mFlag.equals(MyConstants.HOME_NEEDMORE)) {
					if (mList_needmore == null) {
						mList_needmore = new ArrayList<ProductListEntity>();
					}
					page = mPageNeedmore;
				} else if (mFlag.equals(MyConstants.HOME_NEEDLESS)) {
					if (mList_needless == null) {
						mList_needless = new ArrayList<ProductListEntity>();
					}
					page = mPageNeedless;
				}
				APIActions.LoadProductList(getActivity(), 0, dtype, page,
						callBack);
			}
			LogUtil.d("getActivity()=" + getActivity().getClass().getName()
					+ ";mActivity=" + mActivity.getClass().getName());
			LogUtil.d("请求参数:dtype=" + dtype + ";mPage=" + page);
		}
	}

	AjaxCallBack callBack = new AjaxCallBack() {

		@Override
		public void callBack(ResponseEntity entity) {
			// handerCallBack turns the raw response text into a JsonData whose isSucess and
			// getList are read next.
			JsonData jsonData = APIActions.handerCallBack(getActivity(),
					entity.getContentAsString());
			if (jsonData.isSucess()) {
				List<ProductListEntity> list = (List<ProductListEntity>) Handler_Json.JsonToBean(
						ProductListEntity.class, jsonData.getList());
				// A page counter advances after any successful response with a non-null list, even
				// an empty one. Example: mPagePopular goes from 3 to 4 after page 3 arrives.
				if (list != null) {
					// The target list is the one of the tab the request was sent for.
					if (mLoadFlag.equals(MyConstants.HOME_POPULAR)) {
						mPagePopular++;
						mList_popular.addAll(list);
						mGridAdapter.setData(mList_popular);
					} else if (mLoadFlag.equals(MyConstants.HOME_NEW)) {
						mPageNew++;
						mList_new.addAll(list);
						mGridAdapter.setData(mList_new);
					} else if (mLoadFlag.equals(MyConstants.HOME_NEEDMORE)) {
						mPageNeedmore++;
						mList_needmore.addAll(list);
						mGridAdapter.setData(mList_needmore);
					} else if (mLoadFlag.equals(MyConstants.HOME_NEEDLESS)) {
						mPageNeedless++;
						mList_needless.addAll(list);
						mGridAdapter.setData(mList_needless);
					}
				}
			}
			// mLoadFlag differs from mFlag when the tab changed during the request. The setData
			// above then put the old tab's rows in the grid, so setflag re-applies the tab now on
			// screen. Example: popular is loading, the user picks new, and the popular page
			// arrives; setflag(new) replaces those rows.
			if (!mLoadFlag.equals(mFlag)) {
				setflag(mFlag);
			}
		}

		@Override
		public boolean stop() {
			mIsLoad = false;
			// Both indicators are completed, since either a pull-down or a pull-up may have
			// started this request.
			views.mPullToRefreshView.onHeaderRefreshComplete();
			views.mPullToRefreshView.onFooterRefreshComplete();
			return false;
		}
	};

	AjaxCallBack nullcallBack = new AjaxCallBack() {

		@Override
		public void callBack(ResponseEntity status) {
		}

		@Override
		public boolean stop() {
			return false;
		}
	};
	AjaxCallBack specailCallBack = new AjaxCallBack() {

		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData = APIActions.handerCallBack(getActivity(),
					entity.getContentAsString());
			if (jsonData.isSucess()) {
				List<SpecailListEntity> list = (List<SpecailListEntity>) Handler_Json.JsonToBean(
						SpecailListEntity.class, jsonData.getList());
				if (list != null) {
					// mList_specail was created by loadHome before this request, so addAll has a
					// target.
					mList_specail.addAll(list);
					mPageAlbum++;
					mListAdapter.setData(mList_specail);
				}
				// Checked after appending: the header gets true when the album list is still
				// empty, for example when page 1 came back with no items.
				if (mList_specail.size() == 0) {
					mHeaderView.setSpecail(true);
				} else {
					mHeaderView.setSpecail(false);
				}
			}
			// If the user left the album tab during the request, the current tab is re-applied.
			if (!mFlag.equals(MyConstants.HOME_ALBUM)) {
				setflag(mFlag);
			}
		}

		@Override
		public boolean stop() {
			mIsLoad = false;
			views.mPullToRefreshView.onHeaderRefreshComplete();
			views.mPullToRefreshView.onFooterRefreshComplete();
			return false;
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The header reloads its own data on every pull-down, whichever tab is shown.
		mHeaderView.initData();
		// Resets the tab on screen to page 1 and empties its list. clear() needs that list to
		// exist, which it does once loadHome has run for the tab.
		if (mFlag.equals(MyConstants.HOME_POPULAR)) {
			mPagePopular = 1;
			mList_popular.clear();
		} else if (mFlag.equals(MyConstants.HOME_NEW)) {
			mPageNew = 1;
			mList_new.clear();
		} else if (mFlag.equals(MyConstants.HOME_NEEDMORE)) {
			mPageNeedmore = 1;
			mList_needmore.clear();
		} else if (mFlag.equals(MyConstants.HOME_NEEDLESS)) {
			mPageNeedless = 1;
			mList_needless.clear();
		} else if (mFlag.equals(MyConstants.HOME_ALBUM)) {
			mPageAlbum = 1;
			mList_specail.clear();
		}
		// Because the counter was just reset, this requests page 1; the callback appends to the
		// now empty list.
		loadHome(mFlag);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the counter's current page, which is one past the last page received.
		loadHome(mFlag);
	}

	// 动画时长
	private int AnimationDuration = 1000;
	// 正在执行的动画数量
	private int runningAnimations = 0;
	// 存储动画的容器
	private FrameLayout animation_viewGroup;

	/**
	 * When runningAnimations drops to 0, isClean is set and message 0 clears the animation layer
	 * and resets isClean.
	 */
	private boolean isClean = false;
	/**
	 * Runs on the main thread's queue; message 0 empties the overlay and lowers isClean.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					animation_viewGroup.removeAllViews();
				} catch (Exception e) {
				}
				isClean = false;
				break;
			}

		};
	};

	/**
	 * 创建动画层
	 */
	private FrameLayout createAnimLayout() {
		// The overlay fills the whole window, is transparent, and is added last to the decor view,
		// so the flying images are drawn above the rest of the screen.
		ViewGroup rootView = (ViewGroup) getActivity().getWindow()
				.getDecorView();
		FrameLayout animLayout = new FrameLayout(getActivity());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 执行动画
	 */
	private void doAnim(Drawable drawable, int[] start_location) {
		// When a clear is pending because every earlier animation has ended, the overlay is
		// emptied before the new image is added.
		if (!isClean) {
			setAnim(drawable, start_location);
		} else {
			try {
				animation_viewGroup.removeAllViews();
				isClean = false;
				setAnim(drawable, start_location);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				isClean = true;
			}
		}
	}

	/**
	 * 初始化动画
	 */
	private void setAnim(Drawable drawable, int[] start_location) {
		// 缩放
		Animation mScaleAnimation = new ScaleAnimation(1.5f, 0, 1.5f, 0,
				Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF,
				0.1f);
		// Shrinks from 1.5x to nothing around a point 10% in from the view's left and top, over
		// AnimationDuration (1000 ms).
		mScaleAnimation.setDuration(AnimationDuration);
		mScaleAnimation.setFillAfter(true);

		ImageView iview = new ImageView(getActivity());
		iview.setImageDrawable(drawable);
		// The copy is placed at start_location inside the overlay and drawn at 60% opacity.
		final View view = addViewToAnimLayout(animation_viewGroup, iview,
				start_location);
		view.setAlpha(0.6f);
		int[] end_location = new int[2];// 用于保存参数结束动画的坐标
		// The cast requires the hosting activity to be MainActivity, which supplies the view the
		// image flies to.
		ImageView image = ((MainActivity) getActivity())
				.getListPosition();
		image.getLocationInWindow(end_location);

		// The target's y is moved down by a third of the target's width; for a width of 90 it
		// drops 30 pixels.
		end_location[1] += image.getWidth() / 3;
		// The translation is the offset from start to end. Example: start (100, 800) and end (540,
		// 1830) give endX 440 and endY 1030.
		int endX = end_location[0] - start_location[0];// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];
		// 位移
		Animation mTranslateAnimation = new TranslateAnimation(0, endX, 0, endY);

		// 自身旋转
		Animation mRotateAnimation = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateAnimation.setDuration(AnimationDuration);
		mTranslateAnimation.setDuration(AnimationDuration);

		// The three animations share one interpolator. fillAfter keeps the shrunken end state
		// until the overlay is emptied.
		AnimationSet mAnimationSet = new AnimationSet(true);
		mAnimationSet.setFillAfter(true);
		mAnimationSet.addAnimation(mRotateAnimation);
		mAnimationSet.addAnimation(mScaleAnimation);
		mAnimationSet.addAnimation(mTranslateAnimation);
		mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The counter spans overlapping flights, so cleanup waits until the last one ends.
				runningAnimations++;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				runningAnimations--;
				if (runningAnimations == 0) {
					isClean = true;
					// sendEmptyMessage moves the removal out of the animation callback and into a
					// later pass of the main loop.
					myHandler.sendEmptyMessage(0);
				}

			}
		});

		view.startAnimation(mAnimationSet);

	}

	/**
	 * 将View添加到动画层
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		// The caller's coordinates become the copy's left and top margins inside the overlay.
		int x = location[0];
		int y = location[1];
		vg.addView(view);
		// Each copy is a 90dp square with 5 pixels of padding.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				DisplayMetricsUtil.dip2px(getActivity(), 90),
				DisplayMetricsUtil.dip2px(getActivity(), 90));
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setPadding(5, 5, 5, 5);
		view.setLayoutParams(lp);
		return view;
	}



	@Override
	public void onLowMemory() {
		// On low memory, any image copies left on the overlay are removed.
		isClean = true;
		try {
			animation_viewGroup.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isClean = false;
		super.onLowMemory();
	}

}
