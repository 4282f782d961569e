/*
 * Full-screen overlay built on BaseLayout that attaches itself to an Activity's content. Activity
 * state is static and shared by all overlays: the tracked application, the resumed activity and a
 * single pending overlay. The lifecycle callbacks are registered on the first show. An overlay
 * shown while no activity is resumed is attached at the next resume, and a later pending overlay
 * replaces an earlier one. Subclasses hook onShow and onClose.
 */
package com.veldezo.zendanix.sdk.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.veldezo.zendanix.sdk.view.BaseLayout;

/**
 * 盖在 Activity 内容上的全屏视图：show() 加上，close() 移除。
 * 用 Application 的 Context 创建时，盖在最近一个 resume 的 Activity 上；
 * 当时没有处于前台的 Activity，就等下一个 Activity resume 时再显示。
 */
public abstract class OverlayView extends BaseLayout {

    private static Application trackedApplication;
    private static Activity currentActivity;
    private static OverlayView pendingView;

    /** 为 true 时点一下遮罩就关闭 */
    protected boolean cancelable = true;

    public OverlayView(Context context) {
        super(context);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onShow() {
    }

    protected void onClose() {
    }

    /**
     * 遮罩挡住下面的页面；可取消时点一下就关闭。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Closing happens when the finger lifts. Returning true consumes every touch, so views
        // below never receive them.
        if (cancelable && event.getAction() == MotionEvent.ACTION_UP) {
            close();
        }
        return true;
    }

    public void show() {
        trackActivities(getContext());
        // An Activity context is used directly even if that activity is not resumed. Otherwise the
        // last resumed activity is used, which is null before any resume has been seen since
        // tracking began.
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : currentActivity;
        if (activity == null) {
            pendingView = this;
        } else {
            attach(activity);
        }
    }

    public void close() {
        // Clearing the pending slot stops an overlay that was never attached from appearing at a
        // later resume.
        if (pendingView == this) {
            pendingView = null;
        }
        // onClose runs only when the overlay was actually attached and has now been removed.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            onClose();
        }
    }

    private void attach(Activity activity) {
        // The parent check prevents adding the view twice and keeps onShow from running again on a
        // repeated show.
        if (getParent() == null) {
            activity.addContentView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            onShow();
        }
    }

    private static void trackActivities(Context context) {
        // The application context must be an Application instance, or this cast throws.
        Application application = (Application) context.getApplicationContext();
        // Callbacks are registered once per application. A new application resets the shared
        // state, so an activity already resumed before the first show stays unknown until it
        // resumes again.
        if (application == trackedApplication) {
            return;
        }
        trackedApplication = application;
        currentActivity = null;
        pendingView = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityResumed(Activity activity) {
                // The pending overlay is cleared before attaching, so each pending overlay is
                // attached at most once.
                currentActivity = activity;
                if (pendingView != null) {
                    OverlayView view = pendingView;
                    pendingView = null;
                    view.attach(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clearing only on a match keeps a late pause from an older activity from wiping
                // out the newer resumed one.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
