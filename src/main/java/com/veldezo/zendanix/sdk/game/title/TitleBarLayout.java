/*
 * Builds a full-screen screen frame entirely in code: a title bar with a back label, a close area
 * and a scrolling title, then a content area that callers fill through getContentLayout(), with
 * optional voucher strips when PersonGeneralWebActivity.isChit is set while the view is built. A
 * bottom notice bar is laid over the body, and half a second after construction a request fetches
 * a notice to show in it. Closing that bar reports the notice through a second request that reuses
 * the static noticeId stored by the first. Back and close actions call the BackListener first,
 * then finish the hosting Activity, and close also finishes other screens through their static
 * instance fields.
 */
package com.veldezo.zendanix.sdk.game.title;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.widget.button.IconButton;
import com.veldezo.zendanix.sdk.widget.button.ServiceButton;
import com.veldezo.zendanix.sdk.net.HttpRequest;
import com.veldezo.zendanix.sdk.net.RequestCallback;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.UserCenterTabs;
import com.veldezo.zendanix.sdk.game.dialog.HomeMenuDialog;
import com.veldezo.zendanix.sdk.game.model.Notice;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.model.request.NoticeReadParser;
import com.veldezo.zendanix.sdk.game.model.request.NoticeParser;
import com.veldezo.zendanix.sdk.game.user.view.ChitGeneralWebActivity;
import com.veldezo.zendanix.sdk.game.user.view.ChitIllustrateActivity;
import com.veldezo.zendanix.sdk.game.user.view.PersonCenterActivity;
import com.veldezo.zendanix.sdk.game.user.view.PersonGeneralWebActivity;
import com.veldezo.zendanix.sdk.game.user.view.UserActivity;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.RequestUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import org.json.JSONException;
import org.json.JSONObject;

//这个布局类提供顶部标题栏
//title的变化通过 setTitle方法设置
public class TitleBarLayout extends RelativeLayout implements View.OnClickListener {

	/**
	 * Callback run before the host Activity is finished, by both goBack() and closeAndFinish().
	 */
	public static interface BackListener {
		void onBack();
	}

	/**
	 * Optional; if it is null, the back and close paths simply skip the callback.
	 */
	private BackListener backListener;

	/**
	 * Vertical root child holding the title bar, the optional voucher strips and contentLayout, in
	 * the order initView adds them.
	 */
	protected LinearLayout bodyLayout;
	/**
	 * Laid over bodyLayout at the bottom of this layout; it stays GONE until loadNotice succeeds
	 * while noticeEnabled is true.
	 */
	protected LinearLayout noticeBar;
	/**
	 * Has weight 1 in bodyLayout, so it takes the height left over after the title bar and any
	 * voucher strips.
	 */
	protected LinearLayout contentLayout;
	protected Button backButton;
	protected RelativeLayout titleBar;
	protected RelativeLayout closeArea;

	private TextView titleText;
	private TextView noticeText;
	private ImageView noticeCloseIcon;
	/**
	 * Cast to Activity when closing and when creating the service dialog, so it must be an
	 * Activity.
	 */
	private Context context;
	private String title;

	// tag is “是否显示跑马灯，true-显示全局公告，false-不显示全局公告”
	public boolean noticeEnabled = true;
	/**
	 * Static, so every instance shares it: the last notice loaded by any instance is the id that
	 * markNoticeHandled sends. It stays 0 if no notice has loaded.
	 */
	private static int noticeId = 0;// 记录已阅读公告的ID
	private HomeMenuDialog serviceDialog;

	public void setBackListener(BackListener listener) {
		this.backListener = listener;
	}

	/**
	 * Returns null unless initView has run.
	 */
	public LinearLayout getContentLayout() {
		return contentLayout;
	}

