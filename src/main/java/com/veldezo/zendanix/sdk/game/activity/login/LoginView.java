/*
 * Builds a login form entirely in code: an account field with a clear button and a drop-down of
 * stored accounts, a password field, a save-password toggle, register and login buttons,
 * customer-service and find-password links, and an optional bar at the bottom of the screen. The
 * fields are prefilled from AccountStore when it returns a saved account, and the bottom bar's
 * texts and target URL come from shared preferences. Taps on the buttons, the find-password link
 * and the bar's link all go through one onClick method. That method checks the input and passes
 * the real work to listeners the host registers through the setters. The save-password toggle
 * keeps a local flag and GameSdkCore.dialogShown in step.
 */
package com.veldezo.zendanix.sdk.game.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.view.BaseLayout;
import com.veldezo.zendanix.sdk.view.widget.DropDownButton;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.dialog.LoginProgressView;
import com.veldezo.zendanix.sdk.game.dialog.ServiceDialog;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.BrowserUtil;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.PreferenceHelper;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import java.util.Map;

/**
 * The view is both the container and the click handler for most of its controls: it passes itself
 * to setOnClickListener, and onClick tells which control was tapped by comparing the view with the
 * stored fields.
 */
public class LoginView extends BaseLayout implements View.OnClickListener {

    /**
     * Static snapshot of the account and password text, taken once at the end of init after
     * prefilling; these fields do not change as the user types.
     */
    public static String username, lastPassword;
    public static boolean loginEnabled = true;

    private EditText accountInput;
    private EditText passwordInput;

    private Button registerButton;
    private Button loginButton;
    private TextView findPasswordText;
    private TextView tipText;

    private ImageView tipIcon;
    private ImageView serviceIcon;

    /**
     * Overlaid on the right end of the account field; each press opens or closes accountList.
     */
    private DropDownButton dropDownButton;
    public RelativeLayout serviceLayout;
    public RelativeLayout findPasswordLayout;
    /**
     * List of stored accounts, hidden until the drop-down button opens it. Its contents come from
     * AccountDropListener; this class does not fill it.
     */
    private ListView accountList;
    private LoginListener loginListener;
    private RegisterListener registerListener;
    private ForgetPasswordListener forgetPasswordListener;
    private AccountDropListener accountDropListener;
    /**
     * A plain TextView used as a check box: its left compound drawable shows the state held in
     * savePassword.
     */
    private TextView savePasswordCheck;
    ServiceDialog serviceDialog;
    private ImageView clearButton;
    private LoginProgressView savedLoginInfo;

    private TextView remarkLink;

    /**
     * Target of the bottom bar's link, read from preferences in init; when empty, tapping the link
     * does nothing.
     */
    private String remarkUrl;

    /**
     * View ids used as anchors in the RelativeLayout rules that stack the title, account row,
     * password row, save-password row and button row. They must stay distinct and non-zero,
     * because a rule anchor of 0 means no rule.
     */
    private final int titleId = 1;
    private final int accountLayoutId = 2;
    private final int passwordLayoutId = 3;
    private final int saveCheckId = 4;
    private final int buttonLayoutId = 5;
    private final int remarkId = 6;
    
    /**
     * Current icon of the save-password toggle; each tap replaces it with a freshly loaded
     * drawable.
     */
    private Drawable checkDrawable = null;
    public FrameLayout passwordLayout;
    public RelativeLayout buttonLayout;
    private boolean ready = true;
    /**
     * Whether saving the password is on. It starts true, and each tap on savePasswordCheck flips
     * it together with GameSdkCore.dialogShown.
     */
    private boolean savePassword = true;

    private final int requestCodeLogin = 1003;

    private final int requestCodeForget = 1004;
    private final int requestCodeRemark = 1009;

    /**
     * Only hands the activity to BaseLayout; the form itself is built in init.
     */
    public LoginView(Activity activity, String topAdsContent, String tipsContent) {
        super(activity);
    }

