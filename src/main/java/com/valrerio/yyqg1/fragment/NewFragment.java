/*
 * Shows a paged grid of products that are being or have been drawn, with a countdown or a result
 * for each. init fills the title bar, then builds the grid and adapter, then asks for page 1;
 * initView must run before initData because initData uses mAdapter. Pages arrive through callBack,
 * which appends to mList and advances mPage. Scrolling to the end asks for the next page, and
 * pulling down at the top reloads from page 1. A finished countdown, or a resume while this
 * fragment is in front, sends a lottery request; lotteryCallBack writes the result into the
 * matching row and redraws.
 */
package com.valrerio.yyqg1.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Inject;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.adapter.CommonAdapter;
import com.valrerio.yyqg1.adapter.CommonViewHolder;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.LotteryEntity;
import com.valrerio.yyqg1.entity.NewProductEntity;
import com.valrerio.yyqg1.entity.WinUserEntity;
import com.valrerio.yyqg1.util.DateUtil;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.view.countdownview.CountdownView;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;
import com.valrerio.yyqg1.view.staggeredgridview.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment ： 最新揭晓
 */
public class NewFragment extends BaseFragment {

    /**
     * Holds the views that Handler_Inject fills from the inflated layout in onCreateView;
     * swipeView and staggeredGridView are used only after that has run.
     */
    class Views {
        public CustomTitleBar widget_custom_titlebar;

        private SwipeRefreshLayout swipeView;

        private StaggeredGridView staggeredGridView;

        Fragment frame_category_content;
    }
    @InjectAll
    Views views;

    /**
     * Created in initView over mList, so the grid and the callbacks share the same list object.
     */
    private CommonAdapter<NewProductEntity> mAdapter;
    /**
     * Next page to request; it is reset to 1 by initData and moves up by one only when a page
     * parses to a non-null list.
     */
    private int mPage = 1;
    /**
     * Cleared and refilled in place rather than replaced, because the adapter keeps a reference to
     * this exact list.
     */
    private List<NewProductEntity> mList = new ArrayList<>();

