/*
 * Asks the user for a payment password, sends it to a server for checking, and reports success
 * through VerifyCallback. onCreate sets up the window and then builds the layout. Tapping submit
 * runs onClick, which rejects an empty entry and otherwise calls verifyPassword. That method posts
 * the current user's account, session id and the typed password through an HttpRequest with a
 * progress handler. VerifyResponseParser reads the integer "result" field from the reply, and the
 * request callback treats 0 as success only when setVerifyCallback has registered a listener;
 * otherwise it shows the wrong-password toast.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.login.ProgressHandler;
import com.veldezo.zendanix.sdk.game.payment.view.PasswordEditText;
import com.veldezo.zendanix.sdk.net.HttpRequest;
import com.veldezo.zendanix.sdk.net.RequestCallback;
import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.ui.widget.PrimaryButton;
import com.veldezo.zendanix.sdk.ui.widget.SecondaryButton;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import mobi.zendanix.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码验证 对话框
 */
public class PayPasswordDialog extends BaseDialog implements OnClickListener {

    /**
     * Implemented by the caller; onVerified runs once per accepted password, before the success
     * toast and the dismiss.
     */
    public interface VerifyCallback {
        void onVerified();
    }

    private EditText passwordInput;

    private Button confirmButton;
    private Button cancelButton;

    /**
     * Null until setVerifyCallback is called; while it is null, even a result of 0 is reported as
     * a wrong password.
     */
    private VerifyCallback verifyCallback;

    /**
     * Turns the raw server reply into the Integer handed to the request callback's onSuccess.
     */
    private class VerifyResponseParser implements ResponseParser {

        @Override
        public Object parse(String content) {
            return parseResponse(content);
        }

        /**
         * Reads the "result" field, for example {"result":0} gives 0. It returns null when the
         * text is not JSON or has no integer "result".
         */
        public Integer parseResponse(String content) {
            try {
                JSONObject object = new JSONObject(content);
                return object.getInt("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    public PayPasswordDialog(Context context) {
        // Uses the translucent, title-less fullscreen platform theme, so the dialog draws over a
        // see-through background.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupWindow calls requestFeature, which must happen before buildLayout calls
        // setContentView.
        setupWindow();
        buildLayout();
    }

    /**
     * A white wrap-content root holds a fixed 370x220 dp vertical column. Inside it are the title,
     * an orange rule, a hint, the password field, a flexible spacer and the button row.
     */
    private void buildLayout() {
        int margin = DisplayUtil.getDip(getContext(), 5);

        LinearLayout backgroudLayout = new LinearLayout(getContext());
        backgroudLayout.setBackgroundColor(Color.WHITE);
        LayoutParams backgroudParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
        backgroudLayout.setLayoutParams(backgroudParams);
        setContentView(backgroudLayout);

        LinearLayout linearLayout = new LinearLayout(getContext());
        LayoutParams lParams = new LayoutParams(DisplayUtil.getDip(getContext(), 370),
                DisplayUtil.getDip(getContext(), 220));

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(lParams);
        backgroudLayout.addView(linearLayout);

        RelativeLayout titleLayout = new RelativeLayout(getContext());
        LayoutParams tParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(tParams);
        // The margins are set after the params are attached; this still applies because the same
        // params object is read when the view is laid out.
        tParams.setMargins(margin * 3, margin * 3, margin * 3, 0);
        linearLayout.addView(titleLayout);

        TextView titleView = new TextView(getContext());
        titleView.setTextSize(16);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(0xFFF78000);
        titleView.setText("请输入支付密码");
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleLayout.addView(titleView);

        View lineView = new View(getContext());
        lineView.setBackgroundColor(0xFFF78000);
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(getContext(), 2));
        lineParams.setMargins(0, margin * 2, 0, 0);
        lineView.setLayoutParams(lineParams);
        linearLayout.addView(lineView);

        TextView infoView = new TextView(getContext());
        infoView.setTextColor(Color.BLACK);
        infoView.setText("为保障您的账户安全，请输入支付密码进行验证：");
        infoView.setTextSize(14);
        LayoutParams infoParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        infoParams.setMargins(margin * 3, margin * 2, margin * 3, 0);
        infoView.setLayoutParams(infoParams);
        linearLayout.addView(infoView);

        // A PasswordEditText whose text-password input type masks the typed characters.
        passwordInput = new PasswordEditText(getContext());
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        editParams.setMargins(margin * 3, margin * 2, margin * 3, 0);
        passwordInput.setLayoutParams(editParams);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        linearLayout.addView(passwordInput);

        // 中间空着
        View view = new View(getContext());
        // Zero height with weight 1 makes this spacer take up all leftover height in the fixed 220
        // dp column, pushing the buttons to the bottom.
        LayoutParams blankParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        view.setLayoutParams(blankParams);
        view.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.addView(view);

        RelativeLayout bottomLayout = new RelativeLayout(getContext());
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        bottomParams.setMargins(margin * 3, margin * 2, margin * 3, margin * 3);
        bottomLayout.setLayoutParams(bottomParams);
        linearLayout.addView(bottomLayout);

        confirmButton = new PrimaryButton(getContext());
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        confirmButton.setLayoutParams(submitParams);
        confirmButton.setText("提交");
        // The id 1 lets the cancel button's LEFT_OF rule refer to submit. Submit hugs the right
        // edge with cancel just to its left and a 5 dp gap between them.
        confirmButton.setId(1);
        confirmButton.setPadding(margin * 5, margin, margin * 5, margin);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setTextSize(18);
        bottomLayout.addView(confirmButton);
        // The dialog itself is the listener for both buttons, and onClick tells them apart by
        // reference.
        confirmButton.setOnClickListener(this);

        cancelButton = new SecondaryButton(getContext());
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cancelParams.addRule(RelativeLayout.LEFT_OF, 1);
        cancelParams.setMargins(0, 0, margin, 0);
        cancelButton.setLayoutParams(cancelParams);
        cancelButton.setText("取消");
        cancelButton.setPadding(margin * 5, margin, margin * 5, margin);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setTextSize(18);
        bottomLayout.addView(cancelButton);
        cancelButton.setOnClickListener(this);
    }

    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置窗口的背景, 默认系统会给dialog Window加一个黑色背景
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        // 去掉标题
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);

