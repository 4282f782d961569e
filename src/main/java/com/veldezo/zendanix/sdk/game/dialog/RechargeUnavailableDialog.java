/*
 * Builds a centered modal dialog telling the player that recharging is unavailable. It has a
 * confirm button that closes it and a contact-support link that opens a ServiceDialog. onCreate
 * configures the window before building the views. Because outside touches are ignored, the
 * confirm button is the control that dismisses it. The ServiceDialog is created once, when the
 * views are built, and shown again on each tap of the link.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 无法充值弹出框
 */
public class RechargeUnavailableDialog extends BaseDialog implements
        View.OnClickListener {
    private Button confirmButton;
    private ServiceDialog serviceDialog;
    private int mode = 0;

    public RechargeUnavailableDialog(Context context) {
        // Uses the default dialog theme, unlike HomeMenuDialog. configureWindow then removes the
        // title and makes the window background transparent.
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // configureWindow must run first, because requestFeature inside it has to come before
        // setContentView in initViews.
        configureWindow();
        initViews();
    }

    private void initViews() {
        //最底层布局
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);
        setContentView(linearLayout);

        LinearLayout backgroundLayout = new LinearLayout(getContext());
        // A 330x280dp frame holds a 320x270dp panel centered inside it. This leaves a 5dp border
        // of the translucent frame colour on every side.
        backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(
                DisplayUtil.getDip(getContext(), 330),
                DisplayUtil.getDip(getContext(), 280)));
        backgroundLayout.setBackgroundColor(0x44EFEFEF);
        backgroundLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(backgroundLayout);

        //内容布局，包括按钮
        LinearLayout mainLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                DisplayUtil.getDip(getContext(), 320),
                DisplayUtil.getDip(getContext(), 270));
        mainLayout.setBackgroundColor(Color.WHITE);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        int lMargin = DisplayUtil.getDip(getContext(), 15);
        // With lMargin at 15dp, the padding is 30dp left and right and 15dp top and bottom. That
        // leaves 260x240dp inside the panel for the title, message, button and link.
        mainLayout.setPadding(lMargin * 2, lMargin, lMargin * 2, lMargin);
        mainLayout.setLayoutParams(mainParams);
        backgroundLayout.addView(mainLayout);

        int margin = DisplayUtil.getDip(getContext(), 5);

        RelativeLayout titleLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(tlParams);
        mainLayout.addView(titleLayout);

        TextView titleView = new TextView(getContext());
        titleView.setText("无法充值");
        titleView.setTextColor(Color.BLACK);
        titleView.getPaint().setFakeBoldText(true);
        // setTextSize(float) uses sp units, whereas the support link below sets its size in dip.
        titleView.setTextSize(22);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleLayout.addView(titleView);

        RelativeLayout contentLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(getContext(), 130));
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.setLayoutParams(contentParams);
        mainLayout.addView(contentLayout);

        TextView tvContent = new TextView(getContext());
        RelativeLayout.LayoutParams tvContentParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvContent.setText("抱歉，游戏暂时不开放充值");
        tvContent.setTextSize(21);
        tvContent.setTextColor(Color.BLACK);
        // The message is centered within a fixed 130dp-tall block, which takes up most of the
        // panel's 240dp inner height.
        contentLayout.addView(tvContent, tvContentParams);

        confirmButton = new Button(getContext());
        confirmButton.setBackgroundDrawable(ResourceLoader
                .getBitmapDrawable("zendanix_orange_press.png"));
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(getContext(), 45));
        confirmButton.setLayoutParams(confirmParams);
        confirmButton.setText("确定");
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(18);
        confirmButton.setTextColor(Color.WHITE);
        // Confirm only dismisses this dialog; nothing else happens on tap.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mainLayout.addView(confirmButton);

        TextView serviceLink = new TextView(getContext());
        LinearLayout.LayoutParams serviceLinkParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        serviceLink.setGravity(Gravity.CENTER_VERTICAL);
        // With margin at 5dp, the link sits 10dp below the confirm button and keeps 5dp below
        // itself.
        serviceLinkParams.setMargins(0, margin * 2, 0, margin);
        serviceLink.setLayoutParams(serviceLinkParams);
        serviceLink.setText("联系客服");
        serviceLink.setTextColor(Color.parseColor("#F79646"));
        serviceLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mainLayout.addView(serviceLink);
        // Created once per view build with the same Context. Each tap on the link shows this same
        // instance again.
        serviceDialog = new ServiceDialog(getContext());

        serviceLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serviceDialog.show();
            }
        });
    }


    private void configureWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow
                .setBackgroundDrawableResource(android.R.color.transparent);

        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        // CENTER gravity with lp.x and lp.y set to 0 keeps the dialog exactly centered on screen.
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Assigning flags replaces any existing window flags, leaving only FLAG_FULLSCREEN set.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        // Touches outside the panel are ignored, so the dialog stays up until dismissed, for
        // example with the confirm button.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
    }

}
