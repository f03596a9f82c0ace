/*
 * Builds the account screen, a header with avatar, account name, balance and a login-or-recharge
 * button above a grid of seven menu entries. onCreateView runs the view injection, and init then
 * builds the header and grid from the injected views. onResume asks the server for user info when
 * this fragment is MainActivity's current one, and refreshView redraws the header from
 * UserEntity's current user. Actions that need a login start LoginActivity with a request code,
 * and onActivityResult resumes the intended action after LOGIN_SUCCESS. The sign-in entry posts to
 * the server and tracks the result in is_sgin.
 */
package com.valrerio.yyqg1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Inject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.KaiBaoRecordActivity;
import com.valrerio.yyqg1.activity.LoginActivity;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.activity.MesssageActivity;
import com.valrerio.yyqg1.activity.MineSettingActivity;
import com.valrerio.yyqg1.activity.MyRedEnvelopeActivity;
import com.valrerio.yyqg1.activity.PersonalInformationActivity;
import com.valrerio.yyqg1.activity.RechargeActivity;
import com.valrerio.yyqg1.activity.RechargeRecordActivity;
import com.valrerio.yyqg1.activity.ShareKaibaoActivity;
import com.valrerio.yyqg1.activity.ShowOrderActivity;
import com.valrerio.yyqg1.activity.WinningRecordActivity;
import com.valrerio.yyqg1.adapter.CommonAdapter;
import com.valrerio.yyqg1.adapter.CommonViewHolder;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.IntentExtra;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.common.RequestCode;
import com.valrerio.yyqg1.common.ResultCode;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.view.GridViewWithHeaderAndFooter;
import com.valrerio.yyqg1.view.RoundImageView;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;
import com.valrerio.yyqg1.view.dialog.CustomDialogSingleBtn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment - 我的界面
 * 
 */
public class MineFragment extends BaseFragment {

	/**
	 * Holder for the injected views; nothing here assigns these fields, they are filled by
	 * Handler_Inject.injectOrther in onCreateView.
	 */
	class Views {
		private GridViewWithHeaderAndFooter gridView;
		public CustomTitleBar widget_custom_titlebar;
		public Button btn_msg;
		public Button btn_set;
	}

	@InjectAll
	Views views;

	// 点击的菜单位置
	private int mPosition = -1;

	private Button btn_login;
	private RoundImageView mHeaderIcon;
	private TextView tv_account, tv_balance;

