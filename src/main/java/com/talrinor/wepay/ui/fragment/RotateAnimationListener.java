package com.talrinor.wepay.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * When the first half turn ends, posts the fragment swap and the turn back in.
 */
final class RotateAnimationListener
implements Animation.AnimationListener
{

final BaseActivity baseActivity;
private final ViewGroup parent;
private final boolean addFragment;
private final Fragment destFragment;
private final boolean zoomIn;
private final float centerX;
private final float centerY;

RotateAnimationListener(BaseActivity baseActivity, ViewGroup parent, boolean addFragment, Fragment destFragment, boolean zoomIn, float centerX, float centerY)
{
    this.baseActivity = baseActivity;
    this.parent = parent;
    this.addFragment = addFragment;
    this.destFragment = destFragment;
    this.zoomIn = zoomIn;
    this.centerX = centerX;
    this.centerY = centerY;
}

public final void onAnimationStart(Animation animation)
{
}

public final void onAnimationRepeat(Animation animation)
{
}

public final void onAnimationEnd(Animation animation)
{
    // addFragment says whether the swap adds destFragment or pops back; zoomIn keeps the direction.
    parent.post(new FragmentRotateRunnable(this, addFragment, destFragment, zoomIn, centerX, centerY, parent));
}
}
