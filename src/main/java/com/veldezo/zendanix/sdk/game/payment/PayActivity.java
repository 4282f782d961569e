/*
 * Builds a scrollable payment screen in code from the PaymentInfo passed in the intent extra,
 * showing the game, the amount (editable only when the order allows it) and the coins it buys,
 * then one row per pay way sorted by rank. Tapping a row runs pay(), which checks the minimum
 * amount, packs the order into a Bundle and hands it to the pay-app class matching the way's code.
 * Ways that return a result here report it through finishWithResult, while the QR and union pay
 * paths close the screen and leave the report to their own screens. The amountInput field is null
 * when the amount is fixed, and getAmount relies on that null to choose where the amount comes
 * from.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.ShapeDrawables;
import com.veldezo.zendanix.sdk.game.activity.PaymentQRPayActivity;
import com.veldezo.zendanix.sdk.game.activity.PaymentUnionPayActivity;
import com.veldezo.zendanix.sdk.game.model.PaymentInfo;
import com.veldezo.zendanix.sdk.game.payment.view.PayWay;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.ViewStyleUtil;
import com.veldezo.zendanix.sdk.widget.button.IconButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import payapp.AlipayApp;
import payapp.TokenPayApp;
import payapp.UnionPayPlugin;
import payapp.WechatPayApp;
import payapp.WepayApp;

/**
 * 支付界面：显示订单，玩家选一种支付方式后把订单交给这种方式的支付应用。
 */
public class PayActivity extends Activity {

