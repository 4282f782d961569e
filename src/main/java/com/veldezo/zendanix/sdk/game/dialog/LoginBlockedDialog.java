/*
 * Shows a code-built dialog telling the player that login is not possible, with an exit button, a
 * button that opens a companion app or a fallback screen, and a customer-service link. onCreate
 * configures the window first and then builds the view tree, storing the two buttons and the
 * service dialog in fields. The exit handler ends the host activity and shuts down SDK services in
 * sequence. The second button goes through the static launchMainAppOrProhibition. It checks
 * whether the companion package is installed and, if so, sends the current user's account, session
 * and id to it as an encrypted JSON extra; otherwise it starts ProhibitionLoginLoadActivity.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.app.log.AppStatReporter;
import com.veldezo.zendanix.sdk.crypto.CryptoUtil;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.user.view.ProhibitionLoginLoadActivity;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.DownloadService;
import com.veldezo.zendanix.sdk.util.PackageUtil;
import com.veldezo.zendanix.sdk.util.PreferenceHelper;

import org.json.JSONObject;

/**
 * 无法登录对话框
 */
public class LoginBlockedDialog extends BaseDialog implements OnClickListener {
    /**
     * Assigned in buildLayout, so it is null until onCreate has run.
     */
    private Button exitButton;

    private Button downloadButton;

    private int mode = 0;


    /**
     * Kept separately from the dialog context so the exit handler can finish the host activity;
     * the buttons are also created with this Activity context.
     */
    private Activity activity;

    /**
     * Created once per layout build and reused on every tap of the service link rather than
     * rebuilt per click.
     */
    private ServiceDialog serviceDialog;