	/**
	 * Does not call initView, so no child views exist; initView must be called before setTitle or
	 * getContentLayout is used.
	 */
	public TitleBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleBarLayout(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The title is stored before initView, because initView reads it to set the initial title
	 * text.
	 */
	public TitleBarLayout(Context context, String tittle) {
		super(context);
		this.title = tittle;
		initView(context);
	}

	/**
	 * Builds the whole hierarchy and schedules the notice load. It runs once per instance; calling
	 * it again would add a second set of children.
	 */
	@SuppressWarnings("deprecation")
	public void initView(Context context) {
		this.context = context;
		this.setFocusable(true);// 添加获取焦点
		this.setFocusableInTouchMode(true);
		// LayoutParams here is RelativeLayout.LayoutParams, inherited from the superclass.
		this.setLayoutParams(new LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));

		bodyLayout = new LinearLayout(context);
		bodyLayout.setLayoutParams(new LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		bodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		bodyLayout.setBackgroundColor(0xFFFAFAFA);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		// Added before noticeBar, so noticeBar is drawn on top of it.
		this.addView(bodyLayout);

		titleBar = new RelativeLayout(context);
		RelativeLayout.LayoutParams tittleLayoutLP = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 38));
		titleBar.setLayoutParams(tittleLayoutLP);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundColor(0xFFEE751A);
		bodyLayout.addView(titleBar);

