/*
 * Second half of the rotate transition: it either pushes the new page into the main container or
 * pops the back stack, then turns the container back in from edge-on to flat.
 */
package com.talrinor.wepay.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.talrinor.wepay.util.ResourceUtil;
import com.talrinor.wepay.widget.anim.Rotate3dAnimation;

final class FragmentRotateRunnable
implements Runnable
{

/**
 * Reached only for its baseActivity field, which supplies the fragment manager and backToFragment.
 */
final RotateAnimationListener animationListener;
private final boolean addFragment;
private final ViewGroup container;
private final float centerX;
private final float centerY;
private final Fragment fragment;
/**
 * Passed as zoomIn to createRotateAnimation, so the turn-in continues in the direction of the
 * turn-out.
 */
private final boolean rotateForward;

FragmentRotateRunnable(RotateAnimationListener animationListener, boolean addFragment, Fragment newFragment, boolean rotateForward, float centerX, float centerY, ViewGroup container)
{
    this.animationListener = animationListener;
    this.addFragment = addFragment;
    fragment = newFragment;
    this.rotateForward = rotateForward;
    this.centerX = centerX;
    this.centerY = centerY;
    this.container = container;
}

public final void run()
{
    if(addFragment)
    {
        // The entry is pushed under the class name but given no tag, so backToFragment(Class),
        // which looks up by tag, does not find this page.
        FragmentTransaction transaction = animationListener.baseActivity.getSupportFragmentManager().beginTransaction();
        transaction.replace(ResourceUtil.getId("wepay_main_fragment_container"), fragment);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    } else
    {
        // An asynchronous pop, so the turn-in below can start before the previous page is back in
        // place.
        animationListener.baseActivity.backToFragment();
    }
    Rotate3dAnimation rotation = BaseActivity.createRotateAnimation(false, rotateForward, centerX, centerY);
    // Decelerates into the rest angle, from ∓90 back to 0.
    rotation.setInterpolator(new DecelerateInterpolator());
    container.startAnimation(rotation);
}
}