        // 设置对话框居中显示
        dialogWindow.setGravity(Gravity.CENTER);

        // 去除状态栏
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        // 点击对话框外不取消对话框
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view against the stored button fields by identity.
        if (v == confirmButton) {
            String coinPassword = passwordInput.getText().toString();
            // An empty entry shows a toast and sends no request.
            if (!StringUtil.isEmpty(coinPassword)) {
                verifyPassword(coinPassword);
            } else {
                Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
            }
        } else if (v == cancelButton) {
            dismiss();
        }
    }

    /**
     * Builds the request with a progress handler, the JSON parser and a callback, then sends the
     * user's credentials and the typed password.
     */
    private void verifyPassword(String coinPassword) {
        HttpRequest<Integer> request = new HttpRequest<Integer>(getContext(), new ProgressHandler(
                getContext()), new VerifyResponseParser(), new RequestCallback<Integer>() {

            @Override
            public void onSuccess(Integer entity) {
                // Success needs both a result of 0 and a registered callback. The callback runs
                // first, then the toast, then dismiss.
                if (entity.intValue() == 0 && PayPasswordDialog.this.verifyCallback != null) {
                    PayPasswordDialog.this.verifyCallback.onVerified();

                    Toast.makeText(getContext(), "验证成功", Toast.LENGTH_SHORT).show();

                    dismiss();

                } else {
                    // Any non-zero result, or a 0 with no callback set, lands here and leaves the
                    // dialog open for another try.
                    Toast.makeText(getContext(), "密码错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Transport or server errors show their message as a toast and leave the dialog
                // open.
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
        // Keys are lower-case snake_case. If a put fails, the exception is printed and the body is
        // sent with whatever fields were already added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_account", GameSdkCore.requireInstance().getUserInfo().getLoginAccount());
            jsonObject.put("session_id", GameSdkCore.requireInstance().getUserInfo().getSessionId());
            jsonObject.put("coin_password", coinPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sends the JSON text to the payment password-verification endpoint; the reply is handled
        // asynchronously by the callback above.
        request.execute("https://www.payment-api.example/api/sdk_payment/verifyPsw", jsonObject.toString());
    }

    /**
     * Call this before the user submits; otherwise a correct password cannot be reported as
     * verified.
     */
    public void setVerifyCallback(VerifyCallback onVerifyCallback) {
        this.verifyCallback = onVerifyCallback;
    }
}
