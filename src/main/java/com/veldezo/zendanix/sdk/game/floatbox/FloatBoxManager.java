/*
 * Keeps one process-wide floating icon on the decor view of the Activity last passed to onResume.
 * The icon shows only while setVisible(true) is in effect and GameSdkCore reports a logged-in
 * user. onResume records the Activity and re-evaluates; onPause and destroy take the icon off the
 * window, and destroy also drops the singleton, so getInstance throws until init runs again. Every
 * state change goes through update, which picks attach or detach. attach rebuilds the view when
 * the Activity changes and copies the NewGiftChecker and NewMessageChecker flags onto two red
 * dots; a click starts PersonCenterActivity.
 */
package com.veldezo.zendanix.sdk.game.floatbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.user.view.PersonCenterActivity;
import com.veldezo.zendanix.sdk.notice.NewGiftChecker;
import com.veldezo.zendanix.sdk.notice.NewMessageChecker;
import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 游戏界面上的悬浮图标：用户登录且游戏设为显示时挂在当前 Activity 上，点击打开用户中心；
 * 有新礼包或新消息时显示红点。
 */
public class FloatBoxManager {

    /**
     * Created by init and set back to null by destroy; the static hooks do nothing while it is
     * null.
     */
    private static FloatBoxManager instance;

    /**
     * False by default, so nothing is shown until the game calls setVisible(true).
     */
    private boolean visible;
    /**
     * Set by each non-null onResume; onPause leaves it in place and only destroy clears it.
     */
    private Activity activity;
    /**
     * Built for one Activity and reused while that Activity stays current; having a parent is what
     * isShowing reads as attached.
     */
    private FrameLayout floatView;
    /**
     * Both dots are children of floatView and are replaced whenever it is rebuilt; until the first
     * attach they are null and the show/hide methods do nothing.
     */
    private View giftDot;
    private View messageDot;

    /**
     * Repeated calls keep the first instance, and the context argument is not used.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new FloatBoxManager();
        }
    }

    /**
     * 调用 init 之前没有实例，会抛出异常。
     */
    public static FloatBoxManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FloatBoxManager is not initialized");
        }
        return instance;
    }

    public static void onResume(Activity activity) {
        // A null activity is ignored, which leaves the previously recorded Activity in place.
        if (instance != null && activity != null) {
            instance.activity = activity;
            instance.update();
        }
    }

    public static void onPause(Activity activity) {
        // Detaching keeps visible and activity, so the next onResume can put the icon back without
        // another setVisible call.
        if (instance != null) {
            instance.detach();
        }
    }

    public static void destroy() {
        // Detaching first takes the view off the window before the references are dropped.
        if (instance != null) {
            instance.detach();
            instance.activity = null;
            instance = null;
        }
    }

    public static void remove(Context context) {
        destroy();
    }

    public void setVisible(boolean visible) {
        // Takes effect at once when an Activity is current; otherwise the flag waits for the next
        // onResume.
        this.visible = visible;
        update();
    }

    private boolean isShowing() {
        return floatView != null && floatView.getParent() != null;
    }

    public void showGiftDot() {
        setDot(giftDot, true);
    }

    public void hideGiftDot() {
        setDot(giftDot, false);
    }

    public void showMessageDot() {
        setDot(messageDot, true);
    }

    public void hideMessageDot() {
        setDot(messageDot, false);
    }

    private void setDot(View dot, boolean shown) {
        if (dot != null) {
            // GONE rather than INVISIBLE, so a hidden dot takes no space in the layout.
            dot.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 只在有用户登录、游戏设为显示时挂上图标，否则取下。
     */
    private void update() {
        // Any exception from the core, such as it not being set up yet, counts as logged out.
        boolean loggedIn;
        try {
            loggedIn = GameSdkCore.requireInstance().getUserInfo() != null;
        } catch (Exception e) {
            loggedIn = false;
        }
        // All three conditions must hold. For example, visible is true but getUserInfo returns
        // null after logout, so detach runs even with an Activity current.
        if (visible && loggedIn && activity != null) {
            attach();
        } else {
            detach();
        }
    }

    private void attach() {
        // Adding a view that already has a parent throws, so an icon that is already shown is left
        // alone.
        if (isShowing()) {
            return;
        }
        // A view keeps the Activity it was built with as its context and click target, so a
        // different Activity (compared by reference) gets a fresh view.
        if (floatView == null || floatView.getContext() != activity) {
            floatView = createFloatView(activity);
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The icon is a 48dp square, pinned to the left edge and centred vertically in the decor
        // view.
        int size = DisplayUtil.getDip(activity, 48);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size,
                Gravity.LEFT | Gravity.CENTER_VERTICAL);
        decorView.addView(floatView, params);
        // Dots are synced from the checker flags on each attach, because a freshly built view
        // starts with both dots hidden.
        setDot(giftDot, NewGiftChecker.hasNewGift);
        setDot(messageDot, NewMessageChecker.hasNewMessage);
        SdkLogger.logVerbose("显示悬浮图标");
    }

    private void detach() {
        // Removal goes through the view's current parent, which is the decor view it was added to.
        if (isShowing()) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            SdkLogger.logVerbose("隐藏悬浮图标");
        }
    }

    /**
     * The icon image fills the layout, the gift dot sits top-right and the message dot
     * bottom-right, both drawn above the image.
     */
    private FrameLayout createFloatView(final Activity activity) {
        FrameLayout layout = new FrameLayout(activity);
        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(ResourceLoader.getBitmapDrawable("icon_tx.png"));
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        giftDot = createDot(activity, Gravity.TOP | Gravity.RIGHT);
        messageDot = createDot(activity, Gravity.BOTTOM | Gravity.RIGHT);
        layout.addView(giftDot);
        layout.addView(messageDot);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the Activity captured when the view was built, which matches the window the
                // view is attached to.
                activity.startActivity(new Intent(activity, PersonCenterActivity.class));
            }
        });
        return layout;
    }

    private View createDot(Context context, int gravity) {
        // A 10dp red circle, hidden until setDot shows it.
        View dot = new View(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.RED);
        dot.setBackgroundDrawable(shape);
        int size = DisplayUtil.getDip(context, 10);
        dot.setLayoutParams(new FrameLayout.LayoutParams(size, size, gravity));
        dot.setVisibility(View.GONE);
        return dot;
    }
}
