/*
 * Builds the header of a product detail screen: an image pager with dot indicators, an optional
 * table block, a status panel that switches between in-progress, waiting-with-countdown and
 * revealed-winner layouts, and a menu row that opens related screens. init inflates the layout and
 * looks up child views once. refresh(ProductDetail) then stores the detail objects that the reset
 * methods and click handlers read. resetContentView reads mProductDetail, which only refresh sets,
 * so content cannot be drawn before refresh. When the countdown ends, a lottery request goes out,
 * and its callback marks the product as ended and redraws the panel. Dragging past the last image
 * opens the image-text page.
 */
package com.valrerio.yyqg1.view.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Json;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.AwardCalculationDetailActivity;
import com.valrerio.yyqg1.activity.CheckKaibaoActivity;
import com.valrerio.yyqg1.activity.H5Activity;
import com.valrerio.yyqg1.activity.PastRecordActivity;
import com.valrerio.yyqg1.activity.ShowOrderActivity;
import com.valrerio.yyqg1.adapter.ImageVPagerAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.common.RequestCode;
import com.valrerio.yyqg1.entity.LotteryEntity;
import com.valrerio.yyqg1.entity.ProductDetail;
import com.valrerio.yyqg1.entity.ProductDetailEntity;
import com.valrerio.yyqg1.util.DisplayMetricsUtil;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.StringUtil;
import com.valrerio.yyqg1.view.RoundImageView;
import com.valrerio.yyqg1.view.autoscrollviewpager.AutoScrollViewPager;
import com.valrerio.yyqg1.view.countdownview.CountdownView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout wrapper whose only child is the inflated header layout; everything visible lives
 * inside mHeadView.
 */
public class CustomAwardDetailHeader extends LinearLayout {
	private Context mContext;
	/**
	 * Dot indicators, created on the first drowPagePoint call and only recolored afterwards.
	 */
	private List<ImageView> adTopPointImgs;
	private View mHeadView;
	private LayoutInflater mInflater;
	private ProductDetailEntity mProductDetailEntity;
	private ProductDetail mProductDetail;
	private View mTopViewPageView;
	private AutoScrollViewPager mTopViewPager;
	private ArrayList<ImageView> mTopImages;
	private LinearLayout topPointLayouts;
	private LinearLayout layout_text;
	private TextView tv_past_record;
	private TextView tv_show;

	RelativeLayout flayout_progress;
	RelativeLayout flayout_waiting;
	RelativeLayout flayout_result;
	RelativeLayout layout_join;
	TextView tv_nojoin;
	TextView tv_join;
	TextView tv_kaibaohao;
	TextView tv_flag;
	TextView tv_detail;
	ProgressBar progressbar;
	TextView tv_need;
	TextView tv_remain;
	Button btn_look1;
	Button btn_look2;
	/**
	 * Set by lotteryCallBack; makes the ended branch read the winner from mLotteryEntity instead
	 * of the product's own fields.
	 */
	private boolean isLottery = false;
	CountdownView countdown;
	private RoundImageView awards_icon;
	TextView awards_name;
	TextView awards_id;
	TextView awards_time;
	TextView awards_join;
	TextView awards_code;
	private LotteryEntity mLotteryEntity;
	private String mStatus;
	/**
	 * Winner's user id, assigned in the ended branch and read when the winner icon is clicked, so
	 * it holds the value from the latest redraw.
	 */
	private int mUserId;
	/** 卓面信息 */
	private View layout_zhuozi;
	private TextView text_zhuozi_num;
	private TextView text_zhuozi_psw;
	private List<String> imageList;
	/**
	 * Number of banner images, used as the dot count when a page is selected.
	 */
	int bannerCount;
	/**
	 * True only while a drag that began on the last page is in progress; it arms the jump to the
	 * image-text page.
	 */
	private boolean canJump;
	/**
	 * Index of the last banner image, compared with curPosition to arm canJump.
	 */
	private int lastIndex;
	/**
	 * True while the code list is collapsed to showCount entries, so the next tap on tv_all
	 * expands it.
	 */
	private boolean isShowAll = true;
	/**
	 * How many purchase codes are shown before the list is expanded.
	 */
	private int showCount = 9;
	private int curPosition;
	private ImageVPagerAdapter mTopPageAdaper;
	/**
	 * Above this many codes, tapping tv_all opens a separate screen instead of expanding the list
	 * in place.
	 */
	private int maxCount = 500;
	TextView tv_all;

