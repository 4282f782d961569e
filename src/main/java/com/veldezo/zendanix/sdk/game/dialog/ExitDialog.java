/*
 * Builds, in code, the dialog shown when the player asks to leave the game, and carries out the
 * choice made in it. onCreate runs setupWindow and then buildLayout, which stacks four parts: a
 * title row with logo and close icon, an ad image, one coloured tile per row of gifts, and an exit
 * button. The ad image and the tiles all share onClick, which tells them apart by reference
 * through the saved fields. A click on the ad image either opens a detail page through GiftManager
 * or goes to openLink, depending on payFlag, type and noticeContent read from GameSdkCore.
 * clearWebCache and deleteFile are separate helpers for removing web cache files.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.app.log.AppStatReporter;
import com.veldezo.zendanix.sdk.game.ShapeDrawables;
import com.veldezo.zendanix.sdk.game.ExitCallback;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.payment.GiftManager;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.DownloadService;
import com.veldezo.zendanix.sdk.util.PreferenceHelper;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import java.io.File;

/**
 * 退出游戏的对话框，展示退出广告图片以及礼包中心、更多游戏入口
 */
public class ExitDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Filled lazily by getInstance, so it holds a dialog made by the one-argument constructor,
     * which assigns neither exitCallback nor activity.
     */
    private static ExitDialog instance;

    /**
     * Receives onCancel from the close icon and onExit from the exit button; both handlers call it
     * without a null check.
     */
    private ExitCallback exitCallback;

    /**
     * The first two tiles built from gifts are saved here so onClick can match the clicked view by
     * reference.
     */
    private LinearLayout giftLayout;
    private LinearLayout gameLayout;
    /**
     * Also matched by reference in onClick and returned by getAdImage; it stays null until
     * onCreate has run buildLayout.
     */
    private ImageView adImage;
    /**
     * The activity that the exit button finishes.
     */
    private Activity activity;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public ExitDialog(Activity context, ExitCallback exitCallback) {
        super(context);
        this.exitCallback = exitCallback;
        this.activity = context;

    }

    /**
     * 单例使用的构造方法
     *
     * @param context
     * @see #getInstance(Context)
     */
    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupWindow must come before buildLayout because it calls requestFeature, and Android
        // throws if a window feature is requested after setContentView has added content.
        super.onCreate(savedInstanceState);

        setupWindow();

        buildLayout();
    }

    /**
     * 实现单例
     */
    public static synchronized ExitDialog getInstance(Context context) {
        // Because of the synchronized null check, the dialog keeps the context from the first
        // call, and every later call returns that same dialog whatever context it passes.
        if (instance == null) {
            instance = new ExitDialog(context);
        }
        return instance;
    }

    /**
     * 构造结构内容
     */
    private void buildLayout() {
        // 整个对话框的背景图层
        LinearLayout backgroudLayout = new LinearLayout(getContext());
        backgroudLayout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
        backgroudLayout.setLayoutParams(backgroudParams);
        // The root is set as content before its children exist; views added to it afterwards are
        // still shown.
        setContentView(backgroudLayout);

        LinearLayout mainLayout = new LinearLayout(getContext());
        // The fixed 320dp width sets the dialog's width, since the white root and the window both
        // wrap their content.
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        final int lMargin = DisplayUtil.getDip(getContext(), 15);
        mainLayout.setPadding(lMargin, lMargin, lMargin, lMargin);
        mainLayout.setLayoutParams(mainParams);
        backgroudLayout.addView(mainLayout);

        // 间距：小
        final int margin = DisplayUtil.getDip(getContext(), 5);

        // 标题布局，包含 logo、线条、标题、关闭按钮
        LinearLayout titleLayout = new LinearLayout(getContext());
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The title row is a fixed 26dp tall; the logo and the title text use MATCH_PARENT so they
        // fill that height.
        LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 26));
        tlParams.setMargins(0, 0, 0, margin * 2);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setLayoutParams(tlParams);
        mainLayout.addView(titleLayout);

        // logo
        ImageView logoView = new ImageView(getContext());
        logoView.setImageDrawable(ResourceLoader.getBitmapDrawable("logo_login_201606.png"));
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 130), ViewGroup.LayoutParams.MATCH_PARENT);
        logoView.setLayoutParams(logoParams);
        titleLayout.addView(logoView);

        // 线条
        final View lineView = new View(getContext());
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 2), DisplayUtil.getDip(getContext(), 20));
        // The 20dp line sits at the bottom of the 26dp row, so it lines up with the title text,
        // which is also aligned to the bottom.
        lineParams.gravity = Gravity.BOTTOM;
        lineParams.setMargins(margin, 0, margin, 0);
        lineView.setLayoutParams(lineParams);
        lineView.setBackgroundColor(0xff999999);
        titleLayout.addView(lineView);

        // 弹框 标题
        TextView titleView = new TextView(getContext());
        titleView.setTextSize(16);
        titleView.setText("退出游戏？");
        titleView.setTextColor(0xff666666);
        // Zero width with weight 1 gives the title all the space left between the line and the
        // close icon, which pushes the icon to the right edge.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        titleLayout.addView(titleView);

        // 关闭按钮
        ImageView closeView = new ImageView(getContext());
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 24), DisplayUtil.getDip(getContext(), 24));
        // The padding shrinks the drawn image inside the 24dp box, keeping a larger touch target
        // than the visible icon.
        closeView.setPadding(DisplayUtil.getDip(getContext(), 6), DisplayUtil.getDip(getContext(), 4), DisplayUtil.getDip(getContext(), 2), DisplayUtil.getDip(getContext(), 4));
        closeView.setLayoutParams(closeParams);
        closeView.setImageDrawable(ResourceLoader.getBitmapDrawable("icon_close_black.png"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the caller is told the player chose to stay.
                ExitDialog.this.dismiss();
                exitCallback.onCancel();
            }
        });
        titleLayout.addView(closeView, closeParams);

        // 广告图片
        adImage = new ImageView(getContext());
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 80));
        imageParams.setMargins(0, 0, 0, margin * 2);

        // 退出广告图片，没有时使用默认图片
        final Bitmap bitmap = GameSdkCore.requireInstance().exitImage;
        if (bitmap != null) {
            adImage.setImageBitmap(bitmap);
        } else {
            adImage.setImageDrawable(ResourceLoader.getBitmapDrawable("exit_default.jpg"));
        }
        // FIT_CENTER scales the image to fit the 80dp-high box while keeping its aspect ratio.
        adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImage.setLayoutParams(imageParams);
        adImage.setOnClickListener(this);
        mainLayout.addView(adImage);

        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(0, 0, 0, margin * 2);
        buttonLayout.setLayoutParams(buttonParams);
        mainLayout.addView(buttonLayout);

        final int padding = DisplayUtil.getDip(getContext(), 5);

        // Each row of gifts is {asset name, label, background colour}; the casts below depend on
        // that order.
        for (int i = 0; i < gifts.length; i++) {
            Object[] gift = gifts[i];

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Zero width with weight 1 splits the row evenly between the tiles.
            LinearLayout.LayoutParams giftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            // Only tiles that have a tile after them get a right margin; with the two rows in
            // gifts, only the first one gets the 5dp gap.
            if (gifts.length > (i + 1)) {
                giftParams.setMargins(0, 0, margin, 0);
            }
            giftParams.gravity = Gravity.CENTER;
            linearLayout.setPadding(padding, padding, padding, padding);
            linearLayout.setOnClickListener(this);
            linearLayout.setLayoutParams(giftParams);
            // The tile background is a rounded shape filled with the colour from gift[2], which is
            // auto-unboxed from Integer.
            linearLayout.setBackgroundDrawable(ShapeDrawables.createRoundedDrawable(getContext(), (Integer) gift[2], 2));
            linearLayout.setGravity(Gravity.CENTER);
            buttonLayout.addView(linearLayout);

            TextView giftView = new TextView(getContext());
            LinearLayout.LayoutParams giftViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            giftView.setLayoutParams(giftViewParams);
            Drawable giftIcon = ResourceLoader.getBitmapDrawable((String) gift[0]);
            // setCompoundDrawables draws the drawable at its current bounds, so the bounds must be
            // set first; here the icon is 20x20dp.
            giftIcon.setBounds(0, 0, DisplayUtil.getDip(getContext(), 20), DisplayUtil.getDip(getContext(), 20));
            giftView.setCompoundDrawables(giftIcon, null, null, null);
            giftView.setText((String) gift[1]);
            giftView.setTextSize(16);
            giftView.setBackgroundColor(Color.TRANSPARENT);
            giftView.setTextColor(Color.WHITE);
            linearLayout.addView(giftView);

            // Only indices 0 and 1 are saved, so onClick ignores any tile built from further rows
            // added to gifts.
            if (i == 0) {
                giftLayout = linearLayout;
            } else if (i == 1) {
                gameLayout = linearLayout;
            }
        }

        // 退出游戏
        Button exitButton = new Button(getContext());
        LinearLayout.LayoutParams exitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 34));
        exitButton.setLayoutParams(exitParams);
        exitButton.setBackgroundDrawable(ShapeDrawables.createRoundedStrokeDrawable(getContext(), 0xffdfdfdf, 2, 0xff999999, 1));
        exitButton.setTextColor(0xff2f2e2f);
        exitButton.setTextSize(16);
        exitButton.setPadding(padding, padding, padding, padding);
        exitButton.setText("退出游戏");
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit runs in this order: stop DownloadService, dismiss, finish the activity,
                // destroy the stat reporter, call onExit, and only then store "false" under
                // logout_autologin.
                Intent it = new Intent(getContext(), DownloadService.class);
                getContext().stopService(it);
                dismiss();
                activity.finish();
                AppStatReporter.requireInstance().destroy();
                exitCallback.onExit();
                PreferenceHelper.getInstance(getContext())
                        .putString("logout_autologin", "false");
            }
        });
        mainLayout.addView(exitButton);
    }

    /**
     * 设置窗体属性
     */
    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The transparent window background leaves only the white layout visible.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);

        // 设置窗口size
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Assigning flags replaces every existing window flag with FLAG_FULLSCREEN; it does not
        // add to them.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;

        dialogWindow.setAttributes(lp);
        // A tap outside the dialog cancels it. This closes the dialog without going through the
        // close icon's handler.
        setCanceledOnTouchOutside(true);
    }

    /**
     * This is a field initializer, so it runs during construction and is ready before onCreate
     * calls buildLayout.
     */
    Object[][] gifts = {
            {"icon_gift.png", "礼包中心", 0xffff4400},
            {"icon_game.png", "更多游戏", 0xfffca00b}};

    @Override
    public void onClick(View view) {
        // Views are matched by reference, so only the exact instances saved in buildLayout take
        // part.
        if (view == giftLayout) {// 礼包中心
            GiftManager.openGiftCenter(getContext());
        } else if (view == gameLayout) {
            GiftManager.openMoreGames(getContext());
        } else if (view == adImage) {
            int type = GameSdkCore.requireInstance().type;
            int payFlag = GameSdkCore.requireInstance().payFlag;
            // 点击广告后跳转的地址
            String link = GameSdkCore.requireInstance().noticeContent;
            // The detail page is opened only when payFlag is 2 and type is 1 or 2, and the type is
            // passed on. For example, payFlag 2, type 1 and noticeContent "105" lead to
            // openDetail(context, 105, 1). Every other combination goes to openLink.
            // Integer.parseInt throws NumberFormatException here when noticeContent is not
            // numeric.
            if (2 == payFlag) {
                switch (type) {
                    case 1:
                        GiftManager.openDetail(getContext(), Integer.parseInt(link), 1);
                        break;
                    case 2:
                        GiftManager.openDetail(getContext(), Integer.parseInt(link), 2);
                        break;
                    case 3:
                        openLink();
                        break;
                    default:
                        openLink();
                        break;
                }
            } else {
                openLink();
            }
        }
    }

    /**
     * An empty noticeContent opens the default page. Otherwise it is opened as a URI through
     * ACTION_VIEW, and if that throws, a second try names an explicit browser component.
     */
    public void openLink() {
        // 点击广告后跳转的地址
        if (StringUtil2.isEmpty(GameSdkCore.requireInstance().noticeContent)) {
            try {
                GiftManager.openDefaultPage(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // If no activity handles the ACTION_VIEW intent, startActivity throws
                // ActivityNotFoundException, and the catch block below makes the second attempt.
                Uri uri = Uri.parse(GameSdkCore.requireInstance().noticeContent);

                // 使用 Implicit Intent 隐式调用系统浏览器打开链接
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();

                Uri uri = Uri.parse(GameSdkCore.requireInstance().noticeContent);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.browser");
                intent.addCategory("android.intent.category.BROWSABLE");
                // The explicit component decides which activity starts. If that attempt also
                // throws, the error is only printed and nothing else happens.
                intent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));

                try {
                    getContext().startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void show() {
        // Only delegates to the base class.
        super.show();

    }

    /**
     * 清除webview的缓存数据
     */
    public void clearWebCache() {
        try {
            // deleteDatabase returns false when the database does not exist; the try block covers
            // other runtime failures.
            getContext().deleteDatabase("webview.db");
            getContext().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both paths are built from the app's private files and cache directories; each is deleted
        // only if it exists.
        File appCacheDir = new File(getContext().getFilesDir().getAbsolutePath() + "/webcache");
        File webviewCacheDir = new File(getContext().getCacheDir().getAbsolutePath() + "/webviewCache");

        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }

        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }

    }

    /**
     * 递归删除
     *
     * @param file
     */
    public void deleteFile(File file) {
        // Files are deleted at once. A directory first has each child deleted recursively, and
        // then the directory itself is deleted at the shared delete call below, since File.delete
        // fails on a non-empty directory. For a plain file the second delete simply returns false.
        SdkLogger.v("delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            SdkLogger.v("delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * Returns null until onCreate has built the layout.
     */
    public ImageView getAdImage() {
        return adImage;
    }
}