    public LoginBlockedDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupWindow must run before buildLayout because Window.requestFeature has to be called
        // before setContentView adds content, or Android throws.
        setupWindow();
        buildLayout();
    }

    /**
     * Nests a transparent root, a 330x280 dp translucent grey frame and a centred 320x270 dp white
     * panel, so the frame shows as a 5 dp border on each side ((330-320)/2 = 5).
     */
    private void buildLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);
        setContentView(linearLayout);

        LinearLayout backgroundLayout = new LinearLayout(getContext());
        LayoutParams blParams = new LayoutParams(DisplayUtil.getDip(getContext(), 330),
                DisplayUtil.getDip(getContext(), 280));
        backgroundLayout.setLayoutParams(blParams);
        backgroundLayout.setBackgroundColor(0x44EFEFEF);
        backgroundLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(backgroundLayout);


        LinearLayout mainLayout = new LinearLayout(getContext());
        LayoutParams mainParams = new LayoutParams(DisplayUtil.getDip(getContext(), 320),
                DisplayUtil.getDip(getContext(), 270));
        mainLayout.setBackgroundColor(0xFFFFFFFF);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        int lMargin = DisplayUtil.getDip(getContext(), 15);
        // Padding of 30 dp left and right and 15 dp top and bottom, derived from the 15 dp base
        // value.
        mainLayout.setPadding(lMargin * 2, lMargin, lMargin * 2, lMargin);
        mainLayout.setLayoutParams(mainParams);
        backgroundLayout.addView(mainLayout);

        int margin = DisplayUtil.getDip(getContext(), 5);

        RelativeLayout titleLayout = new RelativeLayout(getContext());
        LayoutParams tlParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(tlParams);
        mainLayout.addView(titleLayout);

        TextView titleView = new TextView(getContext());
        titleView.setText("无法登录");
        titleView.setTextColor(Color.BLACK);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(22);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleLayout.addView(titleView);

        // The fixed 130 dp height keeps the button row at the same vertical position whatever the
        // message's length.
        RelativeLayout contentLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 130));
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.setLayoutParams(contentParams);
        mainLayout.addView(contentLayout);

        TextView tvContent = new TextView(getContext());
        RelativeLayout.LayoutParams tvContentParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvContent.setText("抱歉，游戏已停止运营！可以去万精游APP（4MB）下载其他游戏");
        tvContent.setTextSize(18);
        tvContent.setTextColor(Color.BLACK);
        contentLayout.addView(tvContent, tvContentParams);

        LinearLayout buttonLayout = new LinearLayout(getContext());
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
        buttonLayout.setLayoutParams(buttonParams);
        mainLayout.addView(buttonLayout);

        exitButton = new Button(activity);
        exitButton.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("zendanix_konzhongkuan"
                + ".png"));
        // Both buttons use MATCH_PARENT width with weight 1, so they split the row equally; the 5
        // dp inner margin on each leaves a 10 dp gap between them.
        LinearLayout.LayoutParams exitParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(getContext(), 44),
                1);
        exitParams.setMargins(0, 0, DisplayUtil.getDip(activity, 5), 0);
        exitButton.setLayoutParams(exitParams);
        exitButton.setText("退出游戏");
        exitButton.setTextColor(Color.parseColor("#F79646"));
        exitButton.setTextSize(16);
        exitButton.setGravity(Gravity.CENTER);
        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses the dialog and finishes the host activity before the cleanup below, so
                // those steps run while the activity is already finishing.
                dismiss();
                activity.finish();
                try {
                    Intent intent = new Intent(getContext(), DownloadService.class);
                    getContext().stopService(intent);
                    dismiss();

                    // Tears down the statistics reporter singleton.
                    AppStatReporter.requireInstance().destroy();

                    // The exit callback is optional; it runs only if the game has registered one
                    // with the SDK manager.
                    if (ZendaNixSDKManager.myExitCallback != null) {
                        SdkLogger.logVerbose("myExitCallback退出");
                        ZendaNixSDKManager.myExitCallback.onExit();
                    }
                    // Writes the string "false" under the logout_autologin preference key.
                    PreferenceHelper.getInstance(getContext()).putString("logout_autologin", "false");
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        buttonLayout.addView(exitButton);

        downloadButton = new Button(activity);
        downloadButton.setBackgroundDrawable(ResourceLoader
                .getBitmapDrawable("zendanix_orange_press" + ".png"));
        LinearLayout.LayoutParams downloadParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(getContext(), 44),
                1);
        downloadParams.setMargins(DisplayUtil.getDip(activity, 5), 0, 0, 0);
        downloadButton.setLayoutParams(downloadParams);
        downloadButton.setText("下载其他游戏");
        downloadButton.setTextSize(16);
        downloadButton.setGravity(Gravity.CENTER);
        downloadButton.setTextColor(Color.WHITE);
        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Delegates to the static launcher with the host activity as the context used to
                // start the next screen.
                launchMainAppOrProhibition(activity);
            }
        });
        buttonLayout.addView(downloadButton);

        TextView serviceLink = new TextView(getContext());
        LayoutParams serviceLinkParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        serviceLink.setGravity(Gravity.CENTER_VERTICAL);
        serviceLinkParams.setMargins(0, margin * 2, 0, margin);
        serviceLink.setLayoutParams(serviceLinkParams);
        serviceLink.setText("联系客服");
        serviceLink.setTextColor(Color.parseColor("#F79646"));
        serviceLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mainLayout.addView(serviceLink);
        // The ServiceDialog is built with the dialog's context and only shown when the link is
        // tapped.
        serviceDialog = new ServiceDialog(getContext());

        serviceLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                serviceDialog.show();
            }
        });

    }

    /**
     * Makes the dialog window wrap its content, sit centred on a transparent background with no
     * title, and ignore touches outside it.
     */
    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // 设置窗口的背景, 默认系统会给dialog Window加一个黑色背景
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        // 去掉标题
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);

        // 设置对话框居中显示
        dialogWindow.setGravity(Gravity.CENTER);

        // 去除状态栏
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Plain assignment replaces every existing window flag with FLAG_FULLSCREEN alone rather
        // than adding to them.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        // 点击对话框外不取消对话框
        setCanceledOnTouchOutside(false);
    }

    /**
     * Required by the implemented interface; each button here has its own anonymous listener
     * instead.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Static, so other screens can reuse it with any Context. It chooses between the installed
     * companion app and the local fallback activity.
     */
    public static void launchMainAppOrProhibition(Context context) {
        if (isMainAppInstalled(context)) {
            // Targets the companion app through a custom action; the package is pinned further
            // down.
            Intent intent = new Intent("mobi.zendanix.wanjingyou.SkipForMainPropose");
            // 捆绑数据
            try {
                // Bundles the logged-in user's account, session id and user id into one JSON
                // object under fixed upper-case keys.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("LOGIN_ACCOUNT", GameSdkCore.requireInstance()
                        .getUserInfo().getLoginAccount());
                jsonObject.put("SESSION_KEY", GameSdkCore.requireInstance()
                        .getUserInfo().getSessionId());
                jsonObject.put("USER_ID", GameSdkCore.requireInstance().getUserInfo()
                        .getUserId());

                String content = jsonObject.toString();
                CryptoUtil myCryptoUtil = new CryptoUtil();
                // The JSON text is encrypted with a fixed key string, and the cipher text travels
                // as the USER_INFO extra.
                String showContent = myCryptoUtil.encrypt("YOUR_ENCRYPTION_KEY", content);
                intent.putExtra("USER_INFO", showContent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Restricting the intent to this package means only the companion app can resolve the
            // action.
            intent.setPackage("mobi.zendanix.wanjingyou");
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();

            // Used when the companion app is absent; this explicit intent carries no user data.
            intent.setClass(context, ProhibitionLoginLoadActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Availability test for the companion app, which decides the branch taken in
     * launchMainAppOrProhibition.
     */
    public static boolean isMainAppInstalled(Context context) {
        return PackageUtil.isAppInstalled(context, "mobi.zendanix.wanjingyou");
    }
}