	/**
	 * names and images are read by the same position and must stay the same length. Their order
	 * matches cases 0 to 6 in toGridViewMenu.
	 */
	private String[] names = new String[] { "开宝记录", "中奖记录", "我的晒单", "充值记录", "红包",
			"签到", "分享开宝", };
	private int[] images = new int[] { R.drawable.mine_record_join,
			R.drawable.mine_record_winning, R.drawable.mine_share_order,
			R.drawable.mine_record_recharge, R.drawable.mine_red_envelope,
			R.drawable.mine_sign, R.drawable.mine_share_kaibao };
	/**
	 * 0 means not yet signed in today. It is copied from the current user in initData and set to 1
	 * after a successful sign-in, and case 5 of toGridViewMenu sends a request only while it is 0.
	 */
	private int is_sgin;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent mIntent;
			switch (v.getId()) {
			// A tap on the avatar does nothing while logged out.
			case R.id.img_icon:
				if (MFUtil.IsLogin()) {
					// 进入个人信息页面 PersonalInformationActivity
					mIntent = new Intent(getActivity(), PersonalInformationActivity.class);
					startActivity(mIntent);
				}
				break;
			// The same button logs in or opens recharge depending on login state; refreshView sets
			// its label to match.
			case R.id.btn_login:
				if (!MFUtil.IsLogin()) {
					startActivityForResult(new Intent(getActivity(),LoginActivity.class), RequestCode.LOGIN);
				}else{//进入充值页面
					startActivityForResult(new Intent(getActivity(), RechargeActivity.class), RequestCode.MY_RECHARGE);
				}
				break;
			case R.id.btn_msg:// 消息
				if (MFUtil.IsLogin()) {// 去消息详情界面
					mIntent = new Intent(getActivity(), MesssageActivity.class);
					mIntent.putExtra(IntentExtra.MESSAGE, MyConstants.MESSAGE);// 通过Intent传递参数
					startActivity(mIntent);
				} else {// 去登陆页面
					// The MY_MESSAGE request code makes onActivityResult open the message screen
					// once login succeeds.
					startActivityForResult(new Intent(mActivity,LoginActivity.class), RequestCode.MY_MESSAGE);
				}
				break;
			case R.id.btn_set:// 设置页面
				startActivity(new Intent(mActivity, MineSettingActivity.class));
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Stored before the login check so the same position can be replayed from
			// onActivityResult.
			mPosition = position;
			if (MFUtil.IsLogin()) {
				toGridViewMenu(mPosition);
			} else {
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), RequestCode.MY_GRIDVIEW_MENU);
			}
		}
	};

	/**
	 * Runs after injection, so views.gridView and the buttons are already set when initView uses
	 * them.
	 */
	@InjectInit
	private void init() {
		LogUtil.d("init-mine");
		initView();
	}

	/**
	 * 初始化View 的显示
	 */
	private void initView() {
		// Inflated with no parent and added as a non-selectable header, so taps on it reach only
		// the click listeners attached below.
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.gridview_mine_header, null);// GridView的头布局
		btn_login = (Button) headerView.findViewById(R.id.btn_login);// 登登录充值菜单
		mHeaderIcon = (RoundImageView) headerView.findViewById(R.id.img_icon);// 头像
		tv_account = (TextView) headerView.findViewById(R.id.tv_account);// 账户
		tv_balance = (TextView) headerView.findViewById(R.id.tv_balance);// 余额
		// 添加头部,第三个参数为是不是可选中
		views.gridView.addHeaderView(headerView, null, false);

		// The adapter gets names for its row count, while convert reads both names and images by
		// position, so the two arrays must stay aligned.
		views.gridView.setAdapter(new CommonAdapter<String>(mActivity, names,
				R.layout.gridview_mine) {

			@Override
			public void convert(CommonViewHolder holder, String item,
					int position) {
				holder.setText(R.id.tv_name, names[position]);
				holder.setImageResource(R.id.img, images[position]);
			}
		});

		btn_login.setOnClickListener(onClickListener);// 登录按钮事件
		mHeaderIcon.setOnClickListener(onClickListener);// 头像点击事件
		views.btn_msg.setOnClickListener(onClickListener);// 消息点击事件
		views.btn_set.setOnClickListener(onClickListener);// 设置点击事件

		views.gridView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// 增加当前用户信息接口
		APIActions.LoadUserInfo(getActivity(), 0,
				new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity status) {
						JsonData jsonData = APIActions.handerCallBack(
								getActivity(), status.getContentAsString());
						// A lost login clears the session through UserEntity.LoginLose; otherwise
						// the sign-in flag is cached. refreshView runs in both cases so the header
						// matches the new state.
						if (jsonData.getJsonBool("lostlogin")) {
							UserEntity.LoginLose(getActivity());
						} else {
							is_sgin = UserEntity.getCurrentUser().getIs_sgin();
						}
						refreshView();
					}

					@Override
					public boolean stop() {
						return false;
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		View rootView = inflater.inflate(R.layout.fragment_mine, container,
				false);
		// Must run before returning the view, because init and the Views fields depend on this
		// injection.
		Handler_Inject.injectOrther(this, rootView);// 需要把layout里面的xml配置好，才好转换为View对象
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("onResume-mine");
		// The user-info request is sent only when MainActivity reports this fragment as its
		// current one.
		if (((MainActivity) mActivity).getmFragment() == this) {
			LogUtil.d("mine在最前");
			initData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only LOGIN_SUCCESS and RECHARGE_SUCCESS are handled; any other result code, including a
		// cancelled login, leaves the screen unchanged.
		if (resultCode == ResultCode.LOGIN_SUCCESS) {
			switch (requestCode) {
			case RequestCode.LOGIN:
				refreshView();
				break;
			case RequestCode.MY_MESSAGE:// 跳转消息页面
				Intent mIntent = new Intent(getActivity(),
						MesssageActivity.class);
				mIntent.putExtra(IntentExtra.MESSAGE, MyConstants.MESSAGE);
				mActivity.startActivity(mIntent);
				break;
			case RequestCode.MY_GRIDVIEW_MENU:
				// Replays the grid entry tapped before the login screen, using the stored
				// mPosition.
				toGridViewMenu(mPosition);
				break;
			case RequestCode.MY_SET:
				startActivity(new Intent(mActivity, MineSettingActivity.class));// 跳转设置
				break;
			}
		} else if (resultCode == ResultCode.RECHARGE_SUCCESS) {
			refreshView();
		}
	}

	public void refreshView() {
		if (MFUtil.IsLogin()) {
			tv_account.setVisibility(View.VISIBLE);
			tv_balance.setVisibility(View.VISIBLE);
			LogUtil.d("img=" + UserEntity.getCurrentUser().getImg());
			ImageLoader.getInstance().displayImage(
					UserEntity.getCurrentUser().getImg(), mHeaderIcon,
					MFUtil.getImageLoaderOptions(R.drawable.head_mine));
			String name;
			// A last_login_type of 1 shows the mobile number as the account name; any other value
			// shows the username.
			if (UserEntity.getCurrentUser().getLast_login_type() == 1) {
				name = UserEntity.getCurrentUser().getMobile();
			} else {
				name = UserEntity.getCurrentUser().getUsername();
			}
			tv_account.setText(name);
			String money = UserEntity.getCurrentUser().getMoney();
			// TextUtils.isEmpty covers null and "", both leaving 0; otherwise the cast truncates,
			// so "12.9" shows as 12.
			int balance = 0;
			if (!TextUtils.isEmpty(money))
				balance = (int) Double.parseDouble(UserEntity.getCurrentUser()
						.getMoney());
			String balances = balance + "";
			SpannableString styledBalance = new SpannableString("余额: "
					+ balances + "K币");
			// Index 4 is the length of the "余额: " prefix, so for a balance of 12 the text is "余额:
			// 12K币" and indices 4 to 5 ("12") are coloured orange.
			styledBalance.setSpan(new ForegroundColorSpan(getResources()
					.getColor(R.color.orange)), 4, 4 + balances.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_balance.setText(styledBalance);
			btn_login.setText("充值");
		} else {
			tv_account.setVisibility(View.GONE);
			tv_balance.setVisibility(View.GONE);
			mHeaderIcon.setImageResource(R.drawable.head_mine);
			btn_login.setText("登录");
		}
	}

	public void toGridViewMenu(int position) {
		switch (position) {
		case 0:// 我参与的商品,跳转到参与记录(开宝记录)
			startActivity(new Intent(mActivity, KaiBaoRecordActivity.class));
			break;
		case 1:// 中奖记录
			startActivity(new Intent(mActivity, WinningRecordActivity.class));
			break;
		case 2:// 跳转我的晒单
			startActivity(new Intent(mActivity, ShowOrderActivity.class)
					.putExtra(IntentExtra.SHOWORDER_TYPE, MyConstants.SHOWORDER_TYPE_MY));
			break;
		case 3:// 充值记录
			startActivity(new Intent(mActivity, RechargeRecordActivity.class));
			break;
		case 4:// 跳转到红包
			startActivity(new Intent(mActivity, MyRedEnvelopeActivity.class));
			break;
		case 5:// 签到
			// Sends the sign-in request only if today's sign-in is not recorded yet; otherwise
			// shows the already-signed-in dialog without contacting the server.
			if (is_sgin == 0) {
				APIActions.EverySign(getActivity(), callBack);
			} else {
				new CustomDialogSingleBtn(getActivity(), "您今日已签到",null).show();
			}
			break;
		case 6:// 分享开宝
			startActivity(new Intent(mActivity, ShareKaibaoActivity.class));
			break;
		}

	}

	/**
	 * Fills the header for a logged-in user like refreshView, but always shows the mobile number,
	 * leaves the avatar untouched and does not check MFUtil.IsLogin first.
	 */
	public void setLoginView() {
		tv_account.setVisibility(View.VISIBLE);
		tv_balance.setVisibility(View.VISIBLE);
		String phone = UserEntity.getCurrentUser().getMobile();
		tv_account.setText(phone);
		String money = UserEntity.getCurrentUser().getMoney();
		int balance = 0;
		if (!TextUtils.isEmpty(money))
			balance = (int) Double.parseDouble(money);
		String balances = balance + "";
		SpannableString styledBalance = new SpannableString("余额: " + balances
				+ "K币");
		styledBalance.setSpan(new ForegroundColorSpan(getActivity()
				.getResources().getColor(R.color.orange)), 4,
				4 + balances.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_balance.setText(styledBalance);
		btn_login.setText("充值");
	}
	
	private AjaxCallBack callBack = new AjaxCallBack() {
		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData = APIActions.handerCallBack(getActivity(), entity.getContentAsString());
			if(jsonData.isSucess()){
				String data = jsonData.getData();
				//签到成功
				try {
					JSONObject json = new JSONObject(data);
					// optInt yields 0 when "treasuretimes" is absent, so the dialog then reports 0
					// chances.
					int times = json.optInt("treasuretimes");
					new CustomDialogSingleBtn(getActivity(), "签到成功，获得"+times+"次免费探宝的机会!", null).show();
					// Set only after the data parsed, so a JSONException leaves is_sgin at 0 and
					// the next tap sends the request again.
					is_sgin = 1;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
}
