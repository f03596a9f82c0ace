/*
 * Builds the home screen header: an auto-scrolling banner with page dots, four menu shortcuts, a
 * scrolling win-notice strip and a row of four sort tabs. Construction inflates the layout, wires
 * each child view, attaches the layout and then requests the home data. The asynchronous callback
 * fills the banner and the notice strip when the response arrives. Tapping a sort tab recolors the
 * tabs, changes the sort state and passes the chosen sort constant to the HomeFragment, a field
 * that only the two-argument constructor sets.
 */
package com.valrerio.yyqg1.view.custom;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.CategoryActivity;
import com.valrerio.yyqg1.activity.CategoryContentActivity;
import com.valrerio.yyqg1.activity.MesssageActivity;
import com.valrerio.yyqg1.activity.RevealerActivity;
import com.valrerio.yyqg1.activity.ShowOrderActivity;
import com.valrerio.yyqg1.activity.TenAreaActivity;
import com.valrerio.yyqg1.adapter.HomeViewPagerAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.common.RequestCode;
import com.valrerio.yyqg1.entity.BroadcastInfo;
import com.valrerio.yyqg1.entity.HomeViewPagerEntity;
import com.valrerio.yyqg1.fragment.HomeFragment;
import com.valrerio.yyqg1.inteface.SubFragmentListener;
import com.valrerio.yyqg1.util.DisplayMetricsUtil;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.view.PublicNoticeView;
import com.valrerio.yyqg1.view.autoscrollviewpager.AutoScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomHomeHeader extends LinearLayout{
	private Context mContext;
	
	/** 第一个图标 **/
	private TextView menu_category;
	/** 第二个图标**/
	private TextView menu_tenyuan;
	/** 第三个图标**/
	private TextView menu_list;
	/** 第四个图标**/
	private TextView menu_find;
	
	/** 人气 **/
	private TextView tv_popular;
	/** 最新**/
	private TextView tv_new;
	/** 需求排序**/
	private TextView tv_need;
	/** 特色专场**/
	private TextView tv_special;
	/** 眼睛图标 **/
	private ImageView img_sort;


	

	
	/** 轮播条**/
	PublicNoticeView noticeView;
	
	/** 第一个tab上线条**/
	private View line_1;
	/** 第二个tab上线条**/
	private View line_2;
	/** 第三个tab上线条**/
	private View line_3;
	/** 第四个tab上线条**/
	private View line_4;

	/** 第三个tab上的图标**/
	private ImageView need_sort;

	
	private LayoutInflater mInflater;
	private View mHomeHeadView;
	public SubFragmentListener mSubFragmentListener;
	private FrameLayout layout_content;
	private TextView textView;
	/**
	 * Last value passed to setSpecail; a tap on the album tab applies it again so the sort icon
	 * matches the most recent report.
	 */
	private boolean SpecialNull = false;
	
	/**
	 * Keeps the dot row in step with the banner: each selected page recolors the dots using the
	 * count stored by resetViewPager.
	 */
	private ViewPager.OnPageChangeListener pageTopChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			drowTopPagePoint(mTopPointLayout, position, bannerCount);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Sends each of the four menu shortcuts to its screen, chosen by view id.
	 */
	private OnClick menuClick = new OnClick() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_menu_category:
				mContext.startActivity(new Intent(mContext, CategoryActivity.class));
				break;
			case R.id.home_menu_tenyuan:
				mContext.startActivity(new Intent(mContext, TenAreaActivity.class));
				break;
			case R.id.home_menu_share_order:
				// The share-order screen opens showing every order, chosen through the show_type
				// extra.
				mContext.startActivity(new Intent(mContext, ShowOrderActivity.class).putExtra("show_type", MyConstants.SHOWORDER_TYPE_ALL));

				break;
			case R.id.home_menu_find_treasure:
				// Only a logged-in user reaches the find-treasure screen; otherwise the login flow
				// starts with the TANBAO request code so its result can be told apart.
				if(MFUtil.IsLogin()){
					mContext.startActivity(new Intent(mContext, RevealerActivity.class));
				}else{
					MFUtil.Login(mContext, RequestCode.TANBAO);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Banner pager and its dot container, looked up by initTopViewPager; the adapter is replaced
	 * on each successful load.
	 */
	private AutoScrollViewPager mTopViewPager;
	private HomeViewPagerAdapter mhomePagerAdaper;
	/**
	 * Number of banner pages from the last response; the dot row is rebuilt whenever this differs
	 * from the number of dots held.
	 */
	private int bannerCount;
	private LinearLayout mTopPointLayout;
	/**
	 * Dot views in page order; null until the first draw.
	 */
	private List<ImageView> mTopPointImgs;
	/**
	 * Win-notice titles, user names and types, filled in the same order from broadcastInfo_mlist,
	 * so index i of each list describes the same entry.
	 */
	private List<String> mList = new ArrayList<String>();
	private List<String> namesList = new ArrayList<String>();
	private List<Integer> typeList = new ArrayList<Integer>();
	private List<BroadcastInfo> broadcastInfo_mlist = new ArrayList<BroadcastInfo>();
	private List<HomeViewPagerEntity> mlist_viewpager = new ArrayList<HomeViewPagerEntity>();

	/**
	 * Order matters: child views are found before addView and before initData, because the
	 * request's callback writes into the banner and notice views.
	 */
	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// Inflated without a parent; addView below attaches it to this layout.
		mHomeHeadView = mInflater.inflate(R.layout.fragment_home_header, null);
		initTopViewPager();
		initHomeMenu();
		initBroadcast();
		initSort();
		addView(mHomeHeadView);
		
		initData();
	}

	/**
	 * Handles the home response: parses banner entries from the "ad" key and win notices from the
	 * "winInfo" key, then refreshes both widgets.
	 */
	AjaxCallBack callBack = new AjaxCallBack() {
		
		@Override
		public boolean stop() {
			return false;
		}
		
		@Override
		public void callBack(ResponseEntity entity) {
			// handerCallBack wraps the raw response text; nothing is updated unless it reports
			// success.
			JsonData jsonData = APIActions.handerCallBack(mContext, entity.getContentAsString());
			if (jsonData.isSucess()) {
				/** 得到轮播条数据 **/
				mlist_viewpager = (List) Handler_Json.JsonToBean(HomeViewPagerEntity.class, jsonData.getJson("ad"));
				broadcastInfo_mlist = (List) Handler_Json.JsonToBean(BroadcastInfo.class, jsonData.getJson("winInfo"));
      
               
				/** 设置轮播条数据 **/
				resetViewPager();
				
				initTopViewPager();
				// Cleared first so a repeated load replaces the notices instead of appending to
				// them.
				mList.clear();
				namesList.clear();
				typeList.clear();
				if (broadcastInfo_mlist != null) {
		             for (int i = 0; i< broadcastInfo_mlist.size(); i++) {
		            	 mList.add(broadcastInfo_mlist.get(i).getTitle());
		            	 namesList.add(broadcastInfo_mlist.get(i).getUsername());
		            	 typeList.add(broadcastInfo_mlist.get(i).getType());
		                 
		             }
		         }
				// Titles and names reach the notice view before bindNotices displays them; a null
				// winInfo list leaves both lists empty.
				noticeView.setData(mList);
				noticeView.setNames(namesList);
				noticeView.bindNotices();
				
			}
		}
	};
	
	/**
	 * Sends the home request; results arrive later in callBack. Each reload rebuilds the banner
	 * and the notice strip.
	 */
	public void initData() {
		
		APIActions.LoadHome(mContext,callBack);
		

	}

	private void initTopViewPager() {
		mTopViewPager = (AutoScrollViewPager) mHomeHeadView.findViewById(R.id.viewPager);
		mTopPointLayout = (LinearLayout) mHomeHeadView.findViewById(R.id.viewPagerPoints);
	}

	/**
	 * Installs a fresh adapter on every load, hooks up the page listener, shows page 0 and starts
	 * auto-scroll at 6000 ms.
	 */
	private void resetViewPager() {
		mhomePagerAdaper = null;
		mhomePagerAdaper = new HomeViewPagerAdapter(mContext);
		
		mTopViewPager.setAdapter(mhomePagerAdaper);
		mTopViewPager.setOnPageChangeListener(pageTopChangeListener);
		mhomePagerAdaper.setData(mlist_viewpager);
		mTopViewPager.setCurrentItem(0);
		// bannerCount is stored before the first draw so later onPageSelected calls compare
		// against the same count and only recolor. Example: 4 ads give 4 dots; a reload with 3 ads
		// rebuilds the row.
		bannerCount = mlist_viewpager.size();
		drowTopPagePoint(mTopPointLayout, 0, bannerCount);
		mTopViewPager.startAutoScroll(6000); // 调用该函数后，就自动开始轮动
		mTopViewPager.setInterval(6000);
	}

	/**
	 * Dots are built on the first call and whenever the banner count changes, with dot 0 red.
	 * Other calls only recolor the existing dots. Example: 3 dots, index 1 gives white, red, white.
	 */
	private void drowTopPagePoint(LinearLayout view, int index, int bannerCount) {
		// Rebuilds when no dots exist yet or the count changed; the index argument is not used on
		// this path.
		if (mTopPointImgs == null || mTopPointImgs.size() != bannerCount) {
			mTopPointImgs = new ArrayList<ImageView>();
			view.removeAllViews();
			for (int i = 0; i < bannerCount; i++) {
				ImageView image = new ImageView(mContext);
				LinearLayout.LayoutParams paLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// 5 dp gap to the left of each dot, converted to pixels for the screen density.
				paLayoutParams.leftMargin = DisplayMetricsUtil.dip2px(mContext, 5);
				view.setTag(i);
				if (i == 0) {
					LogUtil.d("point_red");
					image.setImageResource(R.drawable.point_red);
				} else {
					LogUtil.d("point_white");
					image.setImageResource(R.drawable.point_white);
				}
				mTopPointImgs.add(image);
				view.addView(image, paLayoutParams);
			}
		} else {
			// Same count: only the dot at index turns red and all the others turn white.
			for (int i = 0; i < mTopPointImgs.size(); i++) {
				if (i == index) {
					mTopPointImgs.get(i).setImageResource(R.drawable.point_red);
				} else {
					mTopPointImgs.get(i).setImageResource(R.drawable.point_white);
				}
			}
		}
	}

	/**
	 * All four shortcuts share menuClick, which tells them apart by view id.
	 */
	private void initHomeMenu() {
		menu_category = (TextView) mHomeHeadView.findViewById(R.id.home_menu_category);
		menu_tenyuan = (TextView) mHomeHeadView.findViewById(R.id.home_menu_tenyuan);
		menu_list = (TextView) mHomeHeadView.findViewById(R.id.home_menu_share_order);
		menu_find = (TextView) mHomeHeadView.findViewById(R.id.home_menu_find_treasure);
		menu_category.setOnClickListener(menuClick);
		menu_tenyuan.setOnClickListener(menuClick);
		menu_list.setOnClickListener(menuClick);
		menu_find.setOnClickListener(menuClick);
	}
	

	/** 初始化中奖公告轮播条 **/
	private void initBroadcast() {
		
		
		// The notice view goes into the home_broadcast container from the layout; tapping the
		// container opens the full notice list.
		LinearLayout view = (LinearLayout) mHomeHeadView.findViewById(R.id.home_broadcast);

		noticeView = new PublicNoticeView(mContext);
		view.addView(noticeView);
		view.findViewById(R.id.home_broadcast).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list starts empty rather than null, so a tap before the first load still
				// opens the message screen, with no entries.
				if (broadcastInfo_mlist != null) {
					mContext.startActivity(new Intent(mContext,MesssageActivity.class).putExtra("home_broadcast", (Serializable)broadcastInfo_mlist));
				}
				
			}
		});
		
	}


	/** 初始化点击tab **/

	private void initSort() {
		// 第一个tab上的文字
		tv_popular = (TextView) mHomeHeadView.findViewById(R.id.tv_popular);
		// 第二个tab上的文字
		tv_new = (TextView) mHomeHeadView.findViewById(R.id.tv_new);
		// 第三个tab上的文字,需要更多
		tv_need = (TextView) mHomeHeadView.findViewById(R.id.tv_need);
		// 第四个tab特色专场
		tv_special = (TextView)mHomeHeadView.findViewById(R.id.tv_album);
		// All four tabs share sortClick, which tells them apart by view id.
		tv_popular.setOnClickListener(sortClick);
		tv_new.setOnClickListener(sortClick);
		tv_need.setOnClickListener(sortClick);
		tv_special.setOnClickListener(sortClick);
		// 第一个tab线条
		line_1 = mHomeHeadView.findViewById(R.id.line_1);
		// 第二个tab线条
		line_2 = mHomeHeadView.findViewById(R.id.line_2);
		// 第三个tab线条
		line_3 = mHomeHeadView.findViewById(R.id.line_3);
		// 第四个tab线条
		line_4 = mHomeHeadView.findViewById(R.id.line_4);
		// 第三个tab上的堆叠图片
		need_sort = (ImageView) mHomeHeadView.findViewById(R.id.need_sort);
		img_sort = (ImageView) mHomeHeadView.findViewById(R.id.img_sort);
		// The popular tab starts highlighted, matching the starting sortState of 0.
		tv_popular.setTextColor(mContext.getResources().getColor(R.color.red));
	}

	private List<View> mViews = new ArrayList<View>();
	/** 设置排序的状态值 **/
	private int sortState = 0;
	public void setSortListener(SubFragmentListener mSubFragmentListener) {
		this.mSubFragmentListener = mSubFragmentListener;
	}

	/**
	 * Sets every tab to black text, every underline to white and the need icon to its neutral
	 * image, so each click starts from one known state before highlighting its own tab.
	 */
	private void resetSort() {

		tv_popular.setTextColor(mContext.getResources().getColor(R.color.text_black));
		tv_new.setTextColor(mContext.getResources().getColor(R.color.text_black));
		tv_need.setTextColor(mContext.getResources().getColor(R.color.text_black));
		tv_special.setTextColor(mContext.getResources().getColor(R.color.text_black));
		
		line_1.setBackgroundResource(R.color.white);
		line_2.setBackgroundResource(R.color.white);
		line_3.setBackgroundResource(R.color.white);
		line_4.setBackgroundResource(R.color.white);
		need_sort.setImageResource(R.drawable.home_need);
	}
	
	/**
	 * Receives the chosen sort constant on each tab tap; only the two-argument constructor assigns
	 * it.
	 */
	private HomeFragment homeFragment;
	public CustomHomeHeader(Context context) {
		super(context);
		init(context);
	}

	/**
	 * sortState records the selected tab: 0 popular, 1 newest, 2 need ascending, 3 need
	 * descending, 4 album. Each tap resets all tabs, highlights the tapped one, grays the other
	 * three and passes the matching constant to homeFragment.
	 */
	private OnClickListener sortClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			resetSort();
			switch (v.getId()) {
			/** 需要最少/最多 **/
			case R.id.tv_need:
				tv_need.setTextColor(mContext.getResources().getColor(R.color.red));
				line_3.setBackgroundResource(R.color.red);
				// The need tab toggles: only state 2 moves to 3 (down arrow, HOME_NEEDMORE), and
				// any other state gives 2 (up arrow, HOME_NEEDLESS). Example: starting from
				// popular, repeated taps go 0, 2, 3, 2.
				if (sortState == 2) {
					need_sort.setImageResource(R.drawable.home_need_down); // 向下的三角
					sortState = 3;
					homeFragment.setflag(MyConstants.HOME_NEEDMORE);
					
				} else {
					need_sort.setImageResource(R.drawable.home_need_up); // 向上的三角
					sortState = 2;
					homeFragment.setflag(MyConstants.HOME_NEEDLESS);
				}
				// Each of the first three tabs shows its own img_sort image; the album tab leaves
				// img_sort to setSpecail.
				img_sort.setImageResource(R.drawable.home_3);
				img_sort.setVisibility(View.VISIBLE);
				tv_popular.setTextColor(getResources().getColor(R.color.text_gray));
				tv_new.setTextColor(getResources().getColor(R.color.text_gray));
				tv_special.setTextColor(getResources().getColor(R.color.text_gray));

				break;
			/** 人气 **/
			case R.id.tv_popular:
				sortState = 0;
				tv_popular.setTextColor(mContext.getResources().getColor(R.color.red));
				line_1.setBackgroundResource(R.color.red);
				img_sort.setImageResource(R.drawable.home_1);
				homeFragment.setflag(MyConstants.HOME_POPULAR);
				img_sort.setVisibility(View.VISIBLE);
				tv_new.setTextColor(getResources().getColor(R.color.text_gray));
				tv_need.setTextColor(getResources().getColor(R.color.text_gray));
				tv_special.setTextColor(getResources().getColor(R.color.text_gray));

				break;
			/** 最新 **/
			case R.id.tv_new:
				sortState = 1;
				tv_new.setTextColor(mContext.getResources().getColor(R.color.red));
				line_2.setBackgroundResource(R.color.red);
				img_sort.setImageResource(R.drawable.home_2);
				homeFragment.setflag(MyConstants.HOME_NEW);
				img_sort.setVisibility(View.VISIBLE);
				tv_popular.setTextColor(getResources().getColor(R.color.text_gray));
				tv_need.setTextColor(getResources().getColor(R.color.text_gray));
				tv_special.setTextColor(getResources().getColor(R.color.text_gray));
				break;
			/** 特色专场 **/
			case R.id.tv_album:
				sortState = 4;
				tv_special.setTextColor(mContext.getResources().getColor(R.color.red));
				line_4.setBackgroundResource(R.color.red);
				homeFragment.setflag(MyConstants.HOME_ALBUM);
				// Applies the stored flag again: img_sort shows the empty-album image if the last
				// report was empty, otherwise it is hidden.
				setSpecail(SpecialNull);
				
				tv_popular.setTextColor(getResources().getColor(R.color.text_gray));
				tv_new.setTextColor(getResources().getColor(R.color.text_gray));
				tv_need.setTextColor(getResources().getColor(R.color.text_gray));
				break;

			default:
				break;
			}
		}
	};

	private OnClickListener checkAllListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, CategoryContentActivity.class);
			intent.putExtra("Shoplist/category", "查看全部");
			mContext.startActivity(intent);
		}
	};
	/**
	 * init runs first, so the home request is already sent by the time homeFragment is assigned;
	 * only the tab handlers read that field.
	 */
	public CustomHomeHeader(Context context, HomeFragment homeFragment) {
		super(context);
		init(context);
		this.homeFragment = homeFragment;
	}

	/**
	 * Stores whether the album is empty so later album taps reuse it, and shows or hides the icon
	 * at once, whichever tab is selected.
	 */
	public void setSpecail(boolean specialnull){
		this.SpecialNull = specialnull;
		if (SpecialNull) {
			img_sort.setVisibility(View.VISIBLE);
			img_sort.setImageResource(R.drawable.d9_zc_null);
		}else {
			img_sort.setVisibility(View.GONE);
		}

	}
	
}