	public CustomAwardDetailHeader(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The entity is stored after init, which is fine because init only looks up views and never
	 * reads it; mProductDetail stays null until refresh.
	 */
	public CustomAwardDetailHeader(Context context, ProductDetailEntity entity) {
		super(context);
		init(context);
		mProductDetailEntity = entity;
	}

	/**
	 * Inflating with a null root means the layout_ attributes on the XML root are not applied, so
	 * the header gets the default params of this LinearLayout when addView runs. View lookups must
	 * finish before any refresh.
	 */
	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mHeadView = mInflater.inflate(R.layout.activity_award_detail_header,
				null);
		getTopViewPage(mHeadView);
		initZhuozi();
		initContent();
		initMenu();
		addView(mHeadView);
	}

	private void getTopViewPage(View view) {
		topPointLayouts = (LinearLayout) view
				.findViewById(R.id.viewPagerPoints);
		mTopViewPager = (AutoScrollViewPager) view.findViewById(R.id.viewPager);
	}

	/**
	 * Runs on every refresh with a new adapter, starting at page 0. If the entity has no picture
	 * list, imageList keeps its previous value. Example: 3 URLs give bannerCount 3, lastIndex 2,
	 * and three dots with the first one red.
	 */
	private void resetViewPager() {
		mTopPageAdaper = new ImageVPagerAdapter(mContext);
		mTopViewPager.setAdapter(mTopPageAdaper);
		mTopViewPager.setCurrentItem(0);
		mTopViewPager.setOnPageChangeListener(pageTopChangeListener);
		if (mProductDetailEntity != null) {
			imageList = mProductDetailEntity.getPicarr();
		}
		if (imageList != null) {
			bannerCount = imageList.size();
			lastIndex = imageList.size() - 1;
			mTopPageAdaper.setData(imageList);
			drowPagePoint(topPointLayouts, 0, imageList.size());
		}
	}

	/**
	 * 顶部ViewPagerListener
	 */
	private ViewPager.OnPageChangeListener pageTopChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Stored so onPageScrollStateChanged can tell whether a drag starts on the last page.
			curPosition = position;
			if (imageList != null) {
				drowPagePoint(topPointLayouts, position, bannerCount);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			LogUtil.d("state=" + state);
			// Any state other than a drag starting at lastIndex disarms the jump, including
			// settling or a drag begun on another page.
			if (state == ViewPager.SCROLL_STATE_DRAGGING
					&& curPosition == lastIndex) {
				canJump = true;
			} else {
				canJump = false;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			LogUtil.d("position" + position + "positionOffset="
					+ positionOffset + "positionOffsetPixels="
					+ positionOffsetPixels);

			// Fires when the pager reports the last position with zero offset while canJump is
			// set, meaning the drag began on the last page and did not reach another page. canJump
			// is cleared first, so one drag opens the page at most once.
			if (position == (imageList.size() - 1) && positionOffset == 0.0f
					&& positionOffsetPixels == 0 && canJump) {
				canJump = false;
				toImageText();
			}
		}
	};

	/**
	 * Creates one ImageView per URL for the first bannerCount entries of imageList and starts
	 * loading each image. imageList must hold at least that many entries.
	 */
	private void getAdTopImagesData(int bannerCount) {
		mTopImages = new ArrayList<ImageView>();
		for (int i = 0; i < bannerCount; i++) {
			ImageView imageView = new ImageView(mContext);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(lp);
			String imgUrl = imageList.get(i);
			ImageLoader.getInstance().displayImage(imgUrl, imageView);
			mTopImages.add(imageView);
		}
	}

	/**
	 * On the first call it builds bannerCount dots with the first one red. A single image leaves
	 * an empty list, so no dots appear and later calls recolor nothing. On later calls it only
	 * recolors the existing dots, so a later refresh with a different image count keeps the
	 * original number of dots.
	 */
	private void drowPagePoint(LinearLayout view, int index, int bannerCount) {
		LinearLayout.LayoutParams paLayoutParams = null;
		if (adTopPointImgs == null) {
			adTopPointImgs = new ArrayList<ImageView>();
			view.removeAllViews();
			if (bannerCount == 1) {
				return;
			}
			for (int i = 0; i < bannerCount; i++) {
				ImageView image = new ImageView(mContext);
				paLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// 5 dp spacing, converted to pixels so the gap looks the same at every screen
				// density.
				paLayoutParams.leftMargin = DisplayMetricsUtil.dip2px(
						mContext, 5);
				view.setTag(i);
				if (i == 0)
					image.setImageResource(R.drawable.point_red);
				else
					image.setImageResource(R.drawable.point_gray);
				adTopPointImgs.add(image);
				view.addView(image, paLayoutParams);
			}
		} else {
			// Marks the dot at index red and all others gray; an index past the dot count leaves
			// every dot gray.
			for (int i = 0; i < adTopPointImgs.size(); i++) {
				if (i == index) {
					adTopPointImgs.get(i).setImageResource(R.drawable.point_red);
				} else {
					adTopPointImgs.get(i).setImageResource(
							R.drawable.point_gray);
				}
			}
		}
	}

