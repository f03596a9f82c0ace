/*
 * Shows a paged grid of products reached from one of four entry points: a special area, a
 * crack-shot list, a circle, or a goods category. initParam reads the intent extras in a fixed
 * priority order to pick the mode in type and the ID to query. init then sets the title, builds
 * the grid adapter for that mode and requests the first page. Each response callback appends the
 * parsed products to mProductList, advances mPage and updates the adapter. Pulling down clears the
 * list and reloads from page 1, pulling up requests the next page, and a tapped item opens a
 * detail screen chosen by mode.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.CategoryContentGridAdapter;
import com.valrerio.yyqg1.adapter.CircleContentGridAdapter;
import com.valrerio.yyqg1.adapter.CrackShotGridAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MsgEvent;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.CategoryEntity;
import com.valrerio.yyqg1.entity.CrackShotListEntity;
import com.valrerio.yyqg1.entity.ProductListEntity;
import com.valrerio.yyqg1.entity.QuanZIListEntity;
import com.valrerio.yyqg1.entity.SpecailListEntity;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.view.PullToRefreshView;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;
import com.valrerio.yyqg1.view.dialog.CustomDialogInput;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.fragment_category_content)
public class CategoryContentActivity extends Activity implements
                PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

        /**
         * Holds the injected views that every method below reads, so they are used only from the
         * init step onward.
         */
        @InjectAll
        Views views;

        /** 所有商品列表 */
        private List<ProductListEntity> mProductList = new ArrayList<ProductListEntity>();

        /** 商品类型ID */
        private int mCateid = -1;

        /** 专区传递过来 */
        private SpecailListEntity mSpecailEntity;

        /** 商品类型 */
        private CategoryEntity mCategoryEntity;

        /** 抢鲜购 */
        private CrackShotListEntity mCrackShotEntity;
        
        /** 圈子商品 */
        private QuanZIListEntity mQuanZIListEntity;
        
        
        /** 当前页码 */
        private int mPage = 1;

        /**
         * Set once in initParam to one of the four TYPE_ values; the title, header image, adapter,
         * request, callback and item click all branch on it.
         */
        private int type;

        private int TYPE_CATEGORY = 0;

        private int TYPE_CIRCLE = 1;
        
        /** 商品类型总数 */
        private String mAllCount;

        private int TYPE_SPECAIL = 2;
        
        private int TYPE_CRACKSHOT = 3;

        /**
         * Only the adapter matching type is created in initView; the other two stay null, so each
         * callback must only touch the adapter of its own mode.
         */
        private CircleContentGridAdapter mCircleAdapter;
        
        /**
         * Created for both category and special mode, which is why the special callback also feeds
         * this adapter.
         */
        private CategoryContentGridAdapter mCategoryAdapter;
        
        private CrackShotGridAdapter mCrackShotGridViewAdapter;
    
        /** 专题或抢鲜购的ID，用于加载对应商品 */
        private int tid;

        private List<ProductListEntity> mDeskList;

        private CustomDialogInput dialog;

        class Views {

                /** 分类顶部图片 */
                private ImageView imageView;

                @InjectBinder(listeners = { OnClick.class }, method = "click")
                private ImageButton imgbtn_categort_all;

                public CustomTitleBar widget_custom_titlebar;

                private GridView gridView;

                public PullToRefreshView mPullToRefreshView;

        }

        /**
         * Checks the extras in order special, crack-shot, circle, category, and the first one
         * present decides type; for example an intent carrying both "specail_list_entity" and
         * "quanzi_list_entity" opens in special mode.
         */
        @InjectBefore
        private void initParam() {
                mSpecailEntity = (SpecailListEntity) getIntent()
                                .getSerializableExtra("specail_list_entity");
                if (mSpecailEntity != null) {
                        // 从专区传递过来
                        type = TYPE_SPECAIL;
                        tid = mSpecailEntity.getTid();
                } else {
                	mCrackShotEntity = (CrackShotListEntity) getIntent().getSerializableExtra("crackshot_list_entity");
                	if (mCrackShotEntity != null) {// 从抢鲜购传递过来
                		type = TYPE_CRACKSHOT;
                		// In crack-shot mode the ID passed to the request comes from getBizhong,
                		// not from a category ID.
                		tid = mCrackShotEntity.getBizhong();
                	}else {
                		mQuanZIListEntity = (QuanZIListEntity) getIntent().getSerializableExtra("quanzi_list_entity");
                		if (mQuanZIListEntity != null) {// 从圈子传递过来
						type = TYPE_CIRCLE;
						mCateid = mQuanZIListEntity.getCateid();
					}else {// 从商品分类
						// 从分类传递过来
						type = TYPE_CATEGORY;
						// With no "category_content" extra the screen falls back to all products,
						// ID 0; both branches read the same count extra.
						mCategoryEntity = (CategoryEntity) getIntent().getSerializableExtra("category_content");
						if (mCategoryEntity == null) {
							// cateid为0是全部商品
							mCateid = 0;
							mAllCount = getIntent().getStringExtra("category_count");
						} else {
							mCateid = mCategoryEntity.getCateid();
							mAllCount = getIntent().getStringExtra("category_count");
						}
					}
                	}
                }
        
        }

        /**
         * Order matters. The title reads the fields set in initParam, and initView creates the
         * adapter that the response callbacks touch, so it must run before loadData.
         */
        @InjectInit
        private void init() {// 初始化
                initTitleBar();
                initView();
                loadData();
        }

        /**
         * Builds the title from the fields set in initParam: category and crack-shot modes append
         * a count in brackets, so all products with a count extra of "120" shows "全部商品(120)",
         * while circle and special modes show the name alone.
         */
        private void initTitleBar() {
                views.widget_custom_titlebar.setActivity(this);
                String title = "";
                String count = "";
                if (type == TYPE_CATEGORY) {// 商品
                        if (mCateid == 0) {
                                title = "全部商品";
                                count = mAllCount;
                        } else {
                                // Reached only when mCateid is non-zero, which in category mode
                                // means mCategoryEntity was present.
                                title = mCategoryEntity.getName();
                                count = mCategoryEntity.getShoplistcount();
                        }

                        views.widget_custom_titlebar.setCenterTitle(title + "(" + count+ ")");
                } else if (type == TYPE_CIRCLE){
			title = mQuanZIListEntity.getName();
			views.widget_custom_titlebar.setCenterTitle(title);
                } else if (type == TYPE_SPECAIL) {
                        title = mSpecailEntity.getTitle();
                        views.widget_custom_titlebar.setCenterTitle(title);
                } else if (type == TYPE_CRACKSHOT) {
                	title = mCrackShotEntity.getTitle();
                	count = mCrackShotEntity.getShoplistcount()+"";
                	views.widget_custom_titlebar.setCenterTitle(title+"("+count+")");
                }
                // The right-hand title button always leads to the shopping cart, whatever the
                // mode.
                views.widget_custom_titlebar.setRightIcon(R.drawable.img_list);
                views.widget_custom_titlebar
                                .setRightBtnOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                                MFUtil.ToShoppingCart(CategoryContentActivity.this);
                                        }
                                });
        }

        /**
         * The header image is shown only in category mode; the other three modes leave it as the
         * layout sets it.
         */
        private void initView() {
                if (type != TYPE_SPECAIL && type != TYPE_CRACKSHOT && type != TYPE_CIRCLE) {
                        views.imageView.setVisibility(View.VISIBLE);
                        initImageView();
                }

                // Crack-shot and circle modes get their own adapters; category and special both
                // fall into the last branch.
                if (type == TYPE_CRACKSHOT) {
                	mCrackShotGridViewAdapter = new CrackShotGridAdapter(this);
        			views.gridView.setAdapter(mCrackShotGridViewAdapter);
                }else if (type == TYPE_CIRCLE) {
                	mCircleAdapter = new CircleContentGridAdapter(CategoryContentActivity.this, mProductList, mCateid);
        			views.gridView.setAdapter(mCircleAdapter);
                } else{
        		mCategoryAdapter = new CategoryContentGridAdapter(this);
        		views.gridView.setAdapter(mCategoryAdapter);
        	} 
        	
                views.gridView.setOnItemClickListener(onItemClickListener);
                // The pull listeners are set after the adapter exists, since a refresh leads to
                // callbacks that use it.
                views.mPullToRefreshView.setOnHeaderRefreshListener(this);
                views.mPullToRefreshView.setOnFooterRefreshListener(this);
        }

        /**
         * Maps listed category IDs to header images; IDs 21 to 25 set none, and any other ID,
         * including 0 for all products, gets category_qb.
         */
        private void initImageView() {
                switch (mCateid) {
                case 12:
                        views.imageView.setImageResource(R.drawable.category_bj);
                        break;
                case 17:
                        views.imageView.setImageResource(R.drawable.category_ktk);
                        break;
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                        // 这些分类不设置图片
                        break;
                case 15:
                        views.imageView.setImageResource(R.drawable.category_ds);
                        break;
                case 26:
                        views.imageView.setImageResource(R.drawable.category_jh);
                        break;
                case 5:
                        views.imageView.setImageResource(R.drawable.category_thj);
                        break;
                case 6:
                        views.imageView.setImageResource(R.drawable.category_rbl);
                        break;
                case 13:
                        views.imageView.setImageResource(R.drawable.category_cdt);
                        break;
                case 14:
                        views.imageView.setImageResource(R.drawable.category_gbg);
                        break;
                case 18:
                        views.imageView.setImageResource(R.drawable.category_wwdxf);
                        break;
                default:
                        views.imageView.setImageResource(R.drawable.category_qb);
                }
        }

        /**
         * Reacts only to result code 6 for request code 49: it opens MainActivity and posts a
         * MsgEvent of type EVENTBUS_TYPE_MAIN with value 4; every other result is ignored.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                if (resultCode == 6
                                && requestCode == 49) {
                        startActivity(new Intent(CategoryContentActivity.this,MainActivity.class));
                        EventBus.getDefault().post(new MsgEvent(MyConstants.EVENTBUS_TYPE_MAIN, 4));
                }
        }

        /**
         * Handles responses for category and circle requests. Both refresh indicators are closed
         * before parsing, so they stop even when the result is not a success; a null list changes
         * nothing and leaves mPage as it was, so the next pull-up asks for the same page.
         */
        AjaxCallBack callBack = new AjaxCallBack() {

                @Override
                public boolean stop() {
                        return false;
                }

                @Override
                public void callBack(ResponseEntity entity) {
                        views.mPullToRefreshView.onHeaderRefreshComplete();
                        views.mPullToRefreshView.onFooterRefreshComplete();
                        JsonData jsonData = APIActions
                                        .handerCallBack(CategoryContentActivity.this,
                                                        entity.getContentAsString());
                        if (jsonData.isSucess()) {
                        	// The circle adapter already holds mProductList, so a notify is
                        	// enough; the category branch hands the list over with setData.
                        	if (type == TYPE_CIRCLE) {// Circle详情
                        		List<ProductListEntity> list = (List<ProductListEntity>) Handler_Json.JsonToBean(ProductListEntity.class, jsonData.getList());
                        		if (list != null) {
							mProductList.addAll(list);
							mPage += 1;
							mCircleAdapter.notifyDataSetChanged();
                        		}
                        	} else {// 商品分类
                        		List<ProductListEntity> list = (List<ProductListEntity>) Handler_Json.JsonToBean(ProductListEntity.class, jsonData.getList());
                        		if (list != null) {
							mProductList.addAll(list);
							mPage += 1;
							mCategoryAdapter.setData(mProductList);
                        		}
                        	}
                        	
                        }

                }
        };


        /**
         * Sends the request for page mPage of the current mode: category and circle query by
         * mCateid through callBack, while special and crack-shot query by tid through their own
         * callbacks.
         */
        private void loadData() {
                if (type == TYPE_CATEGORY) {//所有分类
                        APIActions.LoadProductList(CategoryContentActivity.this,
                                        mCateid, "", mPage, callBack);
                } else if(type == TYPE_CIRCLE) {//Circle、圈子
			APIActions.CircleProductList(CategoryContentActivity.this, mCateid, "", mPage, callBack);
                } else if (type == TYPE_SPECAIL) {//专题
                        APIActions.LoadSpecialProduct(CategoryContentActivity.this, tid,
                                        mPage, specailCallBack);
                } else if (type == TYPE_CRACKSHOT) {//抢鲜购
			APIActions.LoadCrackShotList(CategoryContentActivity.this, tid, mPage, crackshotCallBack);
		}
        }

        /**
         * Handles responses for special mode the same way as callBack, with results shown through
         * mCategoryAdapter.
         */
        AjaxCallBack specailCallBack = new AjaxCallBack() {

                @Override
                public boolean stop() {
                        return false;
                }

                @Override
                public void callBack(ResponseEntity entity) {
                        views.mPullToRefreshView.onHeaderRefreshComplete();
                        views.mPullToRefreshView.onFooterRefreshComplete();
                        JsonData jsonData = APIActions
                                        .handerCallBack(CategoryContentActivity.this,
                                                        entity.getContentAsString());
                        if (jsonData.isSucess()) {
                                List<ProductListEntity> list = (List<ProductListEntity>) Handler_Json
                                                .JsonToBean(ProductListEntity.class,
                                                                jsonData.getList());
                                if (list != null) {
                                        mProductList.addAll(list);
                                        mPage += 1;
                                        mCategoryAdapter.setData(mProductList);
                                        mAllCount = mAllCount+ "";
                                        
                                        mAllCount += list.size();
                                }
                        }

                }
        };
        
        /**
         * Handles responses for crack-shot mode and shows results through the crack-shot adapter,
         * the only adapter created in that mode.
         */
        AjaxCallBack crackshotCallBack = new AjaxCallBack() {

        	@Override
        	public boolean stop() {
        		return false;
        	}

        	@Override
        	public void callBack(ResponseEntity entity) {
        		views.mPullToRefreshView.onHeaderRefreshComplete();
        		views.mPullToRefreshView.onFooterRefreshComplete();
        		JsonData jsonData = APIActions
        				.handerCallBack(CategoryContentActivity.this,
        						entity.getContentAsString());
        		if (jsonData.isSucess()) {
        			List<ProductListEntity> list = (List<ProductListEntity>) Handler_Json
        					.JsonToBean(ProductListEntity.class,
        							jsonData.getList());
        			if (list != null) {
        				mProductList.addAll(list);
        				mPage += 1;
        				mCrackShotGridViewAdapter.setData(mProductList);
        			}
        		}

        	}
        };


        /**
         * The page resets to 1 and the list is cleared before reloading, so the first page is not
         * appended after old items. The grid is told at once, so it shows no cell of the cleared list.
         */
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
                mPage = 1;
                mProductList.clear();
                ((BaseAdapter) views.gridView.getAdapter()).notifyDataSetChanged();
                // mPage is 1 at this point, so this asks for the first page again.
                loadData();
        }

        /**
         * Special mode loads no further pages on pull-up; it only closes the footer indicator so
         * it does not keep spinning. Other modes request the page held in mPage.
         */
        @Override
        public void onFooterRefresh(PullToRefreshView view) {
                if (type == TYPE_SPECAIL) {
                        views.mPullToRefreshView.onFooterRefreshComplete();
                } else {
                        loadData();
                }
        }

        /**
         * Opens a detail screen by mode: circle mode opens AwardDetailActivity only for view type
         * 0 and ignores other view types, crack-shot opens the goods detail, and category and
         * special open the award detail. The last two index mProductList by grid position, which
         * holds as long as the grid shows that list in order.
         */
        private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
                	if (type == TYPE_CIRCLE) {// Circle详情
                		int viewType =	mCircleAdapter.getItemViewType(position);
                		if (viewType == 0) {
                			// 跳转到商品详情
                			startActivity(new Intent(CategoryContentActivity.this,AwardDetailActivity.class)
                							.putExtra("product_id",mCircleAdapter.getItem(position).getId()));
				}
				} else if(type == TYPE_CRACKSHOT){
                		MFUtil.ToGoodsDetail(CategoryContentActivity.this, mProductList.get(position).getId());
				}else {
                		MFUtil.ToAwardDetail(CategoryContentActivity.this, mProductList.get(position).getId());
                	}
                }
        };
}
