/*
 * Builds a full-screen page frame in code: an orange 38dp title bar with a "<返回" label on the
 * left, a centred scrolling title and a close button on the right, an optional voucher help strip,
 * a content area that callers fill through getContentLayout, and a hidden notice strip pinned to
 * the bottom. Taps on the back label finish only the hosting Activity. Close taps go through
 * finishAll, which also finishes the voucher and person-centre screens reached through static
 * references and clears PersonGeneralWebActivity.isChit. Both paths call the optional
 * OnBackButtonClickListener before finishing, and both cast the Context given to initView to
 * Activity, so it must be one.
 */
package com.veldezo.zendanix.sdk.game.title;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.user.view.ChitGeneralWebActivity;
import com.veldezo.zendanix.sdk.game.user.view.ChitIllustrateActivity;
import com.veldezo.zendanix.sdk.game.user.view.PersonCenterActivity;
import com.veldezo.zendanix.sdk.game.user.view.PersonGeneralWebActivity;
import com.veldezo.zendanix.sdk.game.user.view.WebPageDialog;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

/**
 * 顶部标题栏
 * 也包含公告栏的关闭逻辑
 */
public class CloseAllTitleBar extends RelativeLayout implements
		View.OnClickListener {
    /**
     * Kept from initView for the Activity casts in finishAll and goBack, and for starting the help
     * screen in addIllustrateEntry.
     */
    private Context context;
    
    /**
     * Vertical root that stacks the title bar, the optional help strip and the content area in
     * that order; noticeLayout is added to this view itself instead, so it can overlay the bottom.
     */
    protected LinearLayout mainLayout;
    protected RelativeLayout titleBarLayout;
    
    /**
     * Takes weight 1 inside mainLayout, so it gets all the height left below the title bar and the
     * help strip.
     */
    protected LinearLayout contentLayout;
    
    private String title;
    private TextView titleText;
    private OnBackButtonClickListener backListener;
    
    protected Button backButton;//关闭按钮

    protected RelativeLayout closeLayout;// 叉
    
    /**
     * Created GONE in initView; the notice close view hides it again.
     */
    protected LinearLayout noticeLayout;
    private TextView noticeText;
	private ImageView noticeCloseView;
    
    public LinearLayout getContentLayout(){
    	return contentLayout;
    }
    
    /**
     * Builds no children: mainLayout, contentLayout, titleText and the rest stay null until
     * initView is called, so getContentLayout returns null and setTitle fails before then.
     */
    public CloseAllTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
    public CloseAllTitleBar(Context context) {
		super(context);
		initView(context);
	}
    
    /**
     * title is stored before initView because initView reads it to fill titleText; a null or empty
     * title leaves the text blank.
     */
    public CloseAllTitleBar(Context context, String title) {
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
        mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
    			LayoutParams.MATCH_PARENT));
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.setBackgroundColor(0xfffafafa);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // mainLayout is added before noticeLayout, so the notice strip, added later to the same
        // parent, is drawn on top of it.
        this.addView(mainLayout);
        
		// 设置标题栏配置：水平居中，背景颜色；高度 = 38dp
		titleBarLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams tittleLayoutLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 38));
		titleBarLayout.setLayoutParams(tittleLayoutLP);
		titleBarLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleBarLayout.setBackgroundColor(0xffee751a);
		mainLayout.addView(titleBarLayout);//添加标题栏布局

		// 关闭按钮包围布局
		closeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams closeRlLayoutLP = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 58),
				DisplayUtil.getDip(context, 38));
		// The 58x38dp area is the large tap target at the right edge; both it and the button
		// inside it are wired to onClick.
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
		backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		int spacing = DisplayUtil.getDip(getContext(), 9);
		// spacing is the result of getDip(9), and the +3 is added to that result directly, so the
		// right margin is three units larger than the others.
		backButtonLayoutParams.setMargins(spacing, spacing, spacing + 3, spacing);//9 9 12 9
		backButton.setLayoutParams(backButtonLayoutParams);
		backButton.setOnClickListener(this);
		closeLayout.addView(backButton);

		// 回退按钮布局
		TextView backView=new TextView(getContext());
		RelativeLayout.LayoutParams backParams=new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 75),
				DisplayUtil.getDip(getContext(), 30)
				);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backView.setPadding(DisplayUtil.getDip(getContext(), 15), 0, DisplayUtil.getDip(getContext(), 10), 0);
		backView.setGravity(Gravity.CENTER_VERTICAL);
		backView.setText("<返回");
		backView.setTextColor(Color.WHITE);
		backView.setTextSize(18);
		backView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		backView.setLayoutParams(backParams);
		// The back label calls goBack, which finishes only this Activity, unlike the close area.
		backView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		titleBarLayout.addView(backView);

		titleText = new TextView(context);
		RelativeLayout.LayoutParams titleTextLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleTextLayout.addRule(RelativeLayout.CENTER_IN_PARENT);// 居中
		titleText.setLayoutParams(titleTextLayout);
		titleText.setSingleLine(true);// 单行
		titleText.setGravity(Gravity.CENTER);
		// A MARQUEE TextView scrolls only while selected, so setSelected(true) lets a long title
		// scroll without taking focus.
		titleText.setSelected(true);
		titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		if (!StringUtil2.isEmpty(title)) {
			titleText.setText(title);
		}
		// Seven and five spacing units, about 63dp left and 45dp right at getDip(9), keep the
		// centred title clear of the 75dp back label and the 58dp close area.
		titleText.setPadding(spacing * 7, 0, spacing * 5, 0);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleText.getPaint().setFakeBoldText(true);
		titleBarLayout.addView(titleText);
		
		// Runs before contentLayout is added, so the help strip lands between the title bar and
		// the content. The static flag is read only here, at construction; later changes to it
		// neither add nor remove the strip.
		if (ChitGeneralWebActivity.isChit) {
			addIllustrateEntry();
		}
        
        contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams backgroundLinearLayoutLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		contentLayout.setLayoutParams(backgroundLinearLayoutLP);

		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(0);
		contentLayout.setBackgroundColor(0xfffafafa);
		mainLayout.addView(contentLayout);// 添加到内容布局当中
		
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
		
		// Added to this RelativeLayout, not to mainLayout, so ALIGN_PARENT_BOTTOM pins it over the
		// bottom of the content.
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
		LinearLayout.LayoutParams  noticeParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		noticeText.setLayoutParams(noticeParams);
		noticeText.setTextColor(Color.WHITE);
		noticeText.setSelected(true);
		noticeText.setSingleLine(true);
		noticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		noticeText.setGravity(Gravity.CENTER_VERTICAL);
		noticeLayout.addView(noticeText);
		
		noticeCloseView = new ImageView(context);
		noticeCloseView
				.setBackgroundDrawable(ResourceLoader
						.getBitmapDrawable("icon_close.png"));

		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 20),
				DisplayUtil.getDip(getContext(), 20));
		closeParams.setMargins(spacing, 0, 0, 0);
		noticeCloseView.setLayoutParams(closeParams);
		noticeCloseView.setOnClickListener(this);
		noticeLayout.addView(noticeCloseView);
    }

    @Override
    public void onClick(View view) {
        // The close area and the button inside it share one path; the button consumes its own
        // taps, so both must be registered.
        if (view == closeLayout || view == backButton){//退到界面关闭位置
        	finishAll();
        }else if(view == noticeCloseView){//公告关闭按钮
        	// Besides hiding the strip, this also finishes PersonCenterActivity whenever its
        	// static instance is set.
        	noticeLayout.setVisibility(View.GONE);
			if (PersonCenterActivity.instance!=null) {
				SdkLogger.logVerbose("结束个人中心界面");
				PersonCenterActivity.instance.finish();
			}
        }
    }

    /**
     * Order: listener first, then the hosting Activity, then each other screen whose static
     * reference is non-null. Null references are skipped, so the call works from any of these
     * screens. The last step clears PersonGeneralWebActivity.isChit, and the log then always
     * prints false.
     */
    public void finishAll(){
        if (backListener != null) {
            backListener.onBackClick();
        }
        ((Activity) context).finish();
		
		if (WebPageDialog.currentContext!=null) {
			SdkLogger.logVerbose("结束代金券主界面关闭按钮");
			((Activity) WebPageDialog.currentContext).finish();
		}
		
		if (ChitGeneralWebActivity.instance!=null) {
			SdkLogger.logVerbose("结束代金券子界面关闭按钮");
			ChitGeneralWebActivity.instance.finish();
		}
		
		if (PersonCenterActivity.instance!=null) {
			SdkLogger.logVerbose("结束个人中心界面关闭按钮");
			PersonCenterActivity.instance.finish();
		}
		
		if (PersonGeneralWebActivity.isChit) {
			PersonGeneralWebActivity.isChit=false;
		}
		SdkLogger.logVerbose("PersonGeneralWebActivity.chit="+PersonGeneralWebActivity.isChit);
    }
    
    /**
     * Same listener call as finishAll, but it closes only the hosting Activity and leaves other
     * screens and static flags untouched.
     */
    public void goBack(){
        if (backListener != null) {
            backListener.onBackClick();
        }
        ((Activity) context).finish();
    	SdkLogger.logVerbose("返回上一级");
    }

	/**
	 * 设置Title文字
	 * 
	 * @param strTitle
	 */
	public void setTitle(String strTitle) {
		// Replaces whatever initView set; the value is passed straight to the TextView.
		titleText.setText(strTitle);
	}

	@SuppressWarnings("deprecation")
	protected void addIllustrateEntry(){
		// The help strip is full width and 30dp tall with a light background; a tap anywhere on it
		// opens ChitIllustrateActivity through the stored context.
		LinearLayout chitIllustrateLayout=new LinearLayout(context);
		RelativeLayout.LayoutParams chitLayoutParam=new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 30)
				);
		chitIllustrateLayout.setBackgroundColor(Color.parseColor("#FFF8E3"));
		
		chitLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		
		chitIllustrateLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ChitIllustrateActivity.class);
				context.startActivity(intent);
			}
		});
		
		// The RelativeLayout params are converted by LinearLayout when added, keeping the full
		// width and the 30dp height.
		mainLayout.addView(chitIllustrateLayout,chitLayoutParam);
		
		TextView tvIllustrate= new TextView(context);
		LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 28));
		tvIllustrate.setPadding(DisplayUtil.getDip(getContext(), 15), 0, 0, 0);
		tvIllustrate.setLayoutParams(checkBoxParams);
		tvIllustrate.setText("代金券使用说明");
		tvIllustrate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		
		tvIllustrate.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		tvIllustrate.setTextColor(Color.parseColor("#83807F"));
		
		Drawable drawable=ResourceLoader.getBitmapDrawable("zendanix_illustrate.png");
		// setCompoundDrawables draws with the bounds as given, so they are set first; the icon
		// appears 18x18dp left of the text, with a 4dp gap.
		drawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
		tvIllustrate.setCompoundDrawables(drawable, null, null, null);
		tvIllustrate.setCompoundDrawablePadding(DisplayUtil.getDip(getContext(), 4));
		
		chitIllustrateLayout.addView(tvIllustrate);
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
    
}
