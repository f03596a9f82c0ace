/*
 * Adapts a list of KaibaoRecordEntity rows for a ListView, using three row layouts chosen by each
 * entity's status (0, 1 or 2). setData stores the list and a uid and triggers a redraw. getView
 * inflates or recycles a row, binds it through a view holder, and stores the row's entity or
 * winner uid in view tags so that shared click listeners can read it back. The add button sends an
 * add-to-cart request; on success, buyCallBack shows a toast, opens MainActivity, sets a result on
 * the hosting Activity and posts an EventBus message. The look label opens CheckKaibaoActivity,
 * and the winner area opens a user page through MFUtil.ToHisActivity.
 */
package com.valrerio.yyqg1.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.CheckKaibaoActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MsgEvent;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.KaibaoRecordEntity;
import com.valrerio.yyqg1.entity.WinUserEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.StringUtil;
import com.valrerio.yyqg1.util.ToastUtil;
import com.valrerio.yyqg1.view.RoundImageView;

import java.io.Serializable;
import java.util.List;

public class KaiBaoRecordListAdapter extends BaseAdapter {
	private enum Type {
		KAIBAO_TYPE_ING, KAIBAO_TYPE_END, KAIBAO_TYPE_CRACKSHOT;
	}

	/**
	 * Holds the context used for inflating, resources, starting activities and toasts; buyCallBack
	 * casts it to Activity, so the adapter must be built with an Activity.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private List<KaibaoRecordEntity> mList;
	/**
	 * Overwritten with the current row's entity on every getView call, so it only reflects the
	 * last row bound; the listeners therefore read the entity from view tags instead.
	 */
	private KaibaoRecordEntity mEntity;
	/**
	 * Zero selects the first label pair in getView; any other value selects the second. The value
	 * is also passed to CheckKaibaoActivity as the record uid extra.
	 */
	private int mUid = 0;