	/** 卓面信息 */
	private void initZhuozi() {
		layout_zhuozi = mHeadView.findViewById(R.id.layout_zhuozi);
		text_zhuozi_num = (TextView) mHeadView.findViewById(R.id.text_zhuozi_num);
		text_zhuozi_psw = (TextView) mHeadView.findViewById(R.id.text_zhuozi_psw);
	}

	private void initContent() {
		flayout_progress = (RelativeLayout) mHeadView
				.findViewById(R.id.flayout_progress);
		flayout_waiting = (RelativeLayout) mHeadView
				.findViewById(R.id.flayout_waiting);
		flayout_result = (RelativeLayout) mHeadView
				.findViewById(R.id.flayout_result);

		tv_nojoin = (TextView) mHeadView.findViewById(R.id.tv_nojoin);

		layout_join = (RelativeLayout) mHeadView.findViewById(R.id.layout_join);
		tv_join = (TextView) mHeadView.findViewById(R.id.tv_join);
		tv_all = (TextView) mHeadView.findViewById(R.id.tv_all);
		tv_kaibaohao = (TextView) mHeadView.findViewById(R.id.tv_kaibaohao);

		tv_flag = (TextView) mHeadView.findViewById(R.id.tv_flag);
		tv_detail = (TextView) mHeadView.findViewById(R.id.tv_detail);
		progressbar = (ProgressBar) mHeadView.findViewById(R.id.progressbar);
		tv_need = (TextView) mHeadView.findViewById(R.id.tv_need);
		tv_remain = (TextView) mHeadView.findViewById(R.id.tv_remain);
		btn_look1 = (Button) mHeadView.findViewById(R.id.btn_look_waiting);
		btn_look2 = (Button) mHeadView.findViewById(R.id.btn_look_result);
		// Both the waiting and the result panels open the same calculation detail screen.
		btn_look1.setOnClickListener(lookClick);
		btn_look2.setOnClickListener(lookClick);

		countdown = (CountdownView) mHeadView
				.findViewById(R.id.timetv_countdown);

		awards_icon = (RoundImageView) mHeadView.findViewById(R.id.awards_icon);
		awards_name = (TextView) mHeadView.findViewById(R.id.awards_name);
		awards_id = (TextView) mHeadView.findViewById(R.id.awards_id);
		awards_time = (TextView) mHeadView.findViewById(R.id.awards_time);
		awards_join = (TextView) mHeadView.findViewById(R.id.awards_join);
		awards_code = (TextView) mHeadView.findViewById(R.id.awards_code);
	}

	/**
	 * Opens the calculation detail for the current product id. product_status is added as true
	 * only while the product is waiting; in any other state the extra is left out. Requires
	 * mProductDetailEntity to be set.
	 */
	private OnClick lookClick = new OnClick() {

		@Override
		public void onClick(View v) {
			LogUtil.d("查看计算详情");
			Intent intent = new Intent(mContext,
					AwardCalculationDetailActivity.class);
			intent.putExtra("product_id", mProductDetailEntity.getId());
			if (MyConstants.PRODUCT_STATUS_WAITING.equals(mProductDetailEntity
					.getProgress())) {
				intent.putExtra("product_status", true);
			}
			mContext.startActivity(intent);
		}
	};

