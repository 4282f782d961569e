package com.veldezo.zendanix.sdk.game.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.app.log.AppStatReporter;
import com.veldezo.zendanix.sdk.net.HttpRequest;
import com.veldezo.zendanix.sdk.net.RequestCallback;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.activity.login.ProgressHandler;
import com.veldezo.zendanix.sdk.game.dialog.ExitConfirmDialog;
import com.veldezo.zendanix.sdk.game.dialog.PasswordDialog2;
import com.veldezo.zendanix.sdk.game.model.ChitNumberEntity;
import com.veldezo.zendanix.sdk.game.model.GiftBagNumberEntity;
import com.veldezo.zendanix.sdk.game.model.MsgNumberEntity;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.model.UserInfo3;
import com.veldezo.zendanix.sdk.game.model.request.CountParser;
import com.veldezo.zendanix.sdk.game.model.request.GiftCountParser;
import com.veldezo.zendanix.sdk.game.model.request.HasPasswordParser;
import com.veldezo.zendanix.sdk.game.model.request.NumParser;
import com.veldezo.zendanix.sdk.game.model.request.UserInfoParser;
import com.veldezo.zendanix.sdk.game.payment.GiftManager;
import com.veldezo.zendanix.sdk.game.title.NoticeTitleBar;
import com.veldezo.zendanix.sdk.game.UserCenterTabs;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.RequestUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterView extends NoticeTitleBar {
	public static boolean enabled = true;

	private LinearLayout contentLayout2;
	private TextView accountNameView;
	private TextView coinCountView;
	private TextView pointsCountView;
	private TextView rowHintView;
	private TextView switchAccountView;

	private int lineWidth;
	private int smallMargin;
	private int mediumMargin;
	private int iconSize;
	private int largeIconSize;
	private int rowHeight;
	private int hintLeftMargin;

	private final int tagHead = 1;
	private final int tagAccount = 2;
	private final int tagGift = 3;
	private final int tagMessage = 4;

	private Map<Integer, View> rowViews = new HashMap<Integer, View>();

	private String userName = "";
	private String coinCount = "";
	private String pointsCount = "";
	private String giftCount = "";
	private String unreadMessageCount = "";
	private String voucherCount = "";
	private final int msgLoadUserInfo = 1001;
	private final int msgLoadExtras = 1002;
	private Activity activity;

	public UserCenterView(Activity context) {
		super(context);
		this.activity = context;
		initData();
	}

	public UserCenterView(Context context, String title, String content) {
		super(context);
		this.activity = (Activity) context;

		setupViews();
	}

	private void initData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mHandler.sendEmptyMessage(msgLoadExtras);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(200);
					mHandler.sendEmptyMessage(msgLoadUserInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case msgLoadUserInfo:
				try {
					loadUserInfo();
				} catch (Exception e) {
					setupViews();
					e.printStackTrace();
				}
				break;

			case msgLoadExtras:
				loadGiftCount();
				loadUnreadCount();
				loadVoucherCount();
				break;

			default:
				break;
			}
		};
	};

	private void setupViews() {
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setBackgroundColor(Color
				.parseColor("#EDEDED"));

		setTitle("用户中心");

		lineWidth = DisplayUtil.getDip(getContext(), 1);
		smallMargin = DisplayUtil.getDip(getContext(), 4);
		mediumMargin = DisplayUtil.getDip(getContext(), 5);
		iconSize = DisplayUtil.getDip(getContext(), 32);
		largeIconSize = DisplayUtil.getDip(getContext(), 40);
		rowHeight = DisplayUtil.getDip(getContext(), 50);
		hintLeftMargin = DisplayUtil.getDip(getContext(), 130);

		buildLayout();
	}

	// 界面布局
	protected void buildLayout() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		ScrollView scrollView = new ScrollView(getContext());
		scrollView.setLayoutParams(params);
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		contentLayout.addView(scrollView);
		// 主体布局
		contentLayout2 = new LinearLayout(getContext());
		LinearLayout.LayoutParams mainlayoutparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		contentLayout2.setOrientation(LinearLayout.VERTICAL);
		contentLayout2.setLayoutParams(mainlayoutparams);
		scrollView.addView(contentLayout2);

		// 水平中心
		LinearLayout Cenlinearlayout = new LinearLayout(getContext());
		Cenlinearlayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		Cenlinearlayout.setBackgroundColor(Color.WHITE);
		Cenlinearlayout.setLayoutParams(layoutparams);
		contentLayout2.addView(Cenlinearlayout);

		// 获取设置用户信息 布局
		Cenlinearlayout.addView(buildUserInfoRow());
		Cenlinearlayout.addView(createLine());
		// 获取设置万游币积分值 布局
		Cenlinearlayout.addView(buildCurrencyRow());
		Cenlinearlayout.addView(createLine());
		// 分隔加粗
		Cenlinearlayout.addView(createThickDivider());
		Cenlinearlayout.addView(createLine());

		Cenlinearlayout.addView(buildMenuList());
	}

	private RelativeLayout buildUserInfoRow() {

		// 用户信息 切换管理
		RelativeLayout Rlmainlayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams Rlmainlayoutparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 100));
		Rlmainlayoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
		Rlmainlayout.setGravity(Gravity.CENTER_VERTICAL);
		Rlmainlayoutparams.setMargins(3 * mediumMargin, 2 * mediumMargin,
				3 * mediumMargin, 0);
		Rlmainlayout.setLayoutParams(Rlmainlayoutparams);

		// 添加用户图标
		ImageView headView = new HeadImageView(getContext());
		headView.setId(tagHead);
		Drawable head = ResourceLoader.getBitmapDrawable("icon_tx.png");
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 80),
				DisplayUtil.getDip(getContext(), 80));
		headParams.setMargins(2 * mediumMargin, 0, 0, 0);
		headParams.addRule(RelativeLayout.CENTER_VERTICAL);
		headView.setImageDrawable(head);
		headView.setLayoutParams(headParams);

		Rlmainlayout.addView(headView, headParams);

		// 新建一个布局为添加用户信息布局添加定义位置
		RelativeLayout userInfolayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams userInfolayoutparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 100));
		userInfolayoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
		userInfolayoutparams.addRule(RelativeLayout.RIGHT_OF, tagHead);
		userInfolayout.setGravity(Gravity.CENTER_VERTICAL);
		Rlmainlayout.addView(userInfolayout, userInfolayoutparams);

		accountNameView = new TextView(getContext());
		accountNameView.setId(tagAccount);
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		nameParams.setMargins(2 * smallMargin, 0, 0, smallMargin);
		accountNameView.setLayoutParams(nameParams);
		accountNameView.setTextColor(Color.BLACK);
		accountNameView.setTextSize(18);
		accountNameView.setText("账号：" + ("".equals(userName) ? "" : userName));
		userInfolayout.addView(accountNameView);

		// 添加切换账号
		switchAccountView = new TextView(getContext());
		RelativeLayout.LayoutParams changeUserParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		changeUserParams
				.addRule(RelativeLayout.BELOW,
						
						tagAccount);
		changeUserParams.setMargins(2 * smallMargin, smallMargin, 0, smallMargin);
		switchAccountView.setTextColor(Color.parseColor("#f57d28"));
		switchAccountView.setLineSpacing(0, 1.3f);
		switchAccountView.setTextSize(18);
		switchAccountView.setText("切换账号");
		userInfolayout.addView(switchAccountView, changeUserParams);
		switchAccountView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ExitConfirmDialog changeUserDialog = new ExitConfirmDialog(activity);
				changeUserDialog.show();
			}
		});
		return Rlmainlayout;
	}

	private LinearLayout buildCurrencyRow() {

		// 万游币和积分布局背景
		LinearLayout Rlmainlayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams Rlmainlayoutparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		Rlmainlayout.setOrientation(LinearLayout.HORIZONTAL);
		Rlmainlayout.setGravity(Gravity.CENTER_VERTICAL);
		Rlmainlayoutparams.setMargins(3 * mediumMargin, 2 * mediumMargin,
				3 * mediumMargin, 2 * mediumMargin);
		Rlmainlayout.setLayoutParams(Rlmainlayoutparams);

		LinearLayout wyblayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams wybayoutparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

		wyblayout.setLayoutParams(wybayoutparams);
		wyblayout.setOrientation(LinearLayout.VERTICAL);
		wyblayout.setGravity(Gravity.CENTER);
		Rlmainlayout.addView(wyblayout);

		wyblayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppStatReporter.requireInstance().setViewId(7);
				GiftManager.openRechargeCenter(getContext());
			}
		});

		coinCountView = new TextView(getContext());
		RelativeLayout.LayoutParams WybParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		coinCountView.setLayoutParams(WybParams);
		coinCountView.setTextColor(Color.parseColor("#f57d28"));
		coinCountView.setTextSize(20);
		coinCountView.setText("".equals(coinCount) ? "0" : coinCount);
		wyblayout.addView(coinCountView);
		TextView WybTsView = new TextView(getContext());
		RelativeLayout.LayoutParams WybTsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		WybTsView.setPadding(0, 0, 0, 2 * lineWidth);
		WybTsView.setLayoutParams(WybTsParams);
		WybTsView.setTextColor(Color.BLACK);
		WybTsView.setTextSize(18);
		WybTsView.setText("万游币");
		wyblayout.addView(WybTsView);

		// VerticalLine
		ImageView lineView = new ImageView(getContext());
		RelativeLayout.LayoutParams lineViewParams = new RelativeLayout.LayoutParams(lineWidth,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lineViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lineView.setLayoutParams(lineViewParams);
		lineView.setBackgroundColor(Color.parseColor("#e5e5e5"));
		Rlmainlayout.addView(lineView);

		// 积分
		LinearLayout integralMainlayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams integralMainparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		integralMainlayout.setOrientation(LinearLayout.VERTICAL);
		integralMainlayout.setLayoutParams(integralMainparams);
		integralMainlayout.setGravity(Gravity.CENTER);
		Rlmainlayout.addView(integralMainlayout);

		integralMainlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GiftManager.openPointsShop(getContext());
			}
		});

		pointsCountView = new TextView(getContext());
		RelativeLayout.LayoutParams integralParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pointsCountView.setLayoutParams(integralParams);
		pointsCountView.setTextColor(Color.parseColor("#f57d28"));
		pointsCountView.setTextSize(20);
		pointsCountView.setText("".equals(pointsCount) ? "0" : pointsCount);
		integralMainlayout.addView(pointsCountView);

		// 积分
		TextView JfTsView = new TextView(getContext());
		RelativeLayout.LayoutParams JfTsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		JfTsView.setLayoutParams(JfTsParams);
		JfTsView.setTextColor(Color.BLACK);
		JfTsView.setTextSize(18);
		JfTsView.setText("积分");
		integralMainlayout.addView(JfTsView);

		return Rlmainlayout;
	}

	private void addMenuRow(LinearLayout rowLayout, String iconStr,
			String name, int postion) {
		// 中间列表布局背景
		RelativeLayout cententMainlayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams cententlayoutparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, rowHeight);
		cententlayoutparams.setMargins(0, 2 * mediumMargin, 0,
				2 * mediumMargin);
		cententlayoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
		cententMainlayout.setLayoutParams(cententlayoutparams);

		// 图标
		ImageView icWybView = new ImageView(getContext());
		icWybView.setId(tagGift);
		Drawable head = ResourceLoader.getBitmapDrawable(iconStr);
		RelativeLayout.LayoutParams icWybParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
		icWybParams.addRule(RelativeLayout.CENTER_VERTICAL);
		icWybView.setImageDrawable(head);
		cententMainlayout.addView(icWybView, icWybParams);

		// 标题
		TextView wybTsView = new TextView(getContext());
		RelativeLayout.LayoutParams wybTsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		wybTsParams.addRule(RelativeLayout.CENTER_VERTICAL);
		wybTsParams.addRule(RelativeLayout.RIGHT_OF, tagGift);
		wybTsParams.setMargins(mediumMargin, 0, 0, 0);
		wybTsView.setLayoutParams(wybTsParams);
		wybTsView.setTextColor(Color.parseColor("#333333"));
		wybTsView.setTextSize(16);
		wybTsView.setText(name);
		cententMainlayout.addView(wybTsView, wybTsParams);

		// 右指向图标
		ImageView wybNextView = new ImageView(getContext());
		wybNextView.setId(tagMessage);
		Drawable nextIcon = ResourceLoader.getBitmapDrawable("zendanix_right_next.png");
		RelativeLayout.LayoutParams WybNextParams = new RelativeLayout.LayoutParams(3 * mediumMargin,
				3 * mediumMargin);
		WybNextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		WybNextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		wybNextView.setImageDrawable(nextIcon);
		cententMainlayout.addView(wybNextView, WybNextParams);

		// 列表内容描述
		rowHintView = new TextView(getContext());
		RelativeLayout.LayoutParams wybcententParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		wybcententParams.addRule(RelativeLayout.CENTER_VERTICAL);
		wybcententParams.addRule(RelativeLayout.LEFT_OF, tagMessage);
		wybcententParams.setMargins(hintLeftMargin, 0, mediumMargin, 0);
		rowHintView.setTextColor(Color.parseColor("#999999"));
		rowHintView.setSingleLine(true);
		rowHintView.setTextSize(16);
		rowHintView.setText("");
		if (postion == 0) {
			rowHintView.setText("送积分（1元=10个万游币）");
		} else if (1 == postion) {
			rowHintView.setText("积分可兑换各类商品");
		} else if (2 == postion) {
			if ("".equals(voucherCount)) {
				rowHintView.setText("0张可用");
			} else {
				rowHintView.setText(voucherCount + "张可用");
			}
		} else if (3 == postion) {
			if ("".equals(giftCount)) {
				rowHintView.setText("0个礼包可用");
			} else {
				rowHintView.setText(giftCount + "个礼包可领取");
			}
		} else if (4 == postion) {
			if ("".equals(unreadMessageCount)) {
				rowHintView.setText("0条未读消息");
			} else {
				rowHintView.setText(unreadMessageCount + "条未读消息");
			}
		} else if (5 == postion) {
			rowHintView.setText("做任务免费领积分");
		} else if (6 == postion) {
			rowHintView.setText("");
		} else if (7 == postion) {
			rowHintView.setText("");
		} else if (8 == postion) {
			rowHintView.setText("热门游戏攻略大全");
		} else if (9 == postion) {
			String phone = GameSdkCore.requireInstance().getUserInfo()
					.getPhone();
			if (StringUtil.isEmpty(phone)) {
				rowHintView.setText("未绑定手机");
			} else {
				rowHintView.setText(phone);
			}
		} else if (10 == postion) {
			rowHintView.setText("");
		} else if (11 == postion) {
			rowHintView.setText("");
		}

		cententMainlayout.addView(rowHintView, wybcententParams);
		rowLayout.addView(cententMainlayout);

		rowLayout.setOnClickListener(this);

		if (3 != postion && 8 != postion && 11 != postion) {
			// 底部分隔线
			ImageView lineView = new ImageView(getContext());
			RelativeLayout.LayoutParams lineViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, lineWidth);
			lineViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lineView.setLayoutParams(lineViewParams);
			lineView.setBackgroundColor(Color.parseColor("#e5e5e5"));
			cententMainlayout.addView(lineView);
		}
		rowViews.put(postion, rowLayout);
	}

	private ImageView createLine() {
		ImageView lineView = new ImageView(getContext());
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, lineWidth);
		lineParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		lineView.setLayoutParams(lineParams);
		lineView.setBackgroundColor(Color.parseColor("#e5e5e5"));
		return lineView;
	}

	private ImageView createThickDivider() {
		ImageView lineView = new ImageView(getContext());
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				2 * mediumMargin);
		lineView.setBackgroundColor(Color.parseColor("#ebebeb"));
		lineView.setLayoutParams(lineParams);
		return lineView;
	}

	// 获取下面菜单布局
	private View buildMenuList() {
		LinearLayout middlelinearlayout = new LinearLayout(getContext());
		middlelinearlayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams middlelayoutparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		middlelinearlayout.setLayoutParams(middlelayoutparams);

		String group[][] = {
				{ "zendanix_pay_wyb.png", "充值万游币" },
				{ "zendanix_shop.png", "积分商城" },
				{ "zendanix_chit.png", "代金券" },
				{ "zendanix_gift_bag.png", "礼包" },
				{ "zendanix_message_center.png", "消息中心" },
				{ "zendanix_task.png", "任务中心" },
				{ "zendanix_game_history.png", "游戏记录" },
				{ "zendanix_pay_history.png", "充值记录" },
				{ "zendanix_forum.png", "论坛" },
				{ "zendanix_bind_phone.png", "绑定手机" },
				{ "zendanix_change_password.png", "修改密码" },
				{ "zendanix_help.png", "帮助" } };
		for (int i = 0; i < group.length; i++) {
			String rowItem[] = group[i];

			LinearLayout rowLayout = new LinearLayout(getContext());
			rowLayout.setPadding(2 * mediumMargin, 0, 2 * mediumMargin, 0);
			rowLayout.setBackgroundColor(Color.TRANSPARENT);

			for (int j = 0; j < rowItem.length; j += 2) {
				addMenuRow(rowLayout, rowItem[j], rowItem[j + 1], i);
			}

			middlelinearlayout.addView(rowLayout);
			if (3 == i || 8 == i || 11 == i) {
				middlelinearlayout.addView(createLine());
				middlelinearlayout.addView(createThickDivider());
				middlelinearlayout.addView(createLine());
			}
		}
		return middlelinearlayout;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		for (Map.Entry<Integer, View> entry : rowViews.entrySet()) {
			if (view == entry.getValue()) {
				switch (entry.getKey()) {
				case 0:// 万游币
					AppStatReporter.requireInstance().setViewId(7);
					GiftManager.openRechargeCenter(getContext());
					break;
				case 1:// 积分
					GiftManager.openPointsShop(getContext());
					break;
				case 2:// 代金卷
					Intent intent2 = new Intent();
					UserInfo2 userInfolt12 = GameSdkCore.requireInstance()
							.getUserInfo();
					String postDatalt12 = "";

					if (userInfolt12 != null) {

						postDatalt12 = RequestUtil.buildForwardUrl(
								userInfolt12.getLoginAccount(), userInfolt12.getSessionId(), ""
										+ GameSdkCore.requireInstance()
												.getGameId(), "1", "1",
								"http://pay.game-hub.example/phone/dai27.html");
					}

					intent2.putExtra("intent_type", UserCenterTabs.TAB_GAME_FORUM);
					intent2.putExtra("intent_tittle", "代金券");
					intent2.putExtra("intent_url",
							"http://pay.game-hub.example/phone/dai27.html");
					intent2.putExtra("post_data", "");
					intent2.putExtra("intent_url_data", postDatalt12);
					intent2.putExtra("intent_chit", true);
					intent2.setClass(getContext(), PersonGeneralWebActivity.class);
					getContext().startActivity(intent2);
					break;
				case 3:// 礼包

					UserInfo2 userInfo = GameSdkCore.requireInstance()
							.getUserInfo();
					String postData = "";

					if (userInfo != null) {
						postData = RequestUtil.buildLoginPayload(
								userInfo.getLoginAccount(), userInfo.getSessionId(),
								SdkConstants.getGiftCenterUrl());
					}

					Intent intent = new Intent(getContext(),
							PersonGeneralWebActivity.class);
					intent.putExtra("intent_type", UserCenterTabs.TAB_GAME_FORUM);
					intent.putExtra("intent_tittle", "礼包中心");
					intent.putExtra("intent_url", "http://m.game-hub.example/api/sdk/go");
					intent.putExtra("post_data", postData);
					getContext().startActivity(intent);
					break;
				case 4:// 消息中心
					Intent intent4 = new Intent();
					intent4.putExtra("intent_type", UserCenterTabs.TAB_MESSAGE);
					intent4.putExtra("intent_tittle", "消息中心");
					intent4.putExtra("intent_url", SdkConstants
							.appendUserParams(SdkConstants.INFO_PAGE_URL));
					intent4.setClass(getContext(), PersonGeneralWebActivity.class);
					getContext().startActivity(intent4);
					break;
				case 5:// 任务中心
					GiftManager.openTaskCenter(getContext());
					break;
				case 6:// 游戏记录
					Intent intent3 = new Intent(getContext(),
							PersonGeneralWebActivity.class);
					intent3.putExtra("intent_tittle", "游戏记录");
					intent3.putExtra("intent_url",
							SdkConstants
									.appendUserParams(SdkConstants.GAME_RECORD_PAGE_URL));
					getContext().startActivity(intent3);
					break;
				case 7:// 充值记录
					openPayRecord();
					break;
				case 8:// 游戏论坛

					Intent intent8 = new Intent();
					UserInfo2 userInfolt = GameSdkCore.requireInstance()
							.getUserInfo();
					String postDatalt = "";

					if (userInfolt != null) {

						postDatalt = RequestUtil.buildLoginPayload(
								userInfolt.getLoginAccount(), userInfolt.getSessionId(),
								SdkConstants.getForumUrl());
					}

					intent8.putExtra("intent_type", UserCenterTabs.TAB_GAME_FORUM);
					intent8.putExtra("intent_tittle", "游戏论坛");
					intent8.putExtra("intent_url", "http://m.game-hub.example/api/sdk/go");
					intent8.putExtra("post_data", postDatalt);
					intent8.setClass(getContext(), PersonGeneralWebActivity.class);
					getContext().startActivity(intent8);
					break;
				case 9:// 绑定手机
					String phone = GameSdkCore.requireInstance().getUserInfo()
							.getPhone();

					if (StringUtil.isEmpty(phone)) {
						Intent intent9 = new Intent(getContext(),
								UserActivity.class);
						intent9.putExtra("type_tag", 2);
						getContext().startActivity(intent9);
					} else {
						Intent intent9 = new Intent(getContext(),
								UserActivity.class);
						intent9.putExtra("type_tag", 3);
						getContext().startActivity(intent9);
					}

					break;
				case 10:// 修改密码
					Intent intent10 = new Intent(getContext(),
							UserActivity.class);
					intent10.putExtra("type_tag", 4);
					getContext().startActivity(intent10);
					break;
				case 11:// 帮助
					Intent intent11 = new Intent();
					intent11.putExtra("intent_type", UserCenterTabs.TAB_HELP_CENTER);
					intent11.putExtra("intent_tittle", "客服帮助");
					intent11.putExtra("intent_url",
							SdkConstants.SERVICE_PAGE_URL);
					intent11.setClass(getContext(), PersonGeneralWebActivity.class);
					getContext().startActivity(intent11);
					break;

				default:
					SdkLogger.logVerbose("个人中心点击事件执行进入 getKey="
							+ String.valueOf(entry.getKey()) + " getvalue="
							+ String.valueOf(entry.getValue()));
					break;
				}
			}

		}
	}

	boolean needPasswordCheck = true;

	private void openPayRecord() {
		final Intent intent = new Intent(getContext(),
				PersonGeneralWebActivity.class);
		intent.putExtra("intent_tittle", "充值记录");
		intent.putExtra("intent_url",
				SdkConstants.appendUserParams(SdkConstants.RECHARGE_PAGE_URL));

		if (!needPasswordCheck) {
			getContext().startActivity(intent);
		} else {
			// 联网检查是否设置过支付密码
			HttpRequest<Integer> request = new HttpRequest<Integer>(getContext(),
					new ProgressHandler(getContext()), new HasPasswordParser(),
					new RequestCallback<Integer>() {

						@Override
						public void onSuccess(Integer integer) {
							if (integer == 1) {
								PasswordDialog2 passwordDialog = new PasswordDialog2(
										getContext());
								passwordDialog
										.setVerifyCallback(new PasswordDialog2.VerifyCallback() {

											@Override
											public void onVerified() {
												needPasswordCheck = false;
												Intent intent = new Intent(
														getContext(),
														PersonGeneralWebActivity.class);
												intent.putExtra("intent_tittle",
														"充值记录");
												intent.putExtra(
														"intent_url",
														SdkConstants
																.appendUserParams(SdkConstants.RECHARGE_PAGE_URL));
												getContext().startActivity(intent);
											}
										});
								passwordDialog.show();
							} else if (integer == 0) {
								Intent intent = new Intent(getContext(),
										PersonGeneralWebActivity.class);
								intent.putExtra("intent_tittle", "充值记录");
								intent.putExtra(
										"intent_url",
										SdkConstants
												.appendUserParams(SdkConstants.RECHARGE_PAGE_URL));
								getContext().startActivity(intent);
							}
						}

						@Override
						public void onFailure(int errorCode,
								String errorMessage) {
							GameSdkCore.showToast(getContext(),
									errorMessage);
						}
					});
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject
						.put("login_account", GameSdkCore
								.requireInstance().getUserInfo()
								.getLoginAccount());
				jsonObject
						.put("session_id", GameSdkCore.requireInstance()
								.getUserInfo().getSessionId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			request.execute(new String[] { "http://www.sdk-service.example/api/sdk_payment/hasPayPsw",
					jsonObject.toString() });
		}
	}

	private void loadUserInfo() {
		HttpRequest<UserInfo3> request = new HttpRequest<UserInfo3>(getContext(),
				new ProgressHandler(getContext()), new UserInfoParser(),
				new RequestCallback<UserInfo3>() {

					@Override
					public void onSuccess(UserInfo3 result) {
						if (result != null) {

							userName = "" + result.getLoginAccount();
							coinCount = "" + result.getCoinCount();
							pointsCount = "" + result.getPointsCount();
						} else {
							GameSdkCore.showToast(getContext(),
									"获取用户数据错误");
						}

						setupViews();
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {

						setupViews();

						if (StringUtil2.isEmpty(errorMessage)) {
							GameSdkCore.showToast(getContext(),
									"网络不给力,获取用户数据错误");
						} else {
							GameSdkCore.showToast(getContext(), errorMessage);
						}
					}
				});
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject
					.put("login_account", GameSdkCore
							.requireInstance().getUserInfo()
							.getLoginAccount());
			jsonObject.put("session_id", GameSdkCore.requireInstance()
					.getUserInfo().getSessionId());
			jsonObject.put("sdk_version", "2.7.3");
			jsonObject.put("platform", "" + GameSdkCore.platform);
			jsonObject.put("channel_label", "" + GameSdkCore.channelLabel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.execute(new String[] { "https://www.sdk-service.example/api/v3/user_info",
				jsonObject.toString() });
	}

	private void loadGiftCount() {
		HttpRequest<GiftBagNumberEntity> request = new HttpRequest<GiftBagNumberEntity>(
				getContext(), null, new GiftCountParser(),
				new RequestCallback<GiftBagNumberEntity>() {

					@Override
					public void onSuccess(GiftBagNumberEntity result) {
						if (result != null) {
							giftCount = result.getGiftNumber();
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {

					}
				});
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject
					.put("login_account", GameSdkCore
							.requireInstance().getUserInfo()
							.getLoginAccount());
			jsonObject.put("session_id", GameSdkCore.requireInstance()
					.getUserInfo().getSessionId());
			jsonObject.put("game_id", GameSdkCore.requireInstance()
					.getGameId());
			jsonObject.put("sdk_version", "2.7.3");
			jsonObject.put("platform", "" + GameSdkCore.platform);
			jsonObject.put("channel_label", "" + GameSdkCore.channelLabel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.execute(new String[] { "https://w.game-hub.example/api/sdk/app_gift",
				jsonObject.toString() });
	}

	private void loadUnreadCount() {
		HttpRequest<MsgNumberEntity> request = new HttpRequest<MsgNumberEntity>(
				getContext(), null, new NumParser(),
				new RequestCallback<MsgNumberEntity>() {

					@Override
					public void onSuccess(MsgNumberEntity result) {
						if (result != null) {
							unreadMessageCount = result.getMsgNumber();
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {

					}
				});
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject
					.put("login_account", GameSdkCore
							.requireInstance().getUserInfo()
							.getLoginAccount());
			jsonObject.put("session_id", GameSdkCore.requireInstance()
					.getUserInfo().getSessionId());
			jsonObject.put("game_id", GameSdkCore.requireInstance()
					.getGameId());
			jsonObject.put("sdk_version", "2.7.3");
			jsonObject.put("platform", "" + GameSdkCore.platform);
			jsonObject.put("channel_label", "" + GameSdkCore.channelLabel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.execute(new String[] { "https://www.sdk-service.example/api/get_new_msg_num",
				jsonObject.toString() });
	}

	private void loadVoucherCount() {
		HttpRequest<ChitNumberEntity> request = new HttpRequest<ChitNumberEntity>(
				getContext(), null, new CountParser(),
				new RequestCallback<ChitNumberEntity>() {

					@Override
					public void onSuccess(ChitNumberEntity result) {
						if (result != null) {
							voucherCount = result.getChitNumber();
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
					}
				});
		Map<String, String> map = new HashMap<String, String>();
		map.put("login_account",
				""
						+ GameSdkCore.requireInstance().getUserInfo().getLoginAccount());
		map.put("session_id", ""
				+ GameSdkCore.requireInstance().getUserInfo().getSessionId());
		map.put("game_id", ""
				+ GameSdkCore.requireInstance().getGameId());
		map.put("sdk_version", "2.7.3");
		map.put("platform", "" + GameSdkCore.platform);
		map.put("input_id", "1");
		String reqContent = StringUtil2.toQueryString(map);
		request.execute(new String[] { "https://pay.game-hub.example/wpay/voucher_init", reqContent });
	}

}
