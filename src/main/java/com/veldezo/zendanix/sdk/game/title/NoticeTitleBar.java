/*
 * Builds a full-screen frame with an orange title bar, a centred title, a right-side close button
 * and a weighted content area, plus a notice strip that loads itself. Half a second after
 * initView, a Handler runs loadNotice, which posts the player's account, session, game and channel
 * to the notice endpoint. On success the strip shows "title：content" as a scrolling line at the
 * bottom, unless noticeEnabled was cleared first. Closing the strip hides it and reports the
 * notice as read, using the id kept in the static noticeId. Closing the page calls the optional
 * listener and finishes the hosting Activity, so the Context must be an Activity.
 */
package com.veldezo.zendanix.sdk.game.title;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.widget.button.IconButton;
import com.veldezo.zendanix.sdk.widget.button.ServiceButton;
import com.veldezo.zendanix.sdk.net.HttpRequest;
import com.veldezo.zendanix.sdk.net.RequestCallback;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.dialog.HomeMenuDialog;
import com.veldezo.zendanix.sdk.game.model.Notice;
import com.veldezo.zendanix.sdk.game.model.request.NoticeReadParser;
import com.veldezo.zendanix.sdk.game.model.request.NoticeParser;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 顶部标题栏
 * 也包含公告的显示和消失逻辑
 */