	/**
	 * Read once in onCreate from the intent extra; every later method dereferences it without a
	 * null check.
	 */
	private PaymentInfo paymentInfo;
	/**
	 * Stays null unless the amount is selectable; getAmount falls back to the requested amount
	 * when it is null.
	 */
	private EditText amountInput;
	private TextView coinView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to the game's orientation so rotating the device does not switch this
		// screen to the other one.
		if (GameSdkCore.isLandscape()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// requestWindowFeature must run before setContentView, otherwise Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		paymentInfo = (PaymentInfo) getIntent().getSerializableExtra("payment_info");

		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(0xFFFAFAFA);
		setContentView(rootLayout);
		rootLayout.addView(createTitleBar());

		ScrollView scrollView = new ScrollView(this);
		// Height 0 with weight 1 lets the scroll view take all the space left under the title bar.
		rootLayout.addView(scrollView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		int padding = DisplayUtil.getDip(this, 15);
		contentLayout.setPadding(padding, padding, padding, padding);
		scrollView.addView(contentLayout);

		LinearLayout gameRow = createRow(contentLayout, "游戏名称：");
		gameRow.addView(createText(paymentInfo.getGameName(), 0xFF333333));

		LinearLayout amountRow = createRow(contentLayout, "充值金额：");
		if (paymentInfo.isAmountSelectable()) {
			amountInput = new EditText(this);
			amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			amountInput.setSingleLine(true);
			amountInput.setTextSize(16);
			amountInput.setBackgroundDrawable(ShapeDrawables.createDefaultBorderDrawable(this));
			amountInput.setPadding(padding / 2, padding / 3, padding / 2, padding / 3);
			// The text is set before the watcher is added, so this setText does not call
			// updateCoins while coinView is still null.
			amountInput.setText(String.valueOf(paymentInfo.getRequestAmount()));
			amountInput.setHint("最低" + paymentInfo.getMinAmount() + "元");
			amountInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Recomputes the coin line after every edit, so it follows the typed amount.
					updateCoins();
				}
			});
			amountRow.addView(amountInput, new LinearLayout.LayoutParams(
					DisplayUtil.getDip(this, 120), ViewGroup.LayoutParams.WRAP_CONTENT));
			amountRow.addView(createText(" 元", 0xFF333333));
		} else {
			amountRow.addView(createText(paymentInfo.getRequestAmount() + " 元", 0xFF333333));
		}

		LinearLayout coinRow = createRow(contentLayout, "可获得：");
		// Starts empty; updateCoins fills it right after, once coinView exists.
		coinView = createText("", 0xFFEE751A);
		coinRow.addView(coinView);
		updateCoins();

		TextView wayTitle = createText("请选择支付方式：", 0xFF666666);
		wayTitle.setPadding(0, padding, 0, padding / 3);
		contentLayout.addView(wayTitle);

		// Copies the order's list so sorting reorders only this copy; a null list yields no
		// pay-way rows.
		List<PayWay> payWays = new ArrayList<PayWay>();
		if (paymentInfo.getPaywayInfoList() != null) {
			payWays.addAll(paymentInfo.getPaywayInfoList());
		}
		// Sorts by ascending rank, and Collections.sort is stable, so ways with equal rank keep
		// their given order; ranks 3, 1, 2 are listed as 1, 2, 3.
		Collections.sort(payWays, new Comparator<PayWay>() {
			@Override
			public int compare(PayWay left, PayWay right) {
				return left.getRank() < right.getRank() ? -1
						: (left.getRank() == right.getRank() ? 0 : 1);
			}
		});
		for (PayWay payWay : payWays) {
			contentLayout.addView(createPayWayRow(payWay));
		}
	}

	@Override
	public void onBackPressed() {
		// Back counts as cancelling the payment, the same as the close button in the title bar.
		finishWithResult(false);
	}

	/**
	 * A 38dp orange bar with a centred bold title and a 22dp close button 12dp from the right
	 * edge.
	 */
	private RelativeLayout createTitleBar() {
		RelativeLayout titleBar = new RelativeLayout(this);
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(this, 38)));
		titleBar.setBackgroundColor(0xFFEE751A);

		TextView titleText = createText("充值中心", Color.WHITE);
		titleText.setTextSize(18);
		titleText.getPaint().setFakeBoldText(true);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleBar.addView(titleText, titleParams);

		IconButton closeButton = new IconButton(this);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(this, 22), DisplayUtil.getDip(this, 22));
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.rightMargin = DisplayUtil.getDip(this, 12);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult(false);
			}
		});
		titleBar.addView(closeButton, closeParams);
		return titleBar;
	}

	/**
	 * Adds a horizontal row with a grey label to parent and returns it so the caller can append
	 * the value views.
	 */
	private LinearLayout createRow(LinearLayout parent, String label) {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int padding = DisplayUtil.getDip(this, 5);
		row.setPadding(0, padding, 0, padding);
		row.addView(createText(label, 0xFF666666));
		parent.addView(row);
		return row;
	}

	private TextView createText(String text, int color) {
		TextView textView = new TextView(this);
		textView.setText(text);
		textView.setTextColor(color);
		textView.setTextSize(16);
		return textView;
	}

	/**
	 * One bordered row per pay way with its icon and name; the pressed state draws a light-orange
	 * fill with an orange stroke, and payWay is final so the click listener can capture it.
	 */
	private LinearLayout createPayWayRow(final PayWay payWay) {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int margin = DisplayUtil.getDip(this, 10);
		row.setPadding(margin, margin, margin, margin);
		ViewStyleUtil.setStateImage(row, ShapeDrawables.createDefaultBorderDrawable(this),
				ShapeDrawables.createRoundedStrokeDrawable(this, 0xFFFDE6D2, 4, 0xFFEE751A, 1),
				ShapeDrawables.createDefaultBorderDrawable(this));
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rowParams.setMargins(0, margin / 2, 0, margin / 2);
		row.setLayoutParams(rowParams);

		ImageView iconView = new ImageView(this);
		iconView.setImageDrawable(ResourceLoader.getBitmapDrawable(payWay.getIcon()));
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(this, 32), DisplayUtil.getDip(this, 32));
		iconParams.rightMargin = margin;
		row.addView(iconView, iconParams);
		row.addView(createText(payWay.getName(), 0xFF333333));

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay(payWay);
			}
		});
		return row;
	}

	/**
	 * A fixed order uses the requested amount; otherwise the trimmed input text is parsed by
	 * StringUtil2.toInt.
	 */
	private int getAmount() {
		if (amountInput == null) {
			return paymentInfo.getRequestAmount();
		}
		return StringUtil2.toInt(amountInput.getText().toString().trim());
	}

	private void updateCoins() {
		// Casts to long before multiplying so a large amount times the ratio cannot overflow int;
		// 30 at ratio 10 shows 300 followed by the coin name.
		coinView.setText(((long) getAmount() * paymentInfo.getRatio()) + " "
				+ paymentInfo.getCoinName());
	}

	private void pay(PayWay payWay) {
		int amount = getAmount();
		// The minimum is checked only for typed amounts, and a fixed requested amount is sent as
		// is; with a minimum of 6 and 5 typed, a toast is shown and nothing is sent.
		if (paymentInfo.isAmountSelectable() && amount < paymentInfo.getMinAmount()) {
			GameSdkCore.requireInstance().makeToast(
					"充值金额不能少于" + paymentInfo.getMinAmount() + "元");
			return;
		}
		// Every id goes into the Bundle as a string; only total_fee and ratio are ints.
		Bundle order = new Bundle();
		order.putString("device_id", paymentInfo.getDeviceId());
		order.putString("packet_id", String.valueOf(paymentInfo.getPacketId()));
		order.putString("payway", payWay.getCode());
		order.putString("game_id", String.valueOf(paymentInfo.getGameId()));
		order.putString("game_server_id", paymentInfo.getServerId());
		order.putString("cp_order_id", paymentInfo.getCpOrderId());
		order.putString("user_id", String.valueOf(paymentInfo.getUserInfo().getUserId()));
		order.putInt("total_fee", amount);
		order.putInt("ratio", paymentInfo.getRatio());
		order.putString("coin_name", paymentInfo.getCoinName());
		order.putString("award_code", "");
		SdkLogger.logVerbose("支付方式：" + payWay.getCode() + "，金额：" + amount);

		// 扫码支付和银联由它们的结果界面通知游戏
		if ("qrpay".equals(payWay.getCode())) {
			// finish is called directly here, so neither onPayStarted nor notifyPayCancelled runs
			// from this screen for these two ways.
			startActivity(new Intent(this, PaymentQRPayActivity.class).putExtras(order));
			finish();
		} else if ("unionpay".equals(payWay.getCode())) {
			UnionPayPlugin.startPay(this, PaymentUnionPayActivity.class, order);
			finish();
		} else if ("alipay".equals(payWay.getCode())) {
			// Each pay-app call returns a boolean that finishWithResult turns into onPayStarted or
			// a cancel; a code matched by no branch does nothing and the screen stays open.
			finishWithResult(AlipayApp.pay(order));
		} else if ("wxpay".equals(payWay.getCode())) {
			finishWithResult(WechatPayApp.pay(order));
		} else if ("wepay".equals(payWay.getCode())) {
			finishWithResult(WepayApp.pay(order));
		} else if ("tokenpay".equals(payWay.getCode())) {
			finishWithResult(TokenPayApp.pay(order));
		}
	}

	/**
	 * Every finish of this screen except the QR and union pay paths goes through here, so the game
	 * hears started or cancelled before the screen closes.
	 */
	private void finishWithResult(boolean paid) {
		if (paid) {
			GameSdkCore.requireInstance().onPayStarted();
		} else {
			GameSdkCore.requireInstance().notifyPayCancelled();
		}
		finish();
	}
}
