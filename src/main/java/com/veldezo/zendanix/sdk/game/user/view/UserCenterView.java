/*
 * Builds and drives a scrollable user-center screen inside the title-bar container it extends: a
 * profile row with the account name and a switch-account link, a two-column currency row, and a
 * twelve-entry menu list. Construction from an Activity starts two worker threads that post
 * messages to a Handler. The first message fires three silent count requests; the second, 200 ms
 * later, fires the profile request, and its callback is what builds the views. Fetched values live
 * in string fields that the builders read only when they run, so the layout shows whatever has
 * arrived by then. Menu rows are stored by position, and one click handler maps the clicked row
 * back to its position to open a web page, an account screen, or a payment-password check before
 * the recharge history.
 */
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
import com.veldezo.zendanix.sdk.game.dialog.PayPasswordDialog;
import com.veldezo.zendanix.sdk.game.model.ChitNumberEntity;
import com.veldezo.zendanix.sdk.game.model.GiftBagNumberEntity;
import com.veldezo.zendanix.sdk.game.model.MsgNumberEntity;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.model.UserProfile;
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

	/**
	 * Vertical container inside the ScrollView that holds the whole screen body; it is replaced
	 * each time the layout is built.
	 */
	private LinearLayout scrollContentLayout;
	private TextView accountNameView;
	private TextView coinCountView;
	private TextView pointsCountView;
	/**
	 * Reassigned for every menu row, so after a build it points at the hint of the last row added.
	 */
	private TextView rowHintView;
	private TextView switchAccountView;

	/**
	 * Pixel sizes converted from dp in setupViews; they stay zero until that runs, so the builders
	 * must not be called earlier.
	 */
	private int lineWidth;
	private int smallMargin;
	private int mediumMargin;
	private int iconSize;
	private int largeIconSize;
	private int rowHeight;
	private int hintLeftMargin;

	/**
	 * Ids serve only as anchors for RelativeLayout rules. Ids 3 and 4 are reused in every menu
	 * row, which works because each row is its own RelativeLayout and rules resolve only among
	 * siblings.
	 */
	private final int headViewId = 1;
	private final int accountViewId = 2;
	private final int rowIconId = 3;
	private final int rowArrowId = 4;

	/**
	 * Maps each menu position, 0 to 11, to the outer row layout whose click listener is this view;
	 * onClick finds the clicked view here by reference.
	 */
	private Map<Integer, View> rowViews = new HashMap<Integer, View>();

	/**
	 * An empty string means not fetched yet, and the builders then show zero or placeholder text.
	 * The count callbacks write these fields without rebuilding any view.
	 */
	private String userName = "";
	private String coinCount = "";
	private String pointsCount = "";
	private String giftCount = "";
	private String unreadMessageCount = "";
	private String voucherCount = "";
	/**
	 * Message codes for mHandler; as compile-time constant finals they can be used as case labels.
	 */
	private final int msgLoadUserInfo = 1001;
	private final int msgLoadExtras = 1002;
	/**
	 * Kept for the switch-account dialog, which is given the Activity rather than a plain Context.
	 */
	private Activity activity;

	/**
	 * Only starts data loading; the views are built later, when the profile request succeeds or
	 * fails.
	 */
	public UserCenterView(Activity context) {
		super(context);
		this.activity = context;
		initData();
	}

	/**
	 * Builds the layout at once from the default empty fields, so counts show zero and no requests
	 * are made; the Context must be an Activity or the cast throws ClassCastException.
	 */
	public UserCenterView(Context context, String title, String content) {
		super(context);
		this.activity = (Activity) context;

		setupViews();
	}

	/**
	 * The two threads only post messages, so the handling runs on the thread that owns mHandler.
	 * The extras message goes out at once and the profile message after a 200 ms sleep, so the
	 * three count requests start first and have a head start to fill their fields before the
	 * profile callback calls setupViews.
	 */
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

	/**
	 * Created by the no-argument constructor during field initialization, so it is bound to the
	 * looper of the thread that constructs the view, and the requests and view building below run
	 * there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case msgLoadUserInfo:
				// Any exception while assembling the profile request, such as a missing login
				// record, still ends in a layout built from the current field values.
				try {
					loadUserInfo();
				} catch (Exception e) {
					setupViews();
					e.printStackTrace();
				}
				break;

			case msgLoadExtras:
				// Requests with no progress UI; their results only update fields.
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
		// contentLayout comes from the title-bar parent; everything this class draws is added
		// beneath it.
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setBackgroundColor(Color
				.parseColor("#EDEDED"));

		setTitle("用户中心");

		// Sizes are given in dp and converted for the current display; multiples of mediumMargin
		// (2x, 3x) set most paddings, and the 3x value also sizes the arrow icon.
		lineWidth = DisplayUtil.getDip(getContext(), 1);
		smallMargin = DisplayUtil.getDip(getContext(), 4);
		mediumMargin = DisplayUtil.getDip(getContext(), 5);
		iconSize = DisplayUtil.getDip(getContext(), 32);
		largeIconSize = DisplayUtil.getDip(getContext(), 40);
		rowHeight = DisplayUtil.getDip(getContext(), 50);
		hintLeftMargin = DisplayUtil.getDip(getContext(), 130);

		// Must follow the size assignments, because every builder reads those fields.
		buildLayout();
	}

	// 界面布局
	protected void buildLayout() {
		// Builds contentLayout > ScrollView > scrollContentLayout > centerLayout. It then stacks
		// the profile row, a hairline, the currency row, a hairline, a thick band, a hairline and
		// the menu list, in that order. A subclass may override it but must keep it after
		// setupViews has filled the sizes.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		ScrollView scrollView = new ScrollView(getContext());
		scrollView.setLayoutParams(params);
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalFadingEdgeEnabled(false);
		// Stops the list hard at both ends, with no overscroll effect.
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		contentLayout.addView(scrollView);
		// 主体布局
		scrollContentLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams mainlayoutparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		scrollContentLayout.setOrientation(LinearLayout.VERTICAL);
		scrollContentLayout.setLayoutParams(mainlayoutparams);
		scrollView.addView(scrollContentLayout);

		// 水平中心
		LinearLayout centerLayout = new LinearLayout(getContext());
		centerLayout.setOrientation(LinearLayout.VERTICAL);

		// RelativeLayout params on a child of a LinearLayout; LinearLayout converts foreign params
		// when the view is added and keeps the width, height and margins.
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		centerLayout.setBackgroundColor(Color.WHITE);
		centerLayout.setLayoutParams(layoutparams);
		scrollContentLayout.addView(centerLayout);

		// 获取设置用户信息 布局
		centerLayout.addView(buildUserInfoRow());
		centerLayout.addView(createLine());
		// 获取设置万游币积分值 布局
		centerLayout.addView(buildCurrencyRow());
		centerLayout.addView(createLine());
		// 分隔加粗
		centerLayout.addView(createThickDivider());
		centerLayout.addView(createLine());

		centerLayout.addView(buildMenuList());
	}

	/**
	 * Builds the 100 dp profile row: an 80 dp avatar on the left, and to its right the account
	 * label with the switch-account link beneath it.
	 */
	private RelativeLayout buildUserInfoRow() {

		// 用户信息 切换管理
		RelativeLayout rowLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams rowLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 100));
		rowLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);
		rowLayoutParams.setMargins(3 * mediumMargin, 2 * mediumMargin,
				3 * mediumMargin, 0);
		rowLayout.setLayoutParams(rowLayoutParams);

		// 添加用户图标
		ImageView headView = new HeadImageView(getContext());
		// The id lets the info block below anchor RIGHT_OF the avatar.
		headView.setId(headViewId);
		Drawable head = ResourceLoader.getBitmapDrawable("icon_tx.png");
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 80),
				DisplayUtil.getDip(getContext(), 80));
		headParams.setMargins(2 * mediumMargin, 0, 0, 0);
		headParams.addRule(RelativeLayout.CENTER_VERTICAL);
		headView.setImageDrawable(head);
		headView.setLayoutParams(headParams);

		rowLayout.addView(headView, headParams);

		// 新建一个布局为添加用户信息布局添加定义位置
		RelativeLayout userInfolayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams userInfolayoutparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 100));
		userInfolayoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
		userInfolayoutparams.addRule(RelativeLayout.RIGHT_OF, headViewId);
		userInfolayout.setGravity(Gravity.CENTER_VERTICAL);
		rowLayout.addView(userInfolayout, userInfolayoutparams);

		accountNameView = new TextView(getContext());
		accountNameView.setId(accountViewId);
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		nameParams.setMargins(2 * smallMargin, 0, 0, smallMargin);
		accountNameView.setLayoutParams(nameParams);
		accountNameView.setTextColor(Color.BLACK);
		accountNameView.setTextSize(18);
		// Label prefix plus the fetched account name; before the profile loads, only the prefix
		// shows.
		accountNameView.setText("账号：" + ("".equals(userName) ? "" : userName));
		userInfolayout.addView(accountNameView);

		// 添加切换账号
		switchAccountView = new TextView(getContext());
		RelativeLayout.LayoutParams changeUserParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Placed BELOW the account label through accountViewId, so both views must stay in the
		// same userInfolayout.
		changeUserParams
				.addRule(RelativeLayout.BELOW,
						
						accountViewId);
		changeUserParams.setMargins(2 * smallMargin, smallMargin, 0, smallMargin);
		switchAccountView.setTextColor(Color.parseColor("#f57d28"));
		switchAccountView.setLineSpacing(0, 1.3f);
		switchAccountView.setTextSize(18);
		switchAccountView.setText("切换账号");
		userInfolayout.addView(switchAccountView, changeUserParams);
		switchAccountView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a confirmation dialog built with the stored Activity; what switching does
				// is left to that dialog.
				ExitConfirmDialog changeUserDialog = new ExitConfirmDialog(activity);
				changeUserDialog.show();
			}
		});
		return rowLayout;
	}

	/**
	 * Builds the balance row as two vertical halves with weight 1 each, split by a 1 dp line. With
	 * equal weights the halves share the width left after the line evenly, so on a row 721 px wide
	 * each half gets 360 px.
	 */
	private LinearLayout buildCurrencyRow() {

		// 万游币和积分布局背景
		LinearLayout rowLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);
		rowLayoutParams.setMargins(3 * mediumMargin, 2 * mediumMargin,
				3 * mediumMargin, 2 * mediumMargin);
		rowLayout.setLayoutParams(rowLayoutParams);

		LinearLayout coinLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams coinLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

		coinLayout.setLayoutParams(coinLayoutParams);
		coinLayout.setOrientation(LinearLayout.VERTICAL);
		coinLayout.setGravity(Gravity.CENTER);
		rowLayout.addView(coinLayout);

		coinLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same action as menu row 0: records stat view id 7, then opens recharge.
				AppStatReporter.requireInstance().setViewId(7);
				GiftManager.openRechargeCenter(getContext());
			}
		});

		coinCountView = new TextView(getContext());
		RelativeLayout.LayoutParams coinCountParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		coinCountView.setLayoutParams(coinCountParams);
		coinCountView.setTextColor(Color.parseColor("#f57d28"));
		coinCountView.setTextSize(20);
		// An empty balance means not loaded, so 0 is shown instead of a blank.
		coinCountView.setText("".equals(coinCount) ? "0" : coinCount);
		coinLayout.addView(coinCountView);
		TextView coinLabelView = new TextView(getContext());
		RelativeLayout.LayoutParams coinLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		coinLabelView.setPadding(0, 0, 0, 2 * lineWidth);
		coinLabelView.setLayoutParams(coinLabelParams);
		coinLabelView.setTextColor(Color.BLACK);
		coinLabelView.setTextSize(18);
		coinLabelView.setText("万游币");
		coinLayout.addView(coinLabelView);

		// VerticalLine
		ImageView lineView = new ImageView(getContext());
		RelativeLayout.LayoutParams lineViewParams = new RelativeLayout.LayoutParams(lineWidth,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lineViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lineView.setLayoutParams(lineViewParams);
		lineView.setBackgroundColor(Color.parseColor("#e5e5e5"));
		rowLayout.addView(lineView);

		// 积分
		LinearLayout pointsLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams pointsLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		pointsLayout.setOrientation(LinearLayout.VERTICAL);
		pointsLayout.setLayoutParams(pointsLayoutParams);
		pointsLayout.setGravity(Gravity.CENTER);
		rowLayout.addView(pointsLayout);

		pointsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GiftManager.openPointsShop(getContext());
			}
		});

		pointsCountView = new TextView(getContext());
		RelativeLayout.LayoutParams pointsCountParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pointsCountView.setLayoutParams(pointsCountParams);
		pointsCountView.setTextColor(Color.parseColor("#f57d28"));
		pointsCountView.setTextSize(20);
		pointsCountView.setText("".equals(pointsCount) ? "0" : pointsCount);
		pointsLayout.addView(pointsCountView);

		// 积分
		TextView pointsLabelView = new TextView(getContext());
		RelativeLayout.LayoutParams pointsLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pointsLabelView.setLayoutParams(pointsLabelParams);
		pointsLabelView.setTextColor(Color.BLACK);
		pointsLabelView.setTextSize(18);
		pointsLabelView.setText("积分");
		pointsLayout.addView(pointsLabelView);

		return rowLayout;
	}

	/**
	 * Builds one menu row into rowLayout: icon, title to its right, arrow at the right edge and a
	 * grey one-line hint left of the arrow, then registers rowLayout under position. The hint
	 * reads the count fields at build time, so later count updates only appear after a rebuild.
	 */
	private void addMenuRow(LinearLayout rowLayout, String iconStr,
			String name, int position) {
		// 中间列表布局背景
		RelativeLayout rowContentLayout = new RelativeLayout(getContext());
		// Fixed height rowHeight, with margins of 2x mediumMargin above and below.
		RelativeLayout.LayoutParams rowContentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, rowHeight);
		rowContentParams.setMargins(0, 2 * mediumMargin, 0,
				2 * mediumMargin);
		rowContentParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rowContentLayout.setLayoutParams(rowContentParams);

		// 图标
		ImageView iconView = new ImageView(getContext());
		iconView.setId(rowIconId);
		Drawable icon = ResourceLoader.getBitmapDrawable(iconStr);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconView.setImageDrawable(icon);
		rowContentLayout.addView(iconView, iconParams);

		// 标题
		TextView nameView = new TextView(getContext());
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
		nameParams.addRule(RelativeLayout.RIGHT_OF, rowIconId);
		nameParams.setMargins(mediumMargin, 0, 0, 0);
		nameView.setLayoutParams(nameParams);
		nameView.setTextColor(Color.parseColor("#333333"));
		nameView.setTextSize(16);
		nameView.setText(name);
		rowContentLayout.addView(nameView, nameParams);

		// 右指向图标
		ImageView arrowView = new ImageView(getContext());
		arrowView.setId(rowArrowId);
		Drawable nextIcon = ResourceLoader.getBitmapDrawable("zendanix_right_next.png");
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(3 * mediumMargin,
				3 * mediumMargin);
		arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		arrowView.setImageDrawable(nextIcon);
		rowContentLayout.addView(arrowView, arrowParams);

		// 列表内容描述
		rowHintView = new TextView(getContext());
		RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		hintParams.addRule(RelativeLayout.CENTER_VERTICAL);
		hintParams.addRule(RelativeLayout.LEFT_OF, rowArrowId);
		// The large left margin keeps the hint clear of the icon and title; a long hint is cut to
		// one line.
		hintParams.setMargins(hintLeftMargin, 0, mediumMargin, 0);
		rowHintView.setTextColor(Color.parseColor("#999999"));
		rowHintView.setSingleLine(true);
		rowHintView.setTextSize(16);
		rowHintView.setText("");
		// The hint is chosen by position, in the order of the table in buildMenuList. For example,
		// position 2 with voucherCount "3" shows "3张可用", and with an empty count it shows "0张可用".
		if (position == 0) {
			rowHintView.setText("送积分（1元=10个万游币）");
		} else if (1 == position) {
			rowHintView.setText("积分可兑换各类商品");
		} else if (2 == position) {
			if ("".equals(voucherCount)) {
				rowHintView.setText("0张可用");
			} else {
				rowHintView.setText(voucherCount + "张可用");
			}
		} else if (3 == position) {
			if ("".equals(giftCount)) {
				rowHintView.setText("0个礼包可用");
			} else {
				rowHintView.setText(giftCount + "个礼包可领取");
			}
		} else if (4 == position) {
			if ("".equals(unreadMessageCount)) {
				rowHintView.setText("0条未读消息");
			} else {
				rowHintView.setText(unreadMessageCount + "条未读消息");
			}
		} else if (5 == position) {
			rowHintView.setText("做任务免费领积分");
		} else if (6 == position) {
			rowHintView.setText("");
		} else if (7 == position) {
			rowHintView.setText("");
		} else if (8 == position) {
			rowHintView.setText("热门游戏攻略大全");
		} else if (9 == position) {
			// Reads the phone from the current login; an empty value shows the unbound text
			// instead.
			String phone = GameSdkCore.requireInstance().getUserInfo()
					.getPhone();
			if (StringUtil.isEmpty(phone)) {
				rowHintView.setText("未绑定手机");
			} else {
				rowHintView.setText(phone);
			}
		} else if (10 == position) {
			rowHintView.setText("");
		} else if (11 == position) {
			rowHintView.setText("");
		}

		rowContentLayout.addView(rowHintView, hintParams);
		rowLayout.addView(rowContentLayout);

		// The listener goes on the outer LinearLayout, the same object stored in rowViews, so
		// onClick can match it by reference.
		rowLayout.setOnClickListener(this);

		// Rows 3, 8 and 11 end a group; buildMenuList adds its own divider block after them
		// instead of this hairline.
		if (3 != position && 8 != position && 11 != position) {
			// 底部分隔线
			ImageView lineView = new ImageView(getContext());
			RelativeLayout.LayoutParams lineViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, lineWidth);
			lineViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lineView.setLayoutParams(lineViewParams);
			lineView.setBackgroundColor(Color.parseColor("#e5e5e5"));
			rowContentLayout.addView(lineView);
		}
		// A repeated position would replace the earlier row in the map, and that row's clicks
		// would then match nothing.
		rowViews.put(position, rowLayout);
	}

	/**
	 * Full-width hairline, lineWidth high, in light grey.
	 */
	private ImageView createLine() {
		ImageView lineView = new ImageView(getContext());
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, lineWidth);
		lineParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		lineView.setLayoutParams(lineParams);
		lineView.setBackgroundColor(Color.parseColor("#e5e5e5"));
		return lineView;
	}

	/**
	 * Thicker band, 2x mediumMargin high, placed between groups.
	 */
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
		// The menu comes from a table of {icon file, label} pairs. Row index i becomes the
		// position used for hint text and for click dispatch, so reordering the table changes
		// both.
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

			// Steps through each pair two at a time; with two entries per item this runs once, so
			// each LinearLayout holds exactly one menu row.
			for (int j = 0; j < rowItem.length; j += 2) {
				addMenuRow(rowLayout, rowItem[j], rowItem[j + 1], i);
			}

			middlelinearlayout.addView(rowLayout);
			// After rows 3, 8 and 11, a hairline, thick band and hairline close the group.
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
		// The title-bar parent handles the click first. The loop then checks whether the view is a
		// menu row; a view not in rowViews does nothing here.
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
					// The voucher route puts the forward payload in intent_url_data and leaves
					// post_data empty; it is the only route that sets intent_chit. With no login
					// info the payload stays empty.
					Intent voucherIntent = new Intent();
					LoginInfo voucherUserInfo = GameSdkCore.requireInstance()
							.getUserInfo();
					String voucherPostData = "";

					if (voucherUserInfo != null) {

						voucherPostData = RequestUtil.buildForwardUrl(
								voucherUserInfo.getLoginAccount(), voucherUserInfo.getSessionId(), ""
										+ GameSdkCore.requireInstance()
												.getGameId(), "1", "1",
								"http://pay.game-hub.example/phone/dai27.html");
					}

					voucherIntent.putExtra("intent_type", UserCenterTabs.TAB_GAME_FORUM);
					voucherIntent.putExtra("intent_tittle", "代金券");
					voucherIntent.putExtra("intent_url",
							"http://pay.game-hub.example/phone/dai27.html");
					voucherIntent.putExtra("post_data", "");
					voucherIntent.putExtra("intent_url_data", voucherPostData);
					voucherIntent.putExtra("intent_chit", true);
					voucherIntent.setClass(getContext(), PersonGeneralWebActivity.class);
					getContext().startActivity(voucherIntent);
					break;
				case 3:// 礼包

					// The gift route builds a login payload that targets the gift-center URL and
					// sends it as post_data to the same fixed address the forum route uses.
					LoginInfo userInfo = GameSdkCore.requireInstance()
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
					// The message center uses its page URL with user parameters appended by
					// SdkConstants, and no post data.
					Intent messageIntent = new Intent();
					messageIntent.putExtra("intent_type", UserCenterTabs.TAB_MESSAGE);
					messageIntent.putExtra("intent_tittle", "消息中心");
					messageIntent.putExtra("intent_url", SdkConstants
							.appendUserParams(SdkConstants.INFO_PAGE_URL));
					messageIntent.setClass(getContext(), PersonGeneralWebActivity.class);
					getContext().startActivity(messageIntent);
					break;
				case 5:// 任务中心
					GiftManager.openTaskCenter(getContext());
					break;
				case 6:// 游戏记录
					// This route sets no intent_type extra, unlike the voucher, gift, message,
					// forum and help routes.
					Intent gameRecordIntent = new Intent(getContext(),
							PersonGeneralWebActivity.class);
					gameRecordIntent.putExtra("intent_tittle", "游戏记录");
					gameRecordIntent.putExtra("intent_url",
							SdkConstants
									.appendUserParams(SdkConstants.GAME_RECORD_PAGE_URL));
					getContext().startActivity(gameRecordIntent);
					break;
				case 7:// 充值记录
					// May require the payment password first; see openPayRecord.
					openPayRecord();
					break;
				case 8:// 游戏论坛

					Intent forumIntent = new Intent();
					LoginInfo forumUserInfo = GameSdkCore.requireInstance()
							.getUserInfo();
					String forumPostData = "";

					if (forumUserInfo != null) {

						forumPostData = RequestUtil.buildLoginPayload(
								forumUserInfo.getLoginAccount(), forumUserInfo.getSessionId(),
								SdkConstants.getForumUrl());
					}

					forumIntent.putExtra("intent_type", UserCenterTabs.TAB_GAME_FORUM);
					forumIntent.putExtra("intent_tittle", "游戏论坛");
					forumIntent.putExtra("intent_url", "http://m.game-hub.example/api/sdk/go");
					forumIntent.putExtra("post_data", forumPostData);
					forumIntent.setClass(getContext(), PersonGeneralWebActivity.class);
					getContext().startActivity(forumIntent);
					break;
				case 9:// 绑定手机
					// An unbound phone opens the bind screen; a bound phone opens the security
					// screen.
					String phone = GameSdkCore.requireInstance().getUserInfo()
							.getPhone();

					if (StringUtil.isEmpty(phone)) {
						Intent phoneIntent = new Intent(getContext(),
								UserActivity.class);
						phoneIntent.putExtra(UserActivity.EXTRA_TYPE, UserActivity.TYPE_BIND);
						getContext().startActivity(phoneIntent);
					} else {
						Intent phoneIntent = new Intent(getContext(),
								UserActivity.class);
						phoneIntent.putExtra(UserActivity.EXTRA_TYPE, UserActivity.TYPE_SECURITY);
						getContext().startActivity(phoneIntent);
					}

					break;
				case 10:// 修改密码
					Intent passwordIntent = new Intent(getContext(),
							UserActivity.class);
					passwordIntent.putExtra(UserActivity.EXTRA_TYPE, UserActivity.TYPE_MODIFY_PASSWORD);
					getContext().startActivity(passwordIntent);
					break;
				case 11:// 帮助
					Intent helpIntent = new Intent();
					helpIntent.putExtra("intent_type", UserCenterTabs.TAB_HELP_CENTER);
					helpIntent.putExtra("intent_tittle", "客服帮助");
					helpIntent.putExtra("intent_url",
							SdkConstants.SERVICE_PAGE_URL);
					helpIntent.setClass(getContext(), PersonGeneralWebActivity.class);
					getContext().startActivity(helpIntent);
					break;

				default:
					// Reached only for a mapped position outside 0 to 11, which buildMenuList
					// never creates.
					SdkLogger.logVerbose("个人中心点击事件执行进入 getKey="
							+ String.valueOf(entry.getKey()) + " getvalue="
							+ String.valueOf(entry.getValue()));
					break;
				}
			}

		}
	}

	/**
	 * Starts true for each new view and becomes false after a successful password entry, so later
	 * opens of recharge history from the same view skip the network check and the dialog.
	 */
	boolean needPasswordCheck = true;

	private void openPayRecord() {
		// This intent is used only when the check is skipped; the callback paths build their own
		// equivalent intents.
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
							// A result of 1 shows the password dialog, and the page opens only
							// after onVerified. A result of 0 opens the page directly. Any other
							// value opens nothing.
							if (integer == 1) {
								PayPasswordDialog passwordDialog = new PayPasswordDialog(
										getContext());
								passwordDialog
										.setVerifyCallback(new PayPasswordDialog.VerifyCallback() {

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
			// The body carries the login account and session; if a put throws JSONException, the
			// body is sent with the fields added before it.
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
		// Profile request with a progress handler. Both callbacks end in setupViews, which is
		// where the screen is first built on the Activity-constructor path.
		HttpRequest<UserProfile> request = new HttpRequest<UserProfile>(getContext(),
				new ProgressHandler(getContext()), new UserInfoParser(),
				new RequestCallback<UserProfile>() {

					@Override
					public void onSuccess(UserProfile result) {
						if (result != null) {

							// Each value is converted to its string form for the views.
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

						// Builds first, so the screen appears with default values even when the
						// request fails; the toast falls back to a generic network message when
						// the server gives none.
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
			// getUserInfo() is dereferenced here; a NullPointerException is not a JSONException,
			// so it leaves this method and reaches the catch in handleMessage, which builds the
			// views.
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
		// Silent request with a null progress handler and an empty failure callback; on failure
		// giftCount stays empty and shows as zero.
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
		// Same pattern as loadGiftCount, for the unread-message count, with its own parser and
		// endpoint.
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
		// Unlike the other count requests, the body is a form-style query string that StringUtil2
		// builds from a map, with an extra input_id field and no channel_label.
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