public class NoticeTitleBar extends RelativeLayout implements
		View.OnClickListener {
    /**
     * Used for the Activity cast in finishActivity, for HomeMenuDialog, and as the context of both
     * HTTP requests.
     */
    private Context context;
    protected RelativeLayout titleBarLayout;
    
    protected LinearLayout contentLayout;
    
    private String title;
    private TextView titleText;
    private OnBackButtonClickListener backListener;
    
    protected Button backButton;//关闭按钮
    /**
     * Created only by initServiceButton and null until then.
     */
    private HomeMenuDialog serviceDialog;
    
    protected RelativeLayout closeLayout;// 叉叉按钮那一块背景布局
    
    protected LinearLayout noticeLayout;
    /**
     * Static, so all instances share it: it holds the id of the notice most recently loaded by any
     * instance, and submitNoticeRead sends that value. It is 0 before any load succeeds.
     */
    private static int noticeId=0;
    private TextView noticeText;
	private ImageView noticeCloseView;

	/**
	 * 是否启用公告显示功能
	 */
	public boolean noticeEnabled=true;
    
    public LinearLayout getContentLayout(){
    	return contentLayout;
    }
    
    /**
     * Builds no children and schedules no notice load; fields stay null until initView runs.
     */
    public NoticeTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
    public NoticeTitleBar(Context context) {
		super(context);
		initView(context);
	}
    
    public NoticeTitleBar(Context context, String title) {
		super(context);
		this.title = title;
		initView(context);
	}
    
    public void setOnBackButtonClickListener(OnBackButtonClickListener listener) {
		this.backListener = listener;
	}
    
    @SuppressWarnings("deprecation")
    public void initView(Context context) {
    	this.context = context;
    	
        // 本页面录入事件不可穿透
        setFocusable(true);
        setFocusableInTouchMode(true);

        // 布局的长宽、显示位置等 layout_params们...
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
    			LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
    	
    	//初始化主布局，需要在此创建一个布局，包裹标题栏和内容布局，
        LinearLayout mainLinearLayout = new LinearLayout(context);
        mainLinearLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
    			LayoutParams.MATCH_PARENT));
        mainLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLinearLayout.setBackgroundColor(0xfffafafa);
        mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
        this.addView(mainLinearLayout);

		// 设置标题栏配置：水平居中，背景颜色；高度 = 38dp
		titleBarLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams tittleLayoutLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 38));
		titleBarLayout.setLayoutParams(tittleLayoutLP);
		titleBarLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleBarLayout.setBackgroundColor(0xffee751a);
		mainLinearLayout.addView(titleBarLayout);//添加标题栏布局

		// 关闭按钮包围布局
		closeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams closeRlLayoutLP = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 58),
				DisplayUtil.getDip(context, 38));
		closeRlLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayout.setLayoutParams(closeRlLayoutLP);
		closeLayout.setOnClickListener(this);
		closeLayout.setGravity(Gravity.CENTER);
		closeLayout.setBackgroundColor(0xffee751a);
		titleBarLayout.addView(closeLayout);

		// 关闭按钮布局
		backButton = new IconButton(context);
		RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 22), DisplayUtil.getDip(context, 22));
		backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		int spacing = DisplayUtil.getDip(getContext(), 9);
		// Padding, unlike a margin, insets the icon inside the 22x22dp button; the right side gets
		// three units more than getDip(9).
		backButton.setPadding(spacing, spacing, spacing + 3, spacing);
		backButton.setLayoutParams(backButtonLayoutParams);
		backButton.setOnClickListener(this);
		closeLayout.addView(backButton);

		// 标题栏的文字标题
		titleText = new TextView(context);// 标题布局
		RelativeLayout.LayoutParams titleTextLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleTextLayout.addRule(RelativeLayout.CENTER_IN_PARENT);// 居中
		titleText.setLayoutParams(titleTextLayout);
		titleText.setSingleLine(true);// 单行
		titleText.setGravity(Gravity.CENTER);
		if (!StringUtil2.isEmpty(title)) {
			titleText.setText(title);
		}
		// Equal padding of four spacing units, about 36dp per side at getDip(9), keeps the title
		// centred while holding it off the bar's edges.
		titleText.setPadding(spacing * 4, 0, spacing * 4, 0);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleText.getPaint().setFakeBoldText(true);
		titleBarLayout.addView(titleText);
        
        contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams backgroundLinearLayoutLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		contentLayout.setLayoutParams(backgroundLinearLayoutLP);

		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(0);
		contentLayout.setBackgroundColor(0xfffafafa);
		mainLinearLayout.addView(contentLayout);// 添加到内容布局当中
		
		// spacing is reused at getDip(5) for the notice strip's padding and gaps.
		spacing = DisplayUtil.getDip(getContext(), 5);//边框距离
		
        noticeLayout=new LinearLayout(context);
        noticeLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams  bottomLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		noticeLayout.setBackgroundColor(0x9f000000);//蒙版背景色透明度
		noticeLayout.setPadding(spacing, spacing, spacing, spacing);//内容距离蒙版边距
		noticeLayout.setLayoutParams(bottomLayoutParams);
		noticeLayout.setGravity(Gravity.CENTER);
		
		// Added to this RelativeLayout after the main layout, so it draws over the bottom of the
		// content; it stays GONE until loadNotice succeeds.
		addView(noticeLayout);
		noticeLayout.setVisibility(View.GONE);
		
		//创建跑马灯图标
		ImageView adView=new ImageView(context);
		adView.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("ad.png"));
		LinearLayout.LayoutParams  adParams=new  LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 30), DisplayUtil.getDip(getContext(), 20));
		adParams.setMargins(0, 0, spacing, 0);//跑马灯图标位置
		adView.setLayoutParams(adParams);
		noticeLayout.addView(adView);
		
		//创建公告显示文本
		noticeText=new TextView(context);
		noticeText.setTextSize(14);
		// Zero width with weight 1 gives the text the space left between the 30dp icon and the
		// 20dp close view, so the close view stays at the right edge and the marquee scrolls
		// within a bounded width.
		LinearLayout.LayoutParams  noticeParams=new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,1);
		noticeText.setLayoutParams(noticeParams);
		noticeText.setTextColor(Color.WHITE);
		// A MARQUEE TextView scrolls only while selected, so this starts scrolling without focus.
		noticeText.setSelected(true);
		noticeText.setSingleLine(true);
		noticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		noticeText.setGravity(Gravity.CENTER_VERTICAL);
		noticeLayout.addView(noticeText);
		
 		noticeCloseView = new ImageView(context);
		noticeCloseView
				.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("icon_close.png"));

		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 20),
				DisplayUtil.getDip(context, 20));
		closeParams.setMargins(spacing, 0, 0, 0);
		noticeCloseView.setLayoutParams(closeParams);
		noticeCloseView.setOnClickListener(this);
		noticeLayout.addView(noticeCloseView);
		
		//延迟0.5秒请求公告
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				//请求公告
				loadNotice();
			}
		}, 500);
    }

    @Override
    public void onClick(View view) {
        if (view == closeLayout || view == backButton){//退到界面关闭位置
        	finishActivity();
        }else if(view == noticeCloseView){//公告关闭按钮
        	// Hides the strip first, then reports the current noticeId as read; the hiding does
        	// not depend on the report's outcome.
        	noticeLayout.setVisibility(View.GONE);
        	submitNoticeRead();
        }
    }
    
    /**
     * The listener is called before the hosting Activity is finished.
     */
    public void finishActivity(){
        if (backListener != null) {
            backListener.onBackClick();
        }
        ((Activity) context).finish();
    }

	/**
	 * 设置Title文字
	 * 
	 * @param strTitle
	 */
	public void setTitle(String strTitle) {
		titleText.setText(strTitle);
	}
	
	/**
	 * 加载公告
	 */
	private void loadNotice(){
		// The JSON body built below goes to this endpoint as the second string passed to execute.
		String url="https://www.game-portal.example/api/message/get_notice";
		HttpRequest<Notice> request=new HttpRequest<Notice>(this.context,
				null,
				new NoticeParser(), 
				new RequestCallback<Notice>() {

					@Override
					public void onSuccess(Notice result) {
						// The flag is checked here, after the response, not before the request is
						// sent.
						if (!noticeEnabled) { // 判断公告是否启用
							return;
						}
						// Saved in the static field for a later submitNoticeRead.
						noticeId = result.getId();
						// Appending the Spanned from Html.fromHtml to a String keeps only its
						// text, so tags are stripped and styling is lost; for example, title "A"
						// and content "<b>B</b>" show as "A：B".
						noticeText.setText(result.getTitle() + "："
								+ Html.fromHtml(result.getContent()));
						noticeLayout.setVisibility(View.VISIBLE);
						SdkLogger.logVerbose("显示跑马灯");
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						SdkLogger.logVerbose(errorCode+"-"+errorMessage);
						// A failed load leaves the strip hidden.
						noticeLayout.setVisibility(View.GONE);
					}
		});
		
		JSONObject jsonObject = new JSONObject();
		// Any exception, including one from the GameSdkCore lookups, is printed, and the request
		// is still sent with only the keys added before the failure.
		try {
			jsonObject.put("login_account", GameSdkCore.requireInstance().getUserInfo().getLoginAccount());
			jsonObject.put("session_id", GameSdkCore.requireInstance().getUserInfo().getSessionId());
			jsonObject.put("game_id", GameSdkCore.requireInstance().getGameId());
			// The same notice_type value is sent by submitNoticeRead.
			jsonObject.put("notice_type", 3);
			// channelLabel and platform are turned into strings by appending "".
			jsonObject.put("channel_label", GameSdkCore.channelLabel+"");
			jsonObject.put("sdk_version", "2.7.3");
			jsonObject.put("platform", GameSdkCore.platform+"");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.execute(new String[] {
				url,
				jsonObject.toString() });
	}
	
	/**
	 * Adds a 30dp service button at the left of the title bar that opens serviceDialog. It needs
	 * titleBarLayout, so call it after initView, and context must be an Activity for the
	 * HomeMenuDialog cast.
	 */
	protected void initServiceButton() {

		/**
		 * 信息按钮对话框
		 */
		serviceDialog = new HomeMenuDialog(context, (Activity) context);
		/**
		 * 信息按钮
		 */
		Button leftButton = new ServiceButton(context);// 左角标题按钮布局
		RelativeLayout.LayoutParams serviceButtonLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		serviceButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		serviceButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		int spacing = DisplayUtil.getDip(getContext(), 10);
		serviceButtonLayoutParams.setMargins(spacing, 0, 0, 0);
		leftButton.setLayoutParams(serviceButtonLayoutParams);
		leftButton.setOnClickListener(this);
		// A View keeps one click listener, so this replaces the earlier one: taps open the dialog
		// and do not reach this class's onClick.
		leftButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				serviceDialog.show();
			}
		});
		titleBarLayout.addView(leftButton);
	}
	
    /**
     * 返回按钮触发的接口
     */
    public interface OnBackButtonClickListener {
    	/**
    	 * 返回按钮点击
    	 */
        public abstract void onBackClick();
    }
    
    /**
     * 提交用户操作
     */
    private void submitNoticeRead(){
	    String url="https://www.game-portal.example/api/message/msg_handle";
	    HttpRequest<Integer> request=new HttpRequest<Integer>(this.context,
	  		  null,
	  		  new NoticeReadParser(),
	  		  new RequestCallback<Integer>() {

				@Override
				public void onSuccess(Integer object) {
					// A parsed value of 0 is logged as success and any other value as failure;
					// either way the result is only logged.
					if(object.intValue()==0){
						SdkLogger.logVerbose("提交成功");
					}else{
						SdkLogger.logVerbose("提交失败");
					}
				}

				@Override
				public void onFailure(int errorCode,String errorMessage) {
					SdkLogger.logVerbose(errorMessage);
				}
	  });
	  
	  JSONObject jsonObject=new JSONObject();
	  try {
		// Sends the shared static noticeId, which is 0 if no notice has loaded yet.
		jsonObject.put("id", noticeId);
		jsonObject.put("login_account", GameSdkCore.requireInstance().getUserInfo().getLoginAccount());
		jsonObject.put("session_id", GameSdkCore.requireInstance().getUserInfo().getSessionId());
		jsonObject.put("input_id", 2);
		jsonObject.put("notice_type", 3);
	  } catch (JSONException e) {
		e.printStackTrace();
	  } catch (Exception e) {
		e.printStackTrace();
	  }
	  request.execute(new String[] { url,jsonObject.toString() });
    }
}
