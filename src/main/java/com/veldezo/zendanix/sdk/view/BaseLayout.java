/*
 * Base for layouts built in code: every constructor runs init right after the RelativeLayout
 * setup.
 */
package com.veldezo.zendanix.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 代码搭建的页面布局，子类在 init 里建好全部控件。
 */
public abstract class BaseLayout extends RelativeLayout {

    public BaseLayout(Context context) {
        super(context);
        // init runs inside the superclass constructor, before subclass field initializers, so
        // fields set in subclass declarations are still unassigned while init runs.
        init(context);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected abstract void init(Context context);
}