		// Larger tap target around the back icon; both this area and backButton are routed to
		// onClick and close the screen.
		closeArea = new RelativeLayout(context);
		RelativeLayout.LayoutParams closeRlLayoutLP = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 58),
				DisplayUtil.getDip(context, 38));
		// ALIGN_PARENT_RIGHT puts the close area at the right end of the title bar, opposite the
		// back label.
		closeRlLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeArea.setLayoutParams(closeRlLayoutLP);
		closeArea.setOnClickListener(this);
		closeArea.setGravity(Gravity.CENTER);
		closeArea.setBackgroundColor(0xFFEE751A);
		titleBar.addView(closeArea);
		backButton = new IconButton(context);
		RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 22), DisplayUtil.getDip(context, 22));
		backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// One spacing value from DisplayUtil.getDip drives both the icon margins and the title
		// padding. The right margin adds 3 to the converted value, not to the dp input.
		int spacing=DisplayUtil.getDip(getContext(),9);
		backButtonLayoutParams.setMargins(spacing, spacing, spacing+3, spacing);
		backButton.setLayoutParams(backButtonLayoutParams);
		backButton.setOnClickListener(this);
		closeArea.addView(backButton);
		// This left-side label goes back one step through goBack(), which does less than the close
		// path.
		TextView backView = new TextView(getContext());
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 75), DisplayUtil.getDip(getContext(), 30));
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backView.setPadding(DisplayUtil.getDip(getContext(), 15), 0,
				DisplayUtil.getDip(getContext(), 10), 0);
		backView.setGravity(Gravity.CENTER_VERTICAL);
		backView.setText("<返回");
		backView.setTextColor(0xFFFFFFFF);
		backView.setTextSize(18);
		backView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		backView.setLayoutParams(backParams);
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				goBack();
			}
		});
		titleBar.addView(backView);
		
		titleText = new TextView(context);
		RelativeLayout.LayoutParams titleTextLayout = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		titleTextLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setLayoutParams(titleTextLayout);
		titleText.setSingleLine(true);
		titleText.setGravity(Gravity.CENTER);
		// A marquee ellipsis only scrolls while the view is selected, so this call is needed for
		// long titles to move.
		titleText.setSelected(true);
		titleText.setEllipsize(TruncateAt.MARQUEE);
		// When the two-argument Context constructor is used, title is null and no text is set
		// until setTitle is called.
		if (!StringUtil2.isEmpty(title)) {
			titleText.setText(title);
		}
		// The padding keeps the centered marquee off the side controls. For example, if spacing
		// comes out as 18, the padding is 126 on the left and 90 on the right.
		titleText.setPadding(spacing*7, 0, spacing*5, 0);
		titleText.setTextColor(0xFFFFFFFF);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleText.getPaint().setFakeBoldText(true);
		titleBar.addView(titleText);

		// The flag is read only here and in the check below. Changing it later does not add or
		// remove the strips in an existing view.
		if(PersonGeneralWebActivity.isChit){
			// Called after titleBar is added and before contentLayout, so the strip sits directly
			// under the title bar.
			addChitIllustrate();
		}
		contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams backgroundLinearLayoutLP = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		contentLayout.setLayoutParams(backgroundLinearLayoutLP);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(0x00000000);
		// This second call overrides the transparent color set on the line above.
		contentLayout.setBackgroundColor(0xFFFAFAFA);
		bodyLayout.addView(contentLayout);
		if(PersonGeneralWebActivity.isChit){
			addInvalidChitBar();
		}

		int margin = DisplayUtil.getDip(getContext(), 5);

		noticeBar = new LinearLayout(context);
		noticeBar.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// As a direct child of this RelativeLayout, the bar overlays the bottom of the content
		// instead of shrinking it.
		bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		noticeBar.setBackgroundColor(0x9F000000);
		noticeBar.setPadding(margin, margin, margin, margin);
		noticeBar.setLayoutParams(bottomLayoutParams);
		noticeBar.setGravity(Gravity.CENTER);
		this.addView(noticeBar);
		// Hidden until a notice arrives, so a failed or disabled load leaves no empty bar.
		noticeBar.setVisibility(View.GONE);

		ImageView adView = new ImageView(context);
		// Android prefers setBackground over this older call, which is why initView carries the
		// deprecation suppression.
		adView.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("ad.png"));
		LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 30), DisplayUtil.getDip(
						getContext(), 20));
		adParams.setMargins(0, 0, margin, 0);
		adView.setLayoutParams(adParams);
		noticeBar.addView(adView);

		noticeText = new TextView(context);
		noticeText.setTextSize(14);
		LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		noticeText.setLayoutParams(noticeParams);
		noticeText.setTextColor(0xFFFFFFFF);
		// As with the title, setSelected(true) is what lets the single-line marquee scroll.
		noticeText.setSelected(true);
		noticeText.setSingleLine(true);
		noticeText.setEllipsize(TruncateAt.MARQUEE);
		noticeText.setGravity(Gravity.CENTER_VERTICAL);
		noticeBar.addView(noticeText);

		noticeCloseIcon = new ImageView(context);
		noticeCloseIcon.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("icon_close.png"));
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 20), DisplayUtil.getDip(
						getContext(), 20));
		closeParams.setMargins(margin, 0, 0, 0);
		noticeCloseIcon.setLayoutParams(closeParams);
		noticeCloseIcon.setOnClickListener(this);
		noticeBar.addView(noticeCloseIcon);

		// The Handler is tied to the looper of the thread that builds the view, so construction
		// must happen on a thread that has one. The 500 ms delay runs loadNotice after initView
		// returns.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadNotice();
			}
		}, 500);
	}

	// 退出,离开回调
	@Override
	public void onClick(View view) {
		if (view == closeArea || view == backButton) {
			if(PersonGeneralWebActivity.isChit){
				PersonGeneralWebActivity.isChit=false;
			}
			SdkLogger.logVerbose("PersonGeneralWebActivity.chit="+PersonGeneralWebActivity.isChit);
			closeAndFinish();

		} else if (view == noticeCloseIcon) {
			if(PersonGeneralWebActivity.isChit){
				PersonGeneralWebActivity.isChit=false;
			}
			SdkLogger.logVerbose("PersonGeneralWebActivity.chit="+PersonGeneralWebActivity.isChit);
			noticeBar.setVisibility(View.GONE);
			markNoticeHandled();
			if (PersonCenterActivity.instance != null) {
				SdkLogger.logVerbose("结束个人中心界面");
				PersonCenterActivity.instance.finish();
			}
		}
	}

	/**
	 * Unlike goBack, this does not clear isChit itself; onClick clears it before calling here. It
	 * also finishes the personal center and user screens held in their static fields, and clears
	 * UserActivity.currentInstance so that a later close does not finish it twice.
	 */
	public void closeAndFinish() {
		if (backListener != null) {
			backListener.onBack();
		}
		((Activity) context).finish();
		if (PersonCenterActivity.instance != null) {
			SdkLogger.logVerbose("结束个人中心界面关闭按钮");
			PersonCenterActivity.instance.finish();
		}
		if (UserActivity.currentInstance != null) {
			SdkLogger.logVerbose("结束绑定手机修改密码界面关闭按钮");
			UserActivity.currentInstance.finish();
			UserActivity.currentInstance=null;
		}
	}
	
	/**
	 * Finishes only the host Activity. isChit is cleared after finish(), which is fine because
	 * finish() only requests the close and returns.
	 */
	public void goBack() {
		if (backListener != null) {
			backListener.onBack();
		}
		((Activity) context).finish();		
		if(PersonGeneralWebActivity.isChit){
			PersonGeneralWebActivity.isChit=false;
		}
		SdkLogger.logVerbose("PersonGeneralWebActivity.chit="+PersonGeneralWebActivity.isChit);
		SdkLogger.logVerbose("返回上一级");		
	}

	// 设置中间标题文字
	public void setTitle(String strTittle) {
		// Overrides any title passed to the constructor. titleText is null if initView has not
		// run.
		titleText.setText(strTittle);
	}

	/**
	 * Posts the request body as a JSON string. The success callback re-checks noticeEnabled, so
	 * clearing that flag before the response arrives keeps the bar hidden while noticeId is still
	 * not updated.
	 */
	private void loadNotice() {
		String url = "https://www.notice-host.example/api/message/get_notice";
		HttpRequest<Notice> request = new HttpRequest<Notice>(context, null,
				new NoticeParser(), new RequestCallback<Notice>() {

					@Override
					public void onSuccess(Notice result) {
						if (noticeEnabled) {
							noticeId = result.getId();
							// Concatenating the Spanned result of Html.fromHtml into a String
							// keeps only its plain text, so HTML markup in the content is stripped
							// and not rendered.
							noticeText.setText(result.getTitle() + "："
									+ Html.fromHtml(result.getContent()));
							noticeBar.setVisibility(View.VISIBLE);
							SdkLogger.logVerbose("显示跑马灯");
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						SdkLogger.logVerbose(errorCode + "-" + errorMessage);
						// Any failure, including a server error code, leaves the bar hidden.
						noticeBar.setVisibility(View.GONE);
					}
				});

		JSONObject jsonObject = new JSONObject();
		// If getUserInfo() returns null, the NullPointerException is caught by the second handler.
		// The request below is still sent, carrying only the fields put before the failure.
		try {
			jsonObject.put("login_account", GameSdkCore.requireInstance()
					.getUserInfo().getLoginAccount());
			jsonObject.put("session_id", GameSdkCore.requireInstance()
					.getUserInfo().getSessionId());
			jsonObject.put("game_id", GameSdkCore.requireInstance().getGameId());// 游戏id
			// Notice type 3 must match the type that markNoticeHandled sends for the same notice.
			jsonObject.put("notice_type", 3); // 公告类型
			jsonObject.put("channel_label", GameSdkCore.channelLabel + "");
			jsonObject.put("sdk_version", "2.7.3");
			jsonObject.put("platform", GameSdkCore.platform + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.execute(url, jsonObject.toString());
	}

	/**
	 * Adds a button at the left of the title bar that opens a HomeMenuDialog bound to the host
	 * Activity. It must run after initView, because it uses titleBar and context.
	 */
	protected void initServiceButton() {
			serviceDialog = new HomeMenuDialog(context, (Activity) context);
			Button leftButton = new ServiceButton(context);
			RelativeLayout.LayoutParams serviceButtonLayoutParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(context, 30),
					DisplayUtil.getDip(context, 30));
			serviceButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			serviceButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			int spacing=DisplayUtil.getDip(getContext(),10);
			serviceButtonLayoutParams.setMargins(spacing, 0, 0, 0);
			leftButton.setLayoutParams(serviceButtonLayoutParams);
			leftButton.setOnClickListener(this);
			// This replaces the listener set on the line above, so a tap only shows the dialog and
			// never reaches this class's onClick.
			leftButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					serviceDialog.show();
				}
			});
			titleBar.addView(leftButton);
	}

	/**
	 * Adds a tappable strip that opens ChitIllustrateActivity. It is added to bodyLayout at the
	 * current end, so the call order in initView fixes its position.
	 */
	protected void addChitIllustrate() {
		LinearLayout chitIllustrateLayout=new LinearLayout(context);
		RelativeLayout.LayoutParams chitLayoutParam=new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
		chitIllustrateLayout.setBackgroundColor(Color.parseColor("#FFF8E3"));
		chitLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		
		chitIllustrateLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChitIllustrateActivity.class);
				context.startActivity(intent);
			}
		});
		bodyLayout.addView(chitIllustrateLayout,chitLayoutParam);
		
		TextView tvIllustrate = new TextView(context);
		LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
				-1, DisplayUtil.getDip(context, 28));
		tvIllustrate.setPadding(DisplayUtil.getDip(getContext(), 15), 0, 0, 0);
		tvIllustrate.setLayoutParams(checkBoxParams);
		tvIllustrate.setText("代金券使用说明");
		tvIllustrate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tvIllustrate.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tvIllustrate.setTextColor(Color.parseColor("#83807F"));
		Drawable drawable =ResourceLoader.getBitmapDrawable("zendanix_illustrate.png");
		// setCompoundDrawables uses the drawable's bounds as given, so without setBounds the icon
		// would have no size and would not draw.
		drawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18),DisplayUtil.getDip(getContext(), 18));
		tvIllustrate.setCompoundDrawables(drawable,null, null, null);
		tvIllustrate.setCompoundDrawablePadding(DisplayUtil.getDip(getContext(), 4));
		chitIllustrateLayout.addView(tvIllustrate);
	}
	/**
	 * Adds a bar after contentLayout. Because contentLayout has weight 1, the bar ends up at the
	 * bottom of the body.
	 */
	protected void addInvalidChitBar(){
		LinearLayout invalidChit=new LinearLayout(context);
		RelativeLayout.LayoutParams chitLayoutParam=new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		invalidChit.setGravity(Gravity.BOTTOM);
		invalidChit.setOrientation(LinearLayout.VERTICAL);
		invalidChit.setBackgroundColor(Color.parseColor("#EFEFEF"));
		invalidChit.setLayoutParams(chitLayoutParam);
		
		invalidChit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();				
                // Read at click time, not at build time, so the current login is used. If the user
                // info is null, postData stays empty and the screen still opens with the plain
                // URL.
                LoginInfo userInfo = GameSdkCore.requireInstance().getUserInfo();
                String postData = "";
                if (userInfo != null) {
                	postData = 
                    		RequestUtil.buildForwardUrl(userInfo.getLoginAccount(),
                    				userInfo.getSessionId(),  GameSdkCore.requireInstance().getGameId()+"", "2", "1", "http://pay.chit-host.example/phone/dai27.html");
                }
				// ChitGeneralWebActivity receives the page URL, the forward data from
				// RequestUtil.buildForwardUrl, and intent_chit set to true.
				intent.putExtra("intent_type", UserCenterTabs.TAB_GAME_FORUM);
				intent.putExtra("intent_tittle", "无效代金券");
				intent.putExtra("intent_url", "http://pay.chit-host.example/phone/dai27.html");
				intent.putExtra("intent_url_data", postData);
				intent.putExtra("post_data", "");
				intent.putExtra("intent_chit", true);
				intent.setClass(getContext(),ChitGeneralWebActivity.class);
				getContext().startActivity(intent);
			}
		});
		bodyLayout.addView(invalidChit);
		TextView textView=new TextView(context);
		RelativeLayout.LayoutParams textViewParam=new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(),30));
		textView.setText("查看无效劵 >>");
		textView.setTextColor(Color.parseColor("#83807F"));
		textView.setTextSize(18);
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(textViewParam);
		invalidChit.addView(textView);
	}

	/**
	 * Reports the notice as handled, using the shared static noticeId. If no notice has loaded in
	 * this process, that id is 0.
	 */
	private void markNoticeHandled(){
		String url = "https://www.notice-host.example/api/message/msg_handle";
		HttpRequest<Integer> request = new HttpRequest<Integer>(context, null,
				new NoticeReadParser(), new RequestCallback<Integer>() {

					@Override
					public void onSuccess(Integer object) {
						// A result of 0 is logged as success and any other value as failure. Only
						// the log differs, so nothing is retried either way.
						if (object == 0)
							SdkLogger.logVerbose("提交成功");
						else
							SdkLogger.logVerbose("提交失败");				
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						SdkLogger.logVerbose(errorMessage);
					}
				});

		JSONObject jsonObject = new JSONObject();
		// Like loadNotice, this sends the request even if building the body throws part-way, with
		// only the fields added before the failure.
		try {
			jsonObject.put("id", noticeId);
			jsonObject.put("login_account", GameSdkCore.requireInstance().getUserInfo().getLoginAccount());
			jsonObject.put("session_id", GameSdkCore.requireInstance().getUserInfo().getSessionId());
			jsonObject.put("input_id", 2);
			jsonObject.put("notice_type", 3); // 公告类型
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.execute(url, jsonObject.toString());
	}
}