    /**
     * Builds the whole view tree. Listeners that touch views created later in this method
     * (accountList, passwordLayout, buttonLayout, findPasswordLayout, clearButton) run only on
     * user events, so those fields are set by the time they fire.
     */
    @Override
    protected void init(Context cxt) {
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout rootLayout = new RelativeLayout(cxt);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(rootLayout);

        RelativeLayout frameLayout = new RelativeLayout(cxt);
        // Translucent 330x280 dp frame centred on screen. The 320x270 dp card inside it is centred
        // too, leaving a 5 dp border on each side: (330 - 320) / 2 = 5.
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(cxt, 330f),
                DisplayUtil.getDip(cxt, 280f));
        frameLayout.setLayoutParams(frameParams);
        frameLayout.setBackgroundColor(0x44EFEFEF);
        frameLayout.setGravity(Gravity.CENTER);
        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(frameLayout);

        RelativeLayout mainLayout = new RelativeLayout(cxt);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDip(cxt, 320f), DisplayUtil.getDip(cxt, 270f)));
        mainLayout.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("login_bg.9.png"));
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.setBackgroundColor(Color.WHITE);
        frameLayout.addView(mainLayout);

        // Base vertical gap of 5 dp between rows; it is doubled to 10 dp above the button row.
        int defaultMargin = DisplayUtil.getDip(cxt, 5F);
        RelativeLayout titleLayout = new RelativeLayout(cxt);
        titleLayout.setId(titleId);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        titleLayout.setGravity(Gravity.CENTER);
        mainLayout.addView(titleLayout, titleLayoutParams);

        ImageView logoView = new ImageView(cxt);
        logoView.setImageDrawable(ResourceLoader.getBitmapDrawable("logo_login_201606.png"));
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(cxt, 244f), DisplayUtil.getDip(cxt, 44f));
        logoParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        logoView.setPadding(DisplayUtil.getDip(cxt,8f), DisplayUtil.getDip(cxt,8f),DisplayUtil.getDip(cxt,8f),DisplayUtil.getDip(cxt,8f));
        // Tapping the logo opens a fixed web page through BrowserUtil.
        logoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BrowserUtil.openUrl(getContext(), "http://m.gameportal.example");
			}
		});
        titleLayout.addView(logoView, logoParams);

        FrameLayout loginAccountLayout = new FrameLayout(cxt);
        loginAccountLayout.setId(accountLayoutId);
        loginAccountLayout.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("edit_text.9.png"));
        RelativeLayout.LayoutParams loginAccountLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(cxt, 280f),
                DisplayUtil.getDip(cxt, 44f));
        loginAccountLayoutParams.setMargins(0, defaultMargin, 0, defaultMargin);
        loginAccountLayoutParams.addRule(RelativeLayout.BELOW, titleId);
        loginAccountLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mainLayout.addView(loginAccountLayout, loginAccountLayoutParams);

        TextView loginAccountLabel = new TextView(cxt);
        loginAccountLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        loginAccountLabel.setPadding(DisplayUtil.getDip(cxt, 5f), 0, 0, 0);
        loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);

        // setCompoundDrawables draws a drawable at its own bounds, so they are set to an 18 dp
        // square first; without bounds the icon would have zero size.
        Drawable accountDrawable = ResourceLoader.getBitmapDrawable("zendanix_user_account.png");
        accountDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18f), DisplayUtil.getDip(getContext(), 18f));
        loginAccountLabel.setCompoundDrawables(accountDrawable, null, null, null);
        loginAccountLayout.addView(loginAccountLabel);
        // AccountStore may return null when nothing is stored; both fields then start empty.
        // Otherwise the "name" and "password" entries prefill the account and password fields.
        Map<String, String> users = AccountStore.getAccountInfo();
        String savedLoginAccount = "";
        if (users != null) {
            savedLoginAccount = users.get("name");
        }
        accountInput = new EditText(cxt);
        accountInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The 35 dp left padding keeps the text clear of the 18 dp icon and its 5 dp label
        // padding. The 50 dp right padding leaves room at the right end for the overlaid clear and
        // drop-down buttons.
        accountInput.setPadding(DisplayUtil.getDip(cxt, 35f), 0, DisplayUtil.getDip(cxt, 50f), 0);
        accountInput.setBackgroundColor(Color.TRANSPARENT);
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
        accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        accountInput.setHint("6-20位数字或字母的账号");
        accountInput.setHintTextColor(Color.argb(255, 207, 207, 207));
        accountInput.setText(savedLoginAccount);
        loginAccountLayout.addView(accountInput);

        // Tapping the field while the account list is open closes the list and makes the password
        // row, button row and link row visible again, because the list is laid out in their area
        // directly below the account row.
        accountInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountList.getVisibility() == View.VISIBLE) {
                    accountList.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    findPasswordLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Shows the clear button only while the field has text. The watcher is added after the
        // initial setText, so prefilling does not call it while clearButton is still null; instead
        // the initial visibility is set where clearButton is created.
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String account = s.toString();
                if (TextUtils.isEmpty(account)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        passwordLayout = new FrameLayout(cxt);
        passwordLayout.setId(passwordLayoutId);
        passwordLayout.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("edit_text.9.png"));
        RelativeLayout.LayoutParams loginPasswordLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(cxt, 280f),
                DisplayUtil.getDip(cxt, 44f));
        loginPasswordLayoutParams.setMargins(0, defaultMargin, 0, defaultMargin);
        loginPasswordLayoutParams.addRule(RelativeLayout.BELOW, accountLayoutId);
        loginPasswordLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mainLayout.addView(passwordLayout, loginPasswordLayoutParams);

        TextView loginPasswordLabel = new TextView(cxt);
        loginPasswordLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        loginPasswordLabel.setPadding(DisplayUtil.getDip(cxt, 5f), 0, 0, 0);
        loginPasswordLabel.setGravity(Gravity.CENTER_VERTICAL);
        Drawable passwordDrawable = ResourceLoader.getBitmapDrawable("zendanix_password.png");
        passwordDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18f), DisplayUtil.getDip(getContext(), 18f));
        loginPasswordLabel.setCompoundDrawables(passwordDrawable, null, null, null);
        passwordLayout.addView(loginPasswordLabel);

        passwordInput = new EditText(cxt);
        passwordInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        passwordInput.setPadding(DisplayUtil.getDip(cxt, 35f), 0, DisplayUtil.getDip(cxt, 50f), 0);
        passwordInput.setBackgroundColor(Color.TRANSPARENT);
        // The password variation together with TYPE_CLASS_TEXT masks the typed characters.
        // IME_ACTION_DONE ends input here, while the account field's IME_ACTION_NEXT moves focus
        // to this field.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordInput.setHint("6-20位的密码");
        passwordInput.setHintTextColor(Color.argb(255, 207, 207, 207));
        // Read from the same AccountStore map as the account, so a saved password appears only
        // together with its account entry.
        String savedPassword = "";
        if (users != null) {
            savedPassword = users.get("password");
        }

        passwordInput.setText(savedPassword);
        passwordLayout.addView(passwordInput);

        LinearLayout savePasswordCheckLayout = new LinearLayout(cxt);
        savePasswordCheckLayout.setId(saveCheckId);
        RelativeLayout.LayoutParams savePasswLayoutParam = new RelativeLayout.LayoutParams(DisplayUtil.getDip(cxt, 280f),
                DisplayUtil.getDip(cxt, 28f));
        // The rows chain by id: password below account, save-password below password, buttons
        // below save-password, links below buttons. Removing a row or changing its id breaks the
        // chain for every row under it.
        savePasswLayoutParam.addRule(RelativeLayout.BELOW, passwordLayoutId);
        savePasswLayoutParam.addRule(RelativeLayout.ALIGN_LEFT, passwordLayoutId);
        savePasswLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        mainLayout.addView(savePasswordCheckLayout, savePasswLayoutParam);

        savePasswordCheck = new TextView(cxt);
        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
                DisplayUtil.getDip(cxt, 120f), DisplayUtil.getDip(cxt, 28f));

        savePasswordCheck.setLayoutParams(checkBoxParams);
        savePasswordCheck.setText("保存密码");
        // The toggle starts on, and GameSdkCore.dialogShown is set to match, so the two agree
        // before the first tap.
        savePassword = true;
        GameSdkCore.requireInstance().dialogShown = true;
        savePasswordCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        savePasswordCheck.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        savePasswordCheck.setTextColor(Color.BLACK);

        checkDrawable = ResourceLoader.getBitmapDrawable("gou.png");
        // Each tap flips savePassword and GameSdkCore.dialogShown together and swaps the icon. For
        // example, a tap while on sets both to false and loads kuang.png; the next tap sets both
        // to true and loads gou.png.
        savePasswordCheck.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (savePassword == true) {
                    savePassword = false;
                    GameSdkCore.dialogShown = false;
                    checkDrawable = ResourceLoader.getBitmapDrawable("kuang.png");
                    updateCheckIcon(checkDrawable);

                } else {
                    savePassword = true;
                    GameSdkCore.dialogShown = true;
                    checkDrawable = ResourceLoader.getBitmapDrawable("gou.png");
                    updateCheckIcon(checkDrawable);

                }
            }
        });
        // Gives the toggle its starting icon, gou.png, matching savePassword = true.
        updateCheckIcon(checkDrawable);

        savePasswordCheckLayout.addView(savePasswordCheck);

        buttonLayout = new RelativeLayout(cxt);
        buttonLayout.setId(buttonLayoutId);
        RelativeLayout.LayoutParams buttonLayoutParam = new RelativeLayout.LayoutParams(DisplayUtil.getDip(cxt, 280f),
                DisplayUtil.getDip(cxt, 44f));
        // A 10 dp top margin (2 * defaultMargin) separates the buttons from the save-password row.
        buttonLayoutParam.setMargins(0, defaultMargin * 2, 0, defaultMargin);
        buttonLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        buttonLayoutParam.addRule(RelativeLayout.BELOW, saveCheckId);

        mainLayout.addView(buttonLayout, buttonLayoutParam);

        // Two 135 dp buttons pinned to opposite edges of the 280 dp row leave a 10 dp gap between
        // them: 280 - 2 * 135 = 10.
        RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(cxt, 135f), DisplayUtil.getDip(cxt, 45f));
        leftLayoutParams.setMargins(0, 0, defaultMargin * 2, 0);
        leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(cxt, 135f), LayoutParams.MATCH_PARENT);
        rightLayoutParams.setMargins(defaultMargin * 2, 0, 0, 0);
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        registerButton = new Button(cxt);
        registerButton.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("zendanix_konzhongkuan.png"));
        registerButton.setLayoutParams(leftLayoutParams);
        registerButton.setText("快速注册");
        registerButton.setTextSize(18f);
        registerButton.setTextColor(Color.parseColor("#F79646"));
        registerButton.setOnClickListener(this);
        buttonLayout.addView(registerButton);

        loginButton = new Button(cxt);
        loginButton.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("zendanix_orange_press.png"));
        loginButton.setLayoutParams(rightLayoutParams);
        loginButton.setText("立即登录");
        loginButton.setTextSize(18f);
        loginButton.setTextColor(Color.WHITE);
        loginButton.setOnClickListener(this);
        buttonLayout.addView(loginButton);

        // The drop-down button covers the last 35 dp of the 280 dp account field.
        dropDownButton = new DropDownButton(cxt);
        FrameLayout.LayoutParams pullDownLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.getDip(cxt, 35f), DisplayUtil.getDip(cxt, 44f));
        pullDownLayoutParams.gravity = Gravity.RIGHT;
        dropDownButton.setLayoutParams(pullDownLayoutParams);
        dropDownButton.setOnClickListener(this);
        loginAccountLayout.addView(dropDownButton);


        // With a 35 dp right margin, the clear button sits just left of the drop-down button. It
        // covers 210 to 245 dp of the field, while the drop-down covers 245 to 280 dp.
        clearButton = new ImageView(cxt);
        FrameLayout.LayoutParams clearButtonParams = new FrameLayout.LayoutParams(DisplayUtil.getDip(cxt, 35f), DisplayUtil.getDip(cxt, 44f));
        clearButtonParams.gravity = Gravity.RIGHT;
        clearButtonParams.setMargins(0, 0, DisplayUtil.getDip(cxt, 35f), 0);
        clearButton.setLayoutParams(clearButtonParams);
        clearButton.setPadding(DisplayUtil.getDip(cxt,8f), DisplayUtil.getDip(cxt,8f),DisplayUtil.getDip(cxt,8f),DisplayUtil.getDip(cxt,8f));
        clearButton.setImageDrawable(ResourceLoader.getBitmapDrawable("shoumeg_close_dele.png"));
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.GONE);
        // Sets the starting visibility from the prefilled text, using the same rule as the
        // watcher.
        if (!accountInput.getText().toString().equals("")) {
            clearButton.setVisibility(View.VISIBLE);
        }
        loginAccountLayout.addView(clearButton);

        // The 281 dp list sits directly below the account row, where the password row is, and
        // stays hidden until the drop-down opens it.
        accountList = new ListView(cxt);
        accountList.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("drop_down.9.png"));
        RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(cxt, 281f), DisplayUtil.getDip(cxt, 106f));
        listLayoutParams.setMargins(0, 0, 0, DisplayUtil.getDip(cxt, 10f));
        listLayoutParams.addRule(RelativeLayout.BELOW, accountLayoutId);
        listLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        accountList.setCacheColorHint(Color.TRANSPARENT);
        accountList.setVisibility(View.GONE);
        mainLayout.addView(accountList, listLayoutParams);

        // Row below the buttons: the customer-service link on the left, the find-password link on
        // the right.
        findPasswordLayout = new RelativeLayout(cxt);

        RelativeLayout.LayoutParams findPSWLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(cxt, 280f), LayoutParams.WRAP_CONTENT);
        findPSWLayoutParams.addRule(RelativeLayout.BELOW, buttonLayoutId);
        findPSWLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, buttonLayoutId);
        findPSWLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mainLayout.addView(findPasswordLayout, findPSWLayoutParams);

        serviceLayout = new RelativeLayout(cxt);
        RelativeLayout.LayoutParams serviceLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(cxt, 180f), LayoutParams.WRAP_CONTENT);
        serviceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        serviceLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        findPasswordLayout.addView(serviceLayout, serviceLayoutParams);

        serviceIcon = new ImageView(cxt);
        FrameLayout.LayoutParams serviceIconParams = new FrameLayout.LayoutParams(DisplayUtil.getDip(cxt, 10f), DisplayUtil.getDip(cxt, 10f));
        serviceIconParams.gravity = RelativeLayout.ALIGN_PARENT_LEFT;
        serviceIconParams.setMargins(0, 0, 0, 0);
        // The icon reuses the clear button's layout params. The serviceIconParams built just above
        // are not applied to it.
        serviceIcon.setLayoutParams(clearButtonParams);
        serviceIcon.setPadding(DisplayUtil.getDip(cxt,8f), DisplayUtil.getDip(cxt,8f),DisplayUtil.getDip(cxt,8f),DisplayUtil.getDip(cxt,8f));
        serviceIcon.setImageDrawable(ResourceLoader.getBitmapDrawable("telicon.png"));

        TextView serviceLink = new TextView(cxt);
        LinearLayout.LayoutParams serviceLinkParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        serviceLink.setGravity(Gravity.CENTER_VERTICAL);
        serviceLinkParams.setMargins(0, defaultMargin, 0, defaultMargin);
        serviceLink.setLayoutParams(serviceLinkParams);
        serviceLink.setText("联系客服");
        serviceLink.setTextColor(Color.parseColor("#F79646"));
        serviceLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);

        serviceLayout.addView(serviceLink);
        // One ServiceDialog is built here and shown again on each tap of the customer-service
        // link.
        serviceDialog = new ServiceDialog(getContext() );
        serviceLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                serviceDialog.show();
            }
        });
        RelativeLayout findPSWTextLayout = new RelativeLayout(cxt);
        RelativeLayout.LayoutParams findPSWTextLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(cxt, 100f), LayoutParams.WRAP_CONTENT);
        findPSWTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        findPSWTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        findPasswordLayout.addView(findPSWTextLayout, findPSWTextLayoutParams);


        findPasswordText = new TextView(cxt);

        RelativeLayout.LayoutParams findPSWParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        findPSWParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        findPSWParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);


        findPasswordText.setLayoutParams(findPSWParams);
        findPasswordText.setText("找回密码");
        findPasswordText.setTextColor(Color.parseColor("#F79646"));
        findPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        findPasswordText.setOnClickListener(this);

        findPSWTextLayout.addView(findPasswordText, findPSWParams);

        // Taken after both fields are prefilled, so the statics hold the stored account and
        // password, or empty text when none was stored.
        LoginView.username = this.getAccount();
        LoginView.lastPassword = this.getPassword();
        // The bar is built only when its text, top and bottom strings are all non-empty. The URL
        // is read separately, so the bar can appear with an empty URL, and its link then does
        // nothing.
        remarkUrl = PreferenceHelper.getPreferences(cxt).getString("RemarkMsgResult_url", "");
        String remarkText = PreferenceHelper.getPreferences(cxt).getString("RemarkMsgResult_text", "");
        String remarkTop = PreferenceHelper.getPreferences(cxt).getString("RemarkMsgResult_rtop", "");
        String remarkBottom = PreferenceHelper.getPreferences(cxt).getString("RemarkMsgResult_rbom", "");

        if (!StringUtil2.isEmpty(remarkText) && !StringUtil2.isEmpty(remarkTop) && !StringUtil2.isEmpty(remarkBottom)) {
            RelativeLayout  remarkBar = new RelativeLayout(cxt);
            // A full-width 30 dp bar pinned to the bottom of rootLayout, outside the centred card.
            RelativeLayout.LayoutParams remarkBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 30f));
            remarkBar.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("zendanix_remark_bg.png"));
            remarkBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            remarkBarParams.addRule(RelativeLayout.ALIGN_BOTTOM);
             rootLayout.addView(remarkBar, remarkBarParams);

            LinearLayout remarkRow = new LinearLayout(cxt);
            LinearLayout.LayoutParams remarkRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 30f));
            remarkRow.setLayoutParams(remarkRowParams);
            remarkBar.addView(remarkRow);


            LinearLayout leftHalf = new LinearLayout(cxt);
            // Both halves have weight 1.0, so each takes half the row's width.
            LinearLayout.LayoutParams leftHalfParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 30f), 1.0f);
            leftHalf.setGravity(Gravity.CENTER);
            remarkRow.addView(leftHalf, leftHalfParams);

            remarkLink = new TextView(cxt);
            remarkLink.setId(remarkId);
            // remarkLink is the only view in the bar that reacts to taps; onClick sends it to
            // openRemarkLink.
            remarkLink.setOnClickListener(this);
            RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textViewParams.addRule(RelativeLayout.ALIGN_RIGHT);
            textViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            remarkLink.setLayoutParams(textViewParams);
            remarkLink.setText(remarkText);
            remarkLink.setMaxLines(1);
            remarkLink.setTextColor(Color.parseColor("#ffffff"));
            remarkLink.setTextSize(15.0f);
            leftHalf.addView(remarkLink, textViewParams);

            LinearLayout rightHalf = new LinearLayout(cxt);
            LinearLayout.LayoutParams rightHalfParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 30f), 1.0f);
            rightHalf.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            rightHalf.setOrientation(LinearLayout.VERTICAL);
            remarkRow.addView(rightHalf, rightHalfParams);
            int lMargin = DisplayUtil.getDip(getContext(), 2f);

            RelativeLayout rightLines = new RelativeLayout(cxt);
            RelativeLayout.LayoutParams rightLinesParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.getDip(getContext(), 30f));
            rightLines.setGravity(Gravity.CENTER_VERTICAL);
            rightHalf.addView(rightLines, rightLinesParams);

            TextView topLineView = new TextView(cxt);
            RelativeLayout.LayoutParams topLineParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            topLineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            topLineParams.setMargins(0,lMargin,lMargin * 5,0);
            // addView with a LayoutParams argument replaces the params set on the view just
            // before, so topLineParams sets the position: aligned to the top, with a 2 dp top
            // margin and a 10 dp right margin (5 * lMargin).
            topLineView.setLayoutParams(textViewParams);
            topLineView.setText(remarkTop);
            topLineView.setMaxLines(1);
            topLineView.setTextColor(Color.parseColor("#ffffff"));
            topLineView.setTextSize(11.0f);
            rightLines.addView(topLineView, topLineParams);

            TextView bottomLineView = new TextView(cxt);
            RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Aligned to the bottom with a 2 dp bottom margin and the same 10 dp right margin, so
            // the two small lines stack inside the 30 dp holder.
            bottomLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLineParams.setMargins(0, 0, lMargin * 5, lMargin);
            bottomLineView.setLayoutParams(textViewParams);
            bottomLineView.setText(remarkBottom);
            bottomLineView.setMaxLines(1);
            bottomLineView.setTextColor(Color.parseColor("#ffffff"));
            bottomLineView.setTextSize(11.0f);
            rightLines.addView(bottomLineView, bottomLineParams);
        }
    }

    /**
     * Returns the live field text; an empty field gives an empty string.
     */
    public String getAccount() {
        return accountInput.getText().toString();
    }

    public String getPassword() {
        return passwordInput.getText().toString();
    }

    /**
     * Each setter stores one listener, and a later call replaces the earlier one. The login,
     * register and forget-password listeners may stay null, because onClick checks them before
     * use.
     */
    public void setLoginListener(LoginListener onLoginListener) {
        this.loginListener = onLoginListener;
    }

    public void setRegisterListener(RegisterListener onRegisterListener) {
        this.registerListener = onRegisterListener;
    }

    public void setForgetPasswordListener(ForgetPasswordListener onForgetPasswordListener) {
        this.forgetPasswordListener = onForgetPasswordListener;
    }

    /**
     * onClick calls this listener without a null check, so it must be set before the drop-down
     * button is first pressed.
     */
    public void setAccountDropListener(AccountDropListener listener) {
        this.accountDropListener = listener;
    }

    /**
     * Finds the sender by comparing it with the stored controls. A view that matches none of them,
     * such as a null remarkLink when the bar was not built, falls through without effect.
     */
    @Override
    public void onClick(View view) {
        if (view == registerButton) {
            // When ZendaNixSDKManager reports registration as forbidden, a toast is shown and the
            // listener is not called.
            if (ZendaNixSDKManager.getInstance(getContext()).getForbidRegister()) {
                Toast.makeText(getContext(), "抱歉，暂时不提供账号注册", Toast.LENGTH_LONG).show();
            } else if (registerListener != null) {
                registerListener.onRegister();
            }

        } else if (view == loginButton) {
            // The account is checked before the password, so when both are empty only the account
            // prompt appears. The listener is reached only after both values pass
            // StringUtil2.isEmpty.
            String loginAccount = getAccount();
            String password = getPassword();
            if (StringUtil2.isEmpty(loginAccount)) {
                Toast.makeText(getContext(), "请输入帐号", Toast.LENGTH_LONG).show();
                return;
            } else if (StringUtil2.isEmpty(password)) {
                Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_LONG).show();
                return;
            }
            if (loginListener != null) {
                loginListener.onLogin(loginAccount, password);
            }
        } else if (view == findPasswordText) {

            if (forgetPasswordListener != null) {
                // Passes the current account text to FindPasswordView through its static field,
                // then calls the listener. Nothing happens when no listener is set.
                FindPasswordView.account = accountInput.getText().toString();
                forgetPasswordListener.onForgetPassword();
            }
        } else if (view == dropDownButton) {
            // Opening lets the listener fill the list first and then shows it. Closing hides the
            // list and makes the three rows it overlaps visible again.
            if (accountList.getVisibility() == View.GONE) {
                accountDropListener.onAccountDropDown(accountList, accountInput, passwordInput);
                accountList.setVisibility(View.VISIBLE);
            } else {
                accountList.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                findPasswordLayout.setVisibility(View.VISIBLE);
            }
        } else if (view == clearButton) {
            // The text before clearing and the account and password saved in GameSdkCore are read
            // only for logging. Clearing the account field also runs the watcher, which hides the
            // clear button as well.
            SdkLogger.logVerbose("删除前" + accountInput.getText().toString());

            String savedLoginAccount = GameSdkCore.requireInstance().getSavedAccount();
            String savePsw = GameSdkCore.requireInstance().getSavedPassword();
            // the saved password itself is never written to the log
            SdkLogger.logVerbose("删除后 getSavedLoginAccount-->" + savedLoginAccount + "savePsw-->" + (savePsw != null ? "******" : null));
            accountInput.setText("");
            passwordInput.setText("");
            clearButton.setVisibility(View.GONE);
        }else if(view == remarkLink){

            openRemarkLink();
        }
    }

    
    /**
     * Called with each newly loaded toggle icon. It sets 18 dp bounds because setCompoundDrawables
     * draws at the drawable's own bounds, then adds a 2 dp gap between the icon and the text.
     */
    public void updateCheckIcon(Drawable drawable) {
        drawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18f), DisplayUtil.getDip(getContext(), 18f));
        savePasswordCheck.setCompoundDrawables(drawable, null, null, null);
        savePasswordCheck.setCompoundDrawablePadding(DisplayUtil.getDip(getContext(), 2f));
    }

    /**
     * Receives the account and password when login is tapped with both fields filled.
     */
    public interface LoginListener {
        public void onLogin(String username, String password);
    }

    /**
     * Called when register is tapped and registration is not forbidden.
     */
    public interface RegisterListener {
        public void onRegister();
    }

    /**
     * Called after FindPasswordView.account has been set to the current account text.
     */
    public interface ForgetPasswordListener {
        public void onForgetPassword();
    }

    /**
     * Receives the account list and both input fields so the host can fill the list and,
     * presumably, write a chosen account into the fields; the list is shown right after this call
     * returns.
     */
    public interface AccountDropListener {
        public void onAccountDropDown(ListView accountList, EditText accountInput, EditText passwordInput);
    }

    /**
     * Opens remarkUrl with an ACTION_VIEW intent when it is non-empty. Any exception from parsing
     * or starting the activity, such as ActivityNotFoundException when nothing can handle the URL,
     * is printed and swallowed, and the form stays open.
     */
    public void openRemarkLink(){

        if (!StringUtil2.isEmpty(remarkUrl)) {

            try {
                Uri uri = Uri.parse(remarkUrl);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