	public KaiBaoRecordListAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		initimageloader();
	}

	/**
	 * Uses the shared ImageLoader singleton; getView sometimes calls getInstance again rather than
	 * this field, but both refer to the same loader.
	 */
	private void initimageloader() {
		mImageLoader = ImageLoader.getInstance();
		mOptions = MFUtil.getImageLoaderOptions(0);
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list appear
	 * on the next redraw.
	 */
	public void setData(List<KaibaoRecordEntity> list, int uid) {
		this.mList = list;
		mUid = uid;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so ListView never calls the position-based methods before
		// setData has run.
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The status is returned directly as the view type, so it must lie in 0..2 to match
		// getViewTypeCount; getView only handles those three values.
		return mList.get(position).getStatus();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public KaibaoRecordEntity getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mList.get(position).getShopid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder that matches this row's type is assigned below; the other two stay null
		// and are never read.
		GoingViewHolder goingHolder = null;
		ResultViewHolder resultHolder = null;
		CrackShotViewHolder crackShotHolder = null;
		int type = getItemViewType(position);
		// Inflating with attachToRoot false takes layout params from the parent but leaves
		// attaching the row to the ListView.
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = this.mInflater.inflate(
						R.layout.listview_record_kaibao_going, parent, false);
				goingHolder = new GoingViewHolder(convertView);
				convertView.setTag(goingHolder);
				break;
			case 1:
				convertView = this.mInflater.inflate(
						R.layout.listview_record_kaibao_result, parent, false);
				resultHolder = new ResultViewHolder(convertView);
				convertView.setTag(resultHolder);

				break;
			case 2:
				convertView = this.mInflater.inflate(
						R.layout.listview_record_kaibao_baifa, parent, false);
				crackShotHolder = new CrackShotViewHolder(convertView);
				convertView.setTag(crackShotHolder);

				break;
			}
		} else {
			// The tag casts rely on ListView passing back only recycled views of the same view
			// type, which getItemViewType and getViewTypeCount guarantee.
			switch (type) {
			case 0:
				goingHolder = (GoingViewHolder) convertView.getTag();
				break;
			case 1:
				resultHolder = (ResultViewHolder) convertView.getTag();
				break;
			case 2:
				crackShotHolder = (CrackShotViewHolder) convertView.getTag();
				break;
			}
		}

		mEntity = mList.get(position);
		String need = mEntity.getZongrenshu();// 总人数

		String remain = mEntity.getShenyurenshu();// 剩余人数

		// Colours the whole remaining-count string red; only the in-progress layout appends it.
		SpannableString spannableRemain = new SpannableString(String.valueOf(remain));
		spannableRemain.setSpan(new ForegroundColorSpan(mContext.getResources()
				.getColor(R.color.red)), 0, spannableRemain.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		String times = mEntity.getJointimes();
		// Only the number part is coloured, not the suffix: with times "12", the text is "12人次"
		// and the blue span covers characters 0 to 2.
		SpannableString spannableJoinTimes = new SpannableString(times + "人次");
		spannableJoinTimes.setSpan(new ForegroundColorSpan(mContext.getResources()
				.getColor(R.color.blue)), 0, times.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		switch (type) {
		case 0:
			goingHolder.tv_name.setText("(" + mEntity.getShopqishu() + "期)"
					+ mEntity.getShopnameString());
			String url = mEntity.getUphoto();
			ImageLoader.getInstance().displayImage(url, goingHolder.iv_img,
					mOptions);
			goingHolder.tv_need.setText("总需: " + need);

			goingHolder.tv_remain.setText("剩余 ");
			goingHolder.tv_remain.append(spannableRemain);

			goingHolder.tv_times.setText("本期参与: ");
			goingHolder.tv_times.append(spannableJoinTimes);
			// Max is the parsed total and progress is the parsed joined count, so with a total of
			// 100 and 37 joined the bar fills 37 of 100 steps.
			goingHolder.progressbar.setMax(StringUtil.ParseInt(mEntity
					.getZongrenshu()));
			goingHolder.progressbar.setProgress(StringUtil.ParseInt(mEntity
					.getCanyurenshu()));
			// INVISIBLE hides the button once no places remain but keeps its space, so the row
			// layout does not shift.
			if (StringUtil.ParseInt(remain) == 0) {
				goingHolder.btn_add.setVisibility(View.INVISIBLE);
			} else {
				goingHolder.btn_add.setVisibility(View.VISIBLE);
			}

			// Only a quanzi value of exactly 1 shows the flag; every other value sets it to GONE.
			if (1 == mEntity.getQuanzi()) {
				goingHolder.kaibao_flag.setVisibility(View.VISIBLE);
			} else {
				goingHolder.kaibao_flag.setVisibility(View.GONE);
			}

			// Both branches set the text explicitly, because a recycled row may still hold the
			// other uid mode's labels.
			if (mUid == 0) {
				goingHolder.btn_add.setText("追加");
				goingHolder.tv_look.setText("查看开宝号");
			} else {
				goingHolder.btn_add.setText("跟买");
				goingHolder.tv_look.setText("查看TA的号码");
			}

			// The listeners are shared by all rows, so the entity travels in the tag; the tag is
			// reset on each bind, so a recycled row always carries its current entity.
			goingHolder.btn_add.setTag(mEntity);
			goingHolder.btn_add.setOnClickListener(addShoppingCart);
			goingHolder.tv_look.setTag(mEntity);
			goingHolder.tv_look.setOnClickListener(checkKaibao);
			break;
		case 1:
			resultHolder.tv_name.setText("(" + mEntity.getShopqishu() + "期)"
					+ mEntity.getShopnameString());
			LogUtil.d("图像地址：" + mEntity.getUphoto());
			ImageLoader.getInstance().displayImage(mEntity.getUphoto(),
					resultHolder.iv_img, mOptions);
			resultHolder.tv_need.setText("总需: ");
			resultHolder.tv_need.append(String.valueOf(need));
			resultHolder.tv_times.setText("本期参与: ");
			resultHolder.tv_times.append(spannableJoinTimes);

			WinUserEntity winUser;
			// The winner object is dereferenced without a check, so result rows (status 1) need a
			// non-null q_user.
			winUser = mEntity.getQ_user();
			mImageLoader.displayImage(winUser.getUserhead(),
					resultHolder.awards_head, mOptions);
			String name = winUser.getUsername();
			// The span starts at 5, the length of the fixed prefix, so only the name is blue: a
			// 3-character name is coloured over characters 5 to 8.
			SpannableString spannableName = new SpannableString("获奖者: " + name);
			spannableName.setSpan(new ForegroundColorSpan(mContext
					.getResources().getColor(R.color.blue)), 5, name.length() + 5,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			resultHolder.awards_name.setText(spannableName);
			String id = String.valueOf(winUser.getUid());
			resultHolder.awards_id.setText("用户ID: ");
			// The trailing space is inside the grey span because the span covers the whole of id
			// plus space.
			SpannableString spannableId = new SpannableString(id + " ");
			spannableId.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.text_gray)), 0, spannableId.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			resultHolder.awards_id.append(spannableId);
			String number = winUser.getCode();
			SpannableString spannableNum = new SpannableString(String.valueOf(number));
			spannableNum.setSpan(new ForegroundColorSpan(mContext
					.getResources().getColor(R.color.red)), 0,
					spannableNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			resultHolder.awards_number.setText("幸运号码: ");
			resultHolder.awards_number.append(spannableNum);
			String join = winUser.getJointimes();// 玩家参与人数
			SpannableString spannableTimes = new SpannableString(join + "人次");
			spannableTimes.setSpan(new ForegroundColorSpan(mContext
					.getResources().getColor(R.color.blue)), 0, join.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			resultHolder.awards_join.setText("本期参与: ");
			resultHolder.awards_join.append(spannableTimes);

			// onClick casts the tag back to Integer, which relies on getUid returning an int that
			// autoboxes; a new listener is created on each bind, but it reads the uid from the tag
			// and captures no row state.
			resultHolder.flayout_result.setTag(winUser.getUid());
			resultHolder.flayout_result
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int uid = (Integer) v.getTag();
							MFUtil.ToHisActivity(mContext, uid);

						}
					});

			// As with the in-progress row, both labels are set so recycled views do not keep stale
			// text.
			if (mUid == 0) {
				resultHolder.tv_look.setText("查看开宝号");
			} else {
				resultHolder.tv_look.setText("查看TA的号码");
			}
			resultHolder.tv_look.setTag(mEntity);

			resultHolder.tv_look.setOnClickListener(checkKaibao);
			// Same flag rule as the in-progress row: only quanzi 1 shows the flag.
			if (1 == mEntity.getQuanzi()) {
				resultHolder.kaibao_flag.setVisibility(View.VISIBLE);
			} else {
				resultHolder.kaibao_flag.setVisibility(View.GONE);
			}
			break;
		// CrackShotViewHolder never looks up tv_need or awards_number, so this branch must not touch
		// them.
		case 2:
			// This branch binds the name, image, join times and winner details only; it sets no
			// look label, add button or progress bar.
			crackShotHolder.tv_name.setText("(" + mEntity.getShopqishu() + "期)"
					+ mEntity.getShopnameString());
			LogUtil.d("图像地址：" + mEntity.getUphoto());
			ImageLoader.getInstance().displayImage(mEntity.getUphoto(),
					crackShotHolder.iv_img, mOptions);

			crackShotHolder.tv_times.setText("本期参与: ");
			crackShotHolder.tv_times.append(spannableJoinTimes);

			WinUserEntity winUser1;
			// Like the result row, this needs a non-null q_user and a non-null username and
			// jointimes, since their lengths set span bounds.
			winUser1 = mEntity.getQ_user();
			mImageLoader.displayImage(winUser1.getUserhead(),
					crackShotHolder.awards_head, mOptions);
			String name1 = winUser1.getUsername();
			SpannableString spannableName1 = new SpannableString("获奖者: " + name1);
			spannableName1.setSpan(new ForegroundColorSpan(mContext
					.getResources().getColor(R.color.blue)), 5,
					name1.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			crackShotHolder.awards_name.setText(spannableName1);
			String id1 = String.valueOf(winUser1.getUid());
			crackShotHolder.awards_id.setText("用户ID: ");
			SpannableString spannableId1 = new SpannableString(id1 + " ");
			spannableId1.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.text_gray)), 0, spannableId1.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			crackShotHolder.awards_id.append(spannableId1);
			String join1 = winUser1.getJointimes();// 玩家参与人数
			SpannableString spannableTimes1 = new SpannableString(join1 + "人次");
			spannableTimes1.setSpan(new ForegroundColorSpan(mContext
					.getResources().getColor(R.color.blue)), 0, join1.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			crackShotHolder.awards_join.setText("本期参与: ");
			crackShotHolder.awards_join.append(spannableTimes1);

			// Same uid tag and Integer cast rule as the result row.
			crackShotHolder.flayout_result.setTag(winUser1.getUid());
			crackShotHolder.flayout_result
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int uid = (Integer) v.getTag();
							MFUtil.ToHisActivity(mContext, uid);

						}
					});
			break;
		}
		return convertView;
	}

	// 查看开宝号
	private OnClickListener checkKaibao = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag holds the entity set during binding; goucode is cast to Serializable for the
			// intent extra, so at runtime it must be Serializable or the cast throws.
			KaibaoRecordEntity entity = (KaibaoRecordEntity) v.getTag();
			mContext.startActivity(new Intent(mContext,
					CheckKaibaoActivity.class).putExtra(
					"kaibao_record_uid", mUid).putExtra(
					"kaibao_record_shopid", entity.getShopid()).putExtra(
					"kaibaohao", (Serializable) entity
							.getGoucode()));
		}
	};

	/**
	 * Shared by all in-progress rows; the product and quantity come from the entity in the clicked
	 * button's tag.
	 */
	private OnClickListener addShoppingCart = new OnClickListener() {

		@Override
		public void onClick(View v) {
			KaibaoRecordEntity entity = (KaibaoRecordEntity) v.getTag();
			// The zhuanqu value is sent as the quantity to add to the cart.
			int count = entity.getZhuanqu();
			APIActions.LoadAddShoppingCart(mContext, entity.getShopid(), count,
					buyCallBack);
		}
	};

	/**
	 * A single callback instance serves every add request from this adapter; it reads no per-row
	 * state.
	 */
	AjaxCallBack buyCallBack = new AjaxCallBack() {
		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity entity) {

			// handerCallBack turns the raw response text into JsonData; nothing happens when
			// isSucess is false.
			JsonData jsonData = APIActions.handerCallBack(mContext, entity
					.getContentAsString());
			if (jsonData.isSucess()) {
				ToastUtil.showToast(mContext,
						mContext.getString(R.string.add_shoppingcart));

				// The add_shopping_cart flag goes to MainActivity as an extra; setResult on the
				// hosting Activity reaches its caller only when that Activity finishes.
				mContext.startActivity(new Intent(mContext, MainActivity.class)
						.putExtra("add_shopping_cart", true));

				((Activity) mContext).setResult(24);
				EventBus.getDefault().post(
						new MsgEvent(MyConstants.EVENTBUS_TYPE_MAIN, 4));

			}
		}
	};

	/**
	 * Looks up the in-progress layout's views once per inflated row, so recycled rows skip
	 * findViewById.
	 */
	class GoingViewHolder {
		ImageView iv_img, kaibao_flag;
		Button btn_add;
		TextView tv_name, tv_need, tv_remain, tv_times, tv_look;
		ProgressBar progressbar;
		View rl_ecord_kaibao_going;

		GoingViewHolder(View convertView) {
			iv_img = (ImageView) convertView.findViewById(R.id.kaibao_img);
			kaibao_flag = (ImageView) convertView.findViewById(R.id.kaibao_flag);

			btn_add = (Button) convertView.findViewById(R.id.kaibao_btn);
			progressbar = (ProgressBar) convertView
					.findViewById(R.id.kaibao_progressbar);
			tv_name = (TextView) convertView.findViewById(R.id.kaibao_name);
			tv_need = (TextView) convertView.findViewById(R.id.kaibao_need);
			tv_remain = (TextView) convertView.findViewById(R.id.kaibao_remain);
			tv_times = (TextView) convertView.findViewById(R.id.kaibao_times);
			tv_look = (TextView) convertView.findViewById(R.id.kaibao_look);
		}

	}

	/**
	 * Looks up the result layout's views, including the winner head, name, id, number, join count
	 * and the clickable winner area.
	 */
	class ResultViewHolder {
		ImageView iv_img, kaibao_flag;
		Button btn_add;
		TextView tv_name, tv_need, tv_remain, tv_times, tv_look, awards_name,
				awards_id, awards_number, awards_join;
		ProgressBar progressbar;
		RoundImageView awards_head;
		RelativeLayout flayout_result;

		ResultViewHolder(View convertView) {
			iv_img = (ImageView) convertView.findViewById(R.id.kaibao_img);
			kaibao_flag = (ImageView) convertView.findViewById(R.id.kaibao_flag);

			btn_add = (Button) convertView.findViewById(R.id.kaibao_btn);
			progressbar = (ProgressBar) convertView
					.findViewById(R.id.kaibao_progressbar);
			tv_name = (TextView) convertView.findViewById(R.id.kaibao_name);
			tv_need = (TextView) convertView.findViewById(R.id.kaibao_need);
			tv_times = (TextView) convertView.findViewById(R.id.kaibao_times);
			tv_look = (TextView) convertView.findViewById(R.id.kaibao_look);
			awards_head = (RoundImageView) convertView
					.findViewById(R.id.awards_head);
			awards_name = (TextView) convertView.findViewById(R.id.awards_name);
			awards_id = (TextView) convertView.findViewById(R.id.awards_id);
			awards_number = (TextView) convertView
					.findViewById(R.id.awards_number);
			awards_join = (TextView) convertView.findViewById(R.id.awards_join);
			flayout_result = (RelativeLayout) convertView
					.findViewById(R.id.flayout_result);

		}

	}

	/**
	 * Looks up the third layout's views; this set has no need, number or look fields, so getView
	 * case 2 binds only what is found here.
	 */
	class CrackShotViewHolder {
		ImageView iv_img, kaibao_flag;
		Button btn_add;
		TextView tv_name, tv_remain, tv_times, awards_name, awards_id,
				awards_join;
		ProgressBar progressbar;
		RoundImageView awards_head;
		RelativeLayout flayout_result;

		CrackShotViewHolder(View convertView) {
			iv_img = (ImageView) convertView.findViewById(R.id.kaibao_img);
			kaibao_flag = (ImageView) convertView.findViewById(R.id.kaibao_flag);

			btn_add = (Button) convertView.findViewById(R.id.kaibao_btn);
			progressbar = (ProgressBar) convertView
					.findViewById(R.id.kaibao_progressbar);
			tv_name = (TextView) convertView.findViewById(R.id.kaibao_name);

			tv_times = (TextView) convertView.findViewById(R.id.kaibao_times);

			awards_head = (RoundImageView) convertView
					.findViewById(R.id.awards_head);
			awards_name = (TextView) convertView.findViewById(R.id.awards_name);
			awards_id = (TextView) convertView.findViewById(R.id.awards_id);
			awards_join = (TextView) convertView.findViewById(R.id.awards_join);
			flayout_result = (RelativeLayout) convertView
					.findViewById(R.id.flayout_result);
		}
	}

}