    /**
     * Set by onResume when MainActivity reports this fragment as current, and cleared when any
     * countdown ends; convert reads it for delayed rows.
     */
    public boolean needRefresh = false;
    /**
     * Set by the scroll listener before it asks for a page and cleared by callBack, so at most one
     * scroll-triggered page request is in flight.
     */
    public boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_new, container, false);
        // Injection must happen before init runs, since init reads the fields of views.
        Handler_Inject.injectOrther(this, view);
        return view;
    }

    @InjectInit
    private void init() {
        LogUtil.d("init-new");
        initTitleBar();
        initView();
        initData();
    }

    private void initTitleBar() {
        views.widget_custom_titlebar.setActivity(getActivity());
        views.widget_custom_titlebar.hideLeftIcon();
        views.widget_custom_titlebar.setCenterTitle("最新揭晓");
    }

    @Override
    public void onPause() {
        LogUtil.d("onPause-new" + isVisible() + ";" + isHidden());
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        LogUtil.d("onResume-new" + isVisible() + ";" + isHidden());
        // Only the fragment MainActivity holds as current turns on the resend of lottery requests
        // for delayed rows.
        if (((MainActivity)mActivity).getmFragment() == this) {
            LogUtil.d("new在最前");
            needRefresh = true;
        }
    }

    private void initView() {
        // Pull-to-refresh starts off and is switched on only by onScroll when the first item is at
        // the top.
        views.swipeView.setEnabled(false);
        views.swipeView.setColorSchemeResources(R.color.blue);
        views.swipeView.setOnRefreshListener(onRefreshListener);
        views.staggeredGridView.setAdapter(mAdapter = new GridAdapter(getActivity(), mList));
        views.staggeredGridView.setOnItemClickListener(onItemClickListener);
        views.staggeredGridView.setOnScrollListener(onScrollListener);
    }

    public void initData() {
        // The adapter is told at once, so the grid empties before the page 1 response arrives.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        mPage = 1;
        APIActions.LoadNewProduct(getActivity(), mPage, callBack);
    }

    private class GridAdapter extends CommonAdapter<NewProductEntity> {

        public GridAdapter(Context context, List<NewProductEntity> list) {
            super(context, list, R.layout.gridview_new);
        }

        @Override
        public void convert(final CommonViewHolder holder, final NewProductEntity item, int position) {
            //如果进度是已经揭晓
            if (item.getProgress().equals(MyConstants.PRODUCT_STATUS_END)) {
                holder.setVisible(R.id.layout_will_unveile, View.GONE);
                holder.setVisible(R.id.layout_already_unveile, View.VISIBLE);
                setAwardText(holder, item);
            } else {
                //待揭晓
                holder.setVisible(R.id.layout_will_unveile, View.VISIBLE);
                holder.setVisible(R.id.layout_already_unveile, View.GONE);
                if (item.getProgress().equals(MyConstants.PRODUCT_STATUS_WAITING)) {
                    holder.setVisible(R.id.text_wait, View.GONE);
                    holder.setVisible(R.id.timetv_countdown, View.VISIBLE);
                    CountdownView countdownView = (CountdownView) holder.getView(R.id.timetv_countdown);
                    // The server gives the countdown in seconds from when the row came in and
                    // CountdownView takes what is left in milliseconds, so a rebind goes on from there.
                    countdownView.start(item.getEndTime() - SystemClock.elapsedRealtime()); // 毫秒
                    // When the countdown reaches zero, the item is moved to DELAY before the
                    // request is sent. A rebind while waiting then shows the waiting text rather
                    // than starting the countdown again. needRefresh is cleared so delayed rows
                    // stop sending their own requests.
                    countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            List<String> list = new ArrayList<>();
                            list.add(item.getId() + "");
                            needRefresh = false;
                            item.setProgress(MyConstants.PRODUCT_STATUS_DELAY);
                            APIActions.LoadLottery(mContext, list, lotteryCallBack);
                        }
                    });
                } else if (item.getProgress().equals(MyConstants.PRODUCT_STATUS_DELAY)){
                    //延迟揭晓
                    holder.setVisible(R.id.text_wait, View.VISIBLE);
                    holder.setVisible(R.id.timetv_countdown, View.GONE);
                    // needRefresh is true only after onResume ran while this fragment was in front.
                    // Until a countdown ends, every bind of a delayed row sends one lottery
                    // request for that item.
                    if (needRefresh) {
                        List<String> list = new ArrayList<>();
                        list.add(item.getId() + "");
                        APIActions.LoadLottery(mContext, list, lotteryCallBack);
                    }
                }
            }
            // Only items whose getZhuanqu equals 10 show the iv_flag image.
            if (10 == item.getZhuanqu()) {
                holder.setVisible(R.id.iv_flag, View.VISIBLE);
            } else {
                holder.setVisible(R.id.iv_flag, View.GONE);
            }
            holder.setImageByUrl(R.id.iv_picture, item.getThumb());
            // The name reads as the issue number in brackets, followed by the title.
            holder.setText(R.id.tv_name, "(" + item.getQishu() + "期)" + item.getTitle());
        }
    }

    /**
     * Fills the four result lines of a finished row, each with its value coloured by a span. A
     * lottery result attached by lotteryCallBack takes precedence over the winner that came with
     * the page. If neither is present, all four values stay empty.
     */
    private void setAwardText(CommonViewHolder holder, NewProductEntity item) {
        //获奖者姓名
        String awarder = "";
        //幸运号码
        String luckNum = "";
        //参与人次
        String people = "";
        //揭晓时间
        String time = "";

        WinUserEntity winUserEntity = item.getQ_user();
        LotteryEntity lotteryEntity = item.getmLotteryEntity();
        if (lotteryEntity == null) {
            if (winUserEntity != null) {
                awarder = winUserEntity.getUsername();
                luckNum = winUserEntity.getCode();
                people = winUserEntity.getJointimes();
                time = DateUtil.changeDateFormat(item.getQ_end_time(), "yyyy-MM-dd");
            }
        } else {
            awarder = lotteryEntity.getUsername();
            luckNum = lotteryEntity.getQ_user_code();
            people = lotteryEntity.getJointimes();
            time = DateUtil.changeDateFormat(lotteryEntity.getQ_end_time(), "yyyy-MM-dd");
        }
        SpannableString awarderText = new SpannableString("获奖者: " + awarder);
        // The span starts after the five-character prefix "获奖者: ", so the name "abc" is coloured
        // over indices 5 to 8. An empty value gives an empty span.
        awarderText.setSpan(new ForegroundColorSpan(Color.rgb(57, 175, 255)), 5, awarder.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString luckNumText = new SpannableString("幸运号码: " + luckNum);
        // The prefix "幸运号码: " is six characters, so the offset is 6 here and on the two lines
        // after.
        luckNumText.setSpan(new ForegroundColorSpan(Color.rgb(245, 70, 77)), 6, luckNum.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString peopleText = new SpannableString("参与人次: " + people + "人次");
        peopleText.setSpan(new ForegroundColorSpan(Color.rgb(57, 175, 255)), 6, people.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString timeText = new SpannableString("揭晓时间: " + time);
        timeText.setSpan(new ForegroundColorSpan(Color.rgb(57, 175, 255)), 6, time.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_award_name, awarderText);
        holder.setText(R.id.tv_award_number, luckNumText);
        holder.setText(R.id.tv_award_person, peopleText);
        holder.setText(R.id.tv_award_time, timeText);
    }


    /**
     * On any response it asks again for the current mPage, with callBack handling the result.
     */
    AjaxCallBack nullcallBack = new AjaxCallBack() {
        @Override
        public void callBack(ResponseEntity content) {
            APIActions.LoadNewProduct(getActivity(), mPage, callBack);
        }

        @Override
        public boolean stop() {
            return false;
        }
    };

    AjaxCallBack callBack = new AjaxCallBack() {
        @Override
        public void callBack(ResponseEntity content) {
            isLoading = false;
            // isLoading is cleared before parsing, so a failed or empty response still lets the
            // next scroll ask again.
            JsonData data = APIActions.handerCallBack(getActivity(), content.getContentAsString());
            if (data.isSucess()) {
                // A null result leaves mList and mPage unchanged, so the same page is asked for
                // next time.
                List<NewProductEntity> list = (List<NewProductEntity>) Handler_Json.JsonToBean(NewProductEntity.class, data.getList());
                if (list != null) {
                    mList.addAll(list);
                    mPage++;
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public boolean stop() {
            // The pull-to-refresh spinner is turned off here rather than in callBack.
            views.swipeView.setRefreshing(false);
            return false;
        }
    };

    //获取开奖请求
    AjaxCallBack lotteryCallBack = new AjaxCallBack() {
        @Override
        public void callBack(ResponseEntity content) {
            JsonData data = APIActions.handerCallBack(getActivity(), content.getContentAsString());
            if (data.isSucess()) {
                // Only the first entity of the response is used, and it is matched to rows by
                // comparing its shoplistid with the product id. Every row with that id is marked
                // END and gets the entity, which setAwardText then prefers.
                List<LotteryEntity> list = (List<LotteryEntity>) Handler_Json.JsonToBean(LotteryEntity.class, data.getList());
                if (list != null && !list.isEmpty()) {
                    LotteryEntity mLotteryEntity = list.get(0);
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getId() == mLotteryEntity.getShoplistid()) {
                            mList.get(i).setProgress(MyConstants.PRODUCT_STATUS_END);
                            mList.get(i).setmLotteryEntity(mLotteryEntity);
                        }
                    }
                }
            }
            // The grid is redrawn even when the response fails. That rebinds any row still in
            // DELAY, which sends another lottery request while needRefresh is set.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean stop() {
            return false;
        }
    };

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            views.swipeView.startAnimation(new TranslateAnimation(0,100,0,100));
            // Starts again from page 1 after clearing the grid; the spinner stops in
            // callBack.stop.
            initData();
        }
    };

    //item 点击事件
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid has no header, so the position indexes mList directly.
            int prod_id = mList.get(position).getId();
            MFUtil.ToAwardDetail(getActivity(), prod_id);
        }
    };

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: //	0，即表示屏幕停住时
                    // The next page is asked for only when scrolling stops with the last item
                    // visible and no request is in flight. Example: with 20 items, the last
                    // visible position must be 19.
                    if (view.getLastVisiblePosition()==view.getCount()-1 && !isLoading) {
                        isLoading = true;
                        APIActions.LoadNewProduct(getActivity(), mPage, callBack);
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 只有列表滚到顶部时才允许下拉刷新
            if( firstVisibleItem == 0){
                views.swipeView.setEnabled(true);
            }else {
                views.swipeView.setEnabled(false);
            }
        }
    };

}
