/*
 * Despite its name, the visible dialog is a forced-update prompt: a fixed-size panel with a title,
 * an HTML message and two buttons. "立即更新" opens the game update screen for the current game id and
 * then dismisses; "下次再说" only dismisses. The class also holds a payment-password check:
 * verifyPassword sends the login account, session id and password as JSON through HttpRequest,
 * VerifyResultParser reads the integer "result" field, and a result of 0 calls the callback set by
 * setVerifyCallback. That callback must be set before the response arrives, because the success
 * path runs only when it is non-null.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.ui.widget.PrimaryButton;
import com.veldezo.zendanix.sdk.ui.widget.SecondaryButton;
import com.veldezo.zendanix.sdk.net.HttpRequest;
import com.veldezo.zendanix.sdk.net.RequestCallback;
import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.login.ProgressHandler;
import com.veldezo.zendanix.sdk.util.ActivityLauncher;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新提示对话框，另含支付密码验证请求
 */
public class PasswordDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Null until setVerifyCallback is called; while it is null, even a result of 0 shows the
     * wrong-password toast.
     */
    private VerifyCallback verifyCallback;

    /**
     * Both buttons are matched by reference in onClick.
     */
    private Button updateButton;
    private Button laterButton;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public PasswordDialog(Context context) {
        // The translucent, no-title, fullscreen theme lets the transparent window background show
        // what is behind the dialog.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupWindow requests FEATURE_NO_TITLE, which must happen before buildLayout calls
        // setContentView.
        setupWindow();

        buildLayout();
    }

    /**
     * 构造结构内容
     */
    private void buildLayout() {
        // 间距：小
        final int margin = DisplayUtil.getDip(getContext(), 5);

        // 整个对话框的背景图层
        LinearLayout backgroudLayout = new LinearLayout(getContext());
        backgroudLayout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
        backgroudLayout.setLayoutParams(backgroudParams);
        setContentView(backgroudLayout);

        LinearLayout linearLayout = new LinearLayout(getContext());
        // The panel is fixed at 370x220dp, so the message and buttons must fit inside it; the
        // spacer below absorbs any leftover height.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 370), DisplayUtil.getDip(getContext(), 220));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(lParams);
        backgroudLayout.addView(linearLayout);

        // 标题：游戏强更
        RelativeLayout titleLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(tParams);
        // The margins are set on the same params object already given to the view, so they still
        // apply when it is laid out.
        tParams.setMargins(margin * 3, margin * 3, margin * 3, 0);
        linearLayout.addView(titleLayout);


        TextView titleView = new TextView(getContext());
        titleView.setTextSize(16);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(0xfff78000);
        titleView.setText("游戏强更");
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleLayout.addView(titleView);

        View lineView = new View(getContext());
        lineView.setBackgroundColor(0xfff78000);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 2));
        lineParams.setMargins(0, margin * 2, 0, 0);
        lineView.setLayoutParams(lineParams);
        linearLayout.addView(lineView);


        TextView infoView = new TextView(getContext());
        infoView.setTextColor(0xff000000);
        // Html.fromHtml turns each <br/> into a line break, which splits the text into the main
        // message and the tip paragraph.
        infoView.setText(Html.fromHtml(" 您当前游戏的版本太低，可能会导致无法开始游戏。为保证游戏正常运行，是否立即进行更新？<br/><br/>温馨提示：<br/>游戏更新时需要消耗流量，建议您在WiFi环境下进行更新。"));
        infoView.setTextSize(14);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoParams.setMargins(margin * 3, margin * 2, margin * 3, 0);
        infoView.setLayoutParams(infoParams);
        linearLayout.addView(infoView);
        //占位符
        View view = new View(getContext());
        // Zero height with weight 1 makes this spacer take the panel's remaining height, pushing
        // the button row to the bottom.
        LinearLayout.LayoutParams blankParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        view.setLayoutParams(blankParams);
        view.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.addView(view);

        // 底部，按钮部分
        RelativeLayout bottomLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.setMargins(margin * 3, margin * 2, margin * 3, margin * 3);
        bottomLayout.setLayoutParams(bottomParams);
        linearLayout.addView(bottomLayout);

        // 立即更新
        updateButton = new PrimaryButton(getContext());
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        updateButton.setLayoutParams(submitParams);
        updateButton.setText("立即更新");
        // Id 1 lets laterButton's LEFT_OF rule place it to the left of this button; the two must
        // stay the same.
        updateButton.setId(1);
        updateButton.setPadding(margin * 5, margin, margin * 5, margin);
        updateButton.setTextColor(Color.WHITE);
        updateButton.setTextSize(18);
        bottomLayout.addView(updateButton);
        updateButton.setOnClickListener(this);

        // 下次再说
        laterButton = new SecondaryButton(getContext());
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.addRule(RelativeLayout.LEFT_OF, 1);
        cancelParams.setMargins(0, 0, margin, 0);
        laterButton.setLayoutParams(cancelParams);
        laterButton.setText("下次再说");
        laterButton.setPadding(margin * 5, margin, margin * 5, margin);
        laterButton.setTextColor(Color.WHITE);
        laterButton.setTextSize(18);
        bottomLayout.addView(laterButton);
        laterButton.setOnClickListener(this);
    }

    /**
     * 设置窗体属性
     */
    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);

        // 设置窗口size
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;

        dialogWindow.setAttributes(lp);
        // An outside tap does not close this dialog, so the player has to choose one of the two
        // buttons.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        if (view == updateButton) {
            //  立即更新
            ActivityLauncher.openGameUpdate(getContext(), GameSdkCore.requireInstance().getGameId());
            dismiss();
        } else if (view == laterButton) {
            // 下次再说
            dismiss();
        }
    }

    private void verifyPassword(String coinPassword) {
        // The request is given a progress handler, the result parser and a callback that receives
        // the parsed Integer.
        HttpRequest<Integer> request = new HttpRequest<Integer>(getContext(), new ProgressHandler(getContext()), new VerifyResultParser(), new RequestCallback<Integer>() {

            @Override
            public void onSuccess(Integer data) {
                int result = data.intValue();
                // Success needs both a result of 0 and a registered callback; for example,
                // {"result":0} verifies, while {"result":1} shows "密码错误" and keeps the dialog
                // open.
                if (result == 0 && verifyCallback != null) {
                    verifyCallback.onVerified();
                    Toast.makeText(getContext(), "验证成功", Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    Toast.makeText(getContext(), "密码错误", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the message passed to onFailure is shown as is, and the dialog stays
                // open.
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

        // The body carries the current user's account and session id from GameSdkCore together
        // with the password entered.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_account", GameSdkCore.requireInstance().getUserInfo().getLoginAccount());
            jsonObject.put("session_id", GameSdkCore.requireInstance().getUserInfo().getSessionId());
            jsonObject.put("coin_password", coinPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint and the serialized JSON body are passed as a two-element array to execute.
        request.execute(new String[]{"https://www.sdk-host.example/api/sdk_payment/verifyPsw", jsonObject.toString()});
    }


    public void setVerifyCallback(VerifyCallback onVerifyCallback) {
        this.verifyCallback = onVerifyCallback;
    }

    /**
     * Implemented by the caller to learn that the password check succeeded.
     */
    public interface VerifyCallback {

        void onVerified();

    }

    private class VerifyResultParser implements ResponseParser {

        @Override
        public Object parse(String resultJson) {
            return parseResult(resultJson);
        }

        public Integer parseResult(String resultJson) {
            // Stays null when the response is not valid JSON or has no usable "result"; getInt
            // also accepts numeric strings, so "0" gives 0.
            Integer result = null;

            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                result = jsonObject.getInt("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result;
        }
    }
}