	private void resetContentView() {

		tv_flag.setVisibility(View.VISIBLE);

		mStatus = mProductDetailEntity.getProgress();
		// The period number and title form the name, and title2 is appended as the detail. title2
		// must not be null, because its length is read below.
		String name = "(" + mProductDetailEntity.getQishu() + "期)"
				+ mProductDetailEntity.getTitle();
		String detail = mProductDetailEntity.getTitle2();
		SpannableString styletText = new SpannableString("　　　　" + name
				+ detail);
		// The 4 accounts for the four leading full-width spaces. Example: qishu 12 and title ABC
		// give name "(12期)ABC" of length 8, so start is 12; a detail of length 5 gives end 17, and
		// only the detail turns red.
		int start = name.length() + 4;
		int end = start + detail.length();
		styletText.setSpan(new ForegroundColorSpan(Color.rgb(246, 70, 77)),
				start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_detail.setText(styletText);

		// jointimes must be a numeric string, or parseInt throws.
		int joinTimes = Integer.parseInt(mProductDetail.getJointimes());
		if (joinTimes > 0) {
			tv_nojoin.setVisibility(View.GONE);
			layout_join.setVisibility(View.VISIBLE);
			tv_join.setText("您参与了: " + joinTimes + "人次");

			List<Integer> list = mProductDetail.getGoucode();
			int count;
			// Shows at most showCount codes. Example: 12 codes show 9 and make tv_all visible; 5
			// codes show all 5 and hide it.
			if (showCount < list.size()) {
				count = showCount;
			} else {
				count = list.size();
			}
			setKaibaoText(list, count);
			// Every redraw resets the list to its collapsed state.
			isShowAll = true;
			if (list.size() > showCount) {
				tv_all.setVisibility(View.VISIBLE);
				tv_all.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reads the code list again at tap time, so the latest mProductDetail is
						// used. More than maxCount codes are passed to a separate screen as a
						// Serializable extra; otherwise each tap toggles between all codes and the
						// first showCount. Example: 12 codes expand to 12, then collapse back to
						// 9.
						List<Integer> list = mProductDetail.getGoucode();

						if (list.size() > maxCount) {
							Intent intent = new Intent(mContext,
									CheckKaibaoActivity.class);
							intent.putExtra("kaibaohao",
									(Serializable) list);
							intent.putExtra("award_detail", true);
							mContext.startActivity(intent);
						} else {
							if (isShowAll) {
								isShowAll = false;
								setKaibaoText(list, list.size());
							} else {
								isShowAll = true;
								int count = showCount < list.size() ? showCount
										: list.size();
								setKaibaoText(list, count);
							}
						}
					}
				});
			} else {
				tv_all.setVisibility(View.GONE);
			}
		} else {
			tv_nojoin.setVisibility(View.VISIBLE);
			layout_join.setVisibility(View.GONE);
		}

		// mStatus must be non-null. A status that matches none of the three constants leaves the
		// panels and the flag text as they were before.
		if (mStatus.equals(MyConstants.PRODUCT_STATUS_GOING)) {
			tv_flag.setText("进行中");
			tv_flag.setBackgroundResource(R.drawable.btn_red_small);
			flayout_progress.setVisibility(View.VISIBLE);
			flayout_waiting.setVisibility(View.GONE);
			flayout_result.setVisibility(View.GONE);

			Double canyu = Double.valueOf(mProductDetailEntity.getCanyurenshu());
			Double zongrenshu = Double.valueOf(mProductDetailEntity.getZongrenshu());
			// Computed in double and truncated to a whole percent. Example: 30 of 120 gives 25. A
			// zero total gives Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or
			// 0.
			int progress = (int) (canyu / zongrenshu * 100);
			progressbar.setProgress(progress);
			
			// The remaining count is colored red as a whole and appended after the plain label, so
			// only the number is red.
			SpannableString remain=new SpannableString(mProductDetailEntity.getShenyurenshu());
			remain.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), 0, remain.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_need.setText("总需"+mProductDetailEntity.getZongrenshu()+"人次");
			tv_remain.setText("剩余");
			tv_remain.append(remain);
		} else if (mStatus.equals(MyConstants.PRODUCT_STATUS_WAITING)) {
			tv_flag.setText("待开启");
			tv_flag.setBackgroundResource(R.drawable.btn_yellow_small);
			flayout_progress.setVisibility(View.GONE);
			flayout_waiting.setVisibility(View.VISIBLE);
			flayout_result.setVisibility(View.GONE);

			// The server value is in seconds, while the countdown takes milliseconds.
			countdown.start(mProductDetailEntity.getDjsseconds() * 1000);
			countdown
					.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

						// When the countdown finishes, the lottery result for this one product id
						// is requested; lotteryCallBack then redraws the panel.
						@Override
						public void onEnd(CountdownView cv) {
							List<String> groupids = new ArrayList<String>();
							groupids.add("" + mProductDetailEntity.getId());
							APIActions.LoadLottery(mContext, groupids,
									lotteryCallBack);
						}
					});

		} else if (mStatus.equals(MyConstants.PRODUCT_STATUS_END)) {
			LogUtil.d(mUserId + "mUserId11111111111111111111111111111");
			tv_flag.setText("已揭晓");
			tv_flag.setBackgroundResource(R.drawable.btn_orange_small);
			flayout_progress.setVisibility(View.GONE);
			flayout_waiting.setVisibility(View.GONE);
			flayout_result.setVisibility(View.VISIBLE);
			String award_name = "";
			String award_id = "";
			String award_join = "";
			String award_time = "";
			String award_code = "";
			// A result fetched after the countdown takes priority over the winner fields that came
			// with the product detail.
			if (isLottery && mLotteryEntity != null) {
				mUserId = StringUtil.ParseInt( mLotteryEntity.getQ_uid());
				LogUtil.d(mUserId + "mUserId");
				award_name = mLotteryEntity.getUsername();
				award_id = "用户ID：" + mLotteryEntity.getQ_uid();
				ImageLoader.getInstance().displayImage(
						mLotteryEntity.getUserhead(), awards_icon,
						MFUtil.getImageLoaderOptions(0));
				award_join = mLotteryEntity.getJointimes();
				award_time = "揭晓时间：" + mLotteryEntity.getQ_end_time();
				award_code = "幸运号码：" + mLotteryEntity.getQ_user_code();
			} else {
				LotteryEntity q_user_info = mProductDetail
						.getQ_user_info();
				// Without winner info, the name and join count stay empty strings and the icon is
				// not loaded, but the id, time and code still come from the entity.
				if (q_user_info != null) {
					award_name = q_user_info.getUsername();
					award_join = q_user_info.getJointimes();
					ImageLoader.getInstance().displayImage(
							q_user_info.getUserhead(),
							awards_icon,
							MFUtil.getImageLoaderOptions(R.drawable.head_mine));
				}
				award_id = "用户ID：" + mProductDetailEntity.getQ_uid();
				mUserId = StringUtil.ParseInt(mProductDetailEntity.getQ_uid());
				award_time = "揭晓时间：" + mProductDetailEntity.getQ_end_time();
				award_code = "幸运号码：" + mProductDetailEntity.getQ_user_code();
			}

			// "获奖者: " is five characters, so the blue span from 5 to 5 plus the name length covers
			// exactly the name.
			SpannableString styletName = new SpannableString("获奖者: "
					+ award_name);
			int nameLenth = award_name.length();
			styletName.setSpan(
					new ForegroundColorSpan(mContext.getResources().getColor(
							R.color.blue)), 5, 5 + nameLenth,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			styletName.setSpan(
					new ForegroundColorSpan(mContext.getResources().getColor(
							R.color.green)), 5 + nameLenth, 5 + nameLenth,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			awards_name.setText(styletName);

			awards_id.setText(award_id);

			// "本期参与: " is six characters, so the blue span starts at 6. Example: a join count of
			// "3" colors only index 6.
			SpannableString styletJoin = new SpannableString("本期参与: "
					+ award_join + "人次");
			int joinLenth = award_join.length();
			styletJoin.setSpan(
					new ForegroundColorSpan(mContext.getResources().getColor(
							R.color.blue)), 6, 6 + joinLenth,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			awards_join.setText(styletJoin);
			awards_time.setText(award_time);
			awards_code.setText(award_code);
			// Reads mUserId at click time, so the icon opens the profile of the winner shown by
			// the latest redraw.
			awards_icon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MFUtil.ToHisActivity(mContext, mUserId);
				}
			});
		}
	}

	/**
	 * On success, parses the result list and takes its first element, which assumes at least one
	 * entry. It then marks the entity as ended and sets isLottery, so the resetContentView call
	 * takes the ended branch with the fetched winner. A failed response or a null list leaves the
	 * view unchanged.
	 */
	AjaxCallBack lotteryCallBack = new AjaxCallBack() {

		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData = APIActions.handerCallBack(mContext,
					entity.getContentAsString());

			if (jsonData.isSucess()) {
				List<LotteryEntity> list = (List<LotteryEntity>) Handler_Json
						.JsonToBean(LotteryEntity.class, jsonData.getList());

				if (list != null) {
					isLottery = true;
					mProductDetailEntity.setProgress(MyConstants.PRODUCT_STATUS_END);
					mLotteryEntity = list.get(0);
					resetContentView();
				}

			}

		}

		@Override
		public boolean stop() {
			return false;
		}
	};
	/** 图文详情、往期记录、晒单的跳转 **/
	private OnClickListener menuClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_image_text:
				toImageText();
				break;
			case R.id.tv_past_record:
				if (MFUtil.IsLogin()) {
					if (mProductDetailEntity != null) {
						LogUtil.d("期数："+mProductDetailEntity.getQishu());
						// For the first period that is still going or waiting there are no past
						// records, so a toast replaces the navigation. An ended first period still
						// opens the records.
						if (mProductDetailEntity.isFirstQi()&&(mProductDetailEntity.getProgress().equals(MyConstants.PRODUCT_STATUS_WAITING)||mProductDetailEntity.getProgress().equals(MyConstants.PRODUCT_STATUS_GOING))) {
							Toast.makeText(mContext, "当前为第1期，无往期数据", Toast.LENGTH_SHORT).show();
						}else{
							mContext.startActivity(new Intent(mContext,
									PastRecordActivity.class).putExtra("product_id", mProductDetailEntity.getId()));
						}
					}
				} else {
					MFUtil.Login(mContext, RequestCode.PAST_RECORD);
				}
				break;
			case R.id.tv_show:
				LogUtil.d("MFUtil.IsLogin()" + MFUtil.IsLogin());
				if (MFUtil.IsLogin()) {
					if (mProductDetailEntity != null) {
						mContext.startActivity(new Intent(mContext,
								ShowOrderActivity.class).putExtra("show_type",
								MyConstants.SHOWORDER_TYPE_ALL).putExtra("product_id", mProductDetailEntity.getId()));
					}
				} else {
					MFUtil.Login(mContext, RequestCode.SHOW_ORDER);
				}
				break;
			}
		}
	};

	/**
	 * Builds the label with one tab when density is exactly 2.0 and two tabs otherwise, then
	 * appends the first count codes, each followed by a tab. Example: codes 1001 and 1002, count
	 * 2, density 3.0 give "开宝号码:\t\t1001\t1002\t". count must not exceed the list size.
	 */
	private void setKaibaoText(List<Integer> list, int count) {
		String kaibaohao;
		float density=getResources().getDisplayMetrics().density;
		if (density==2.0) {
			 kaibaohao = "开宝号码:\t";
		} else {
			 kaibaohao = "开宝号码:\t\t";
		}

		for (int i = 0; i < count; i++) {
			kaibaohao += list.get(i) + "\t";
		}

		tv_kaibaohao.setText(kaibaohao);
	}

	private void initMenu() {
		layout_text = (LinearLayout) mHeadView
				.findViewById(R.id.layout_image_text);
		tv_past_record = (TextView) mHeadView.findViewById(R.id.tv_past_record);
		tv_show = (TextView) mHeadView.findViewById(R.id.tv_show);
		layout_text.setOnClickListener(menuClick);
		tv_past_record.setOnClickListener(menuClick);
		tv_show.setOnClickListener(menuClick);
	}

	/**
	 * Does nothing until an entity is set; the whole entity is passed to the web page activity as
	 * an extra.
	 */
	private void toImageText() {
		if (mProductDetailEntity != null) {
			mContext.startActivity(new Intent(mContext, H5Activity.class)
					.putExtra("entity", mProductDetailEntity));
		}
	}

	/**
	 * Shows the end time of the period in the tv_begintime view; requires mProductDetailEntity.
	 */
	public void resetRecordView() {
		TextView tv_begintime = (TextView) mHeadView
				.findViewById(R.id.tv_begintime);
		tv_begintime.setText(mProductDetailEntity.getQ_end_time());
	}

	/**
	 * Entry point for new data. Both fields are stored before the pager and content are rebuilt,
	 * because the reset methods read them. A table number of 0 hides the table block.
	 */
	public void refresh(ProductDetail product) {
		mProductDetail = product;
		mProductDetailEntity = product.getDetail();
		resetViewPager();

		if (mProductDetailEntity.getZhuozinum() != 0) {
			layout_zhuozi.setVisibility(View.VISIBLE);
			text_zhuozi_num.setText("桌号: "
					+ mProductDetailEntity.getZhuozinum());
			text_zhuozi_psw.setText("邀请码: "
					+ mProductDetailEntity.getZhuozipsw());
		} else {
			layout_zhuozi.setVisibility(View.GONE);
		}

		resetContentView();
		resetRecordView();
	}
}
