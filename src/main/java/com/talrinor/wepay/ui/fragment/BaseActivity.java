/*
 * Base activity that drives its pages through one support FragmentManager: pages replace the main
 * container with slide, fade or 3D-rotate transitions, and dialog-style pages go into a separate
 * dialog container shown behind a touch mask. Most page starts use the fragment's class name as
 * both tag and back-stack name, which is what isTopFragment and backToFragment(Class) look up. A
 * single lazily created LoadingDialog is shown only when the network check passes. The
 * subclass-built UIData survives recreation by being stored in the saved-instance Bundle under
 * UIDATA.
 */
package com.talrinor.wepay.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import com.talrinor.maframe.UIData;
import com.talrinor.maframe.concurrent.CancelListener;
import com.talrinor.wepay.ui.NetworkChecker;
import com.talrinor.wepay.util.ResourceUtil;
import com.talrinor.wepay.widget.ToastDialog;
import com.talrinor.wepay.widget.anim.Rotate3dAnimation;
import com.talrinor.wepay.widget.dialog.LoadingDialog;

import java.util.List;

public abstract class BaseActivity extends FragmentActivity
{
    public static final int RESULT_FAIL = 1023;
    public static final int RESULT_SUCCESS = 1024;
    /**
     * Bundle key that onSaveInstanceState writes mUIData under and that onCreate and
     * onRestoreInstanceState read back.
     */
    public static final String UIDATA = "uidata";
    /**
     * Created on the first showProgressDialogWithView call and reused afterwards, so a custom view
     * set by one call stays in place for later calls that pass null.
     */
    private LoadingDialog progressDialog;
    /**
     * Built by createUIData on a fresh start, or taken from the saved Bundle after recreation.
     */
    public UIData mUIData;

    public BaseActivity()
    {
        progressDialog = null;
        mUIData = null;
    }

    private boolean showProgressDialog(String title, CancelListener cancelTask, int type)
    {
        return showProgressDialogWithView(title, cancelTask, type, null);
    }

    /**
     * Returns false and shows a toast, leaving the dialog alone, when the network check fails;
     * otherwise shows the dialog and returns true.
     */
    private boolean showProgressDialogWithView(String title, CancelListener cancelTask, int type, View customView)
    {
        boolean flag = true;
        boolean connected = NetworkChecker.checkNetWork();
        if(!connected)
        {
            ToastDialog.makeText(getString(ResourceUtil.getStringId("wepay_error_net_unconnect"))).show();
            flag = connected;
        } else
        {
            if(progressDialog == null)
            {
                progressDialog = new LoadingDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            if(customView != null)
                progressDialog.setCustomView(customView);
            // Back can cancel the dialog only when a cancel task is given or type is non-zero:
            // showNetProgress(title) passes (null, 0) and is not cancelable, while
            // showNetProgress(title, task) passes type 1.
            if(cancelTask == null && type == 0)
                flag = false;
            progressDialog.setCancelable(flag);
            // A new listener is set on every call, so the latest cancelTask and type are the ones
            // used on cancel.
            progressDialog.setOnCancelListener(new ProgressCancelListener(this, cancelTask, type));
            // A null or empty title falls back to the common loading string.
            progressDialog.setLoadingText(TextUtils.isEmpty(title) ? getString(ResourceUtil.getStringId("wepay_common_loading")) : title);
            progressDialog.show();
            // flag was reused above as the cancelable setting, so it is reset to connected, which
            // is true here.
            flag = connected;
        }
        return flag;
    }

    /**
     * Called from onCreate only when there is no saved state; the result becomes mUIData.
     */
    protected abstract UIData createUIData();

    /**
     * True only when the topmost back-stack entry's name equals fragmentTag. With an empty stack
     * the top name is "", so a non-empty tag never matches; a null or empty tag always gives
     * false.
     */
    protected final boolean isTopFragment(String fragmentTag)
    {
        boolean result;
        if(TextUtils.isEmpty(fragmentTag))
        {
            result = false;
        } else
        {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            String topName;
            if(count == 0)
                topName = "";
            else
                topName = getSupportFragmentManager().getBackStackEntryAt(count - 1).getName();
            result = topName.equals(fragmentTag);
        }
        return result;
    }

    /**
     * Starts the turn-out with addFragment false and no fragment, the case in which
     * FragmentRotateRunnable pops the back stack instead of adding a page.
     */
    public void backRotateFragment(boolean zoomIn)
    {
        startRotateRunnable(false, false, null);
    }

    public void backToFragment()
    {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * If a fragment tagged with the class name exists, pops back to the entry of that name and
     * keeps it (flag 0 is not inclusive). Otherwise clears the whole back stack and, unless the
     * container already holds that class, puts a new instance in without a back-stack entry.
     */
    public void backToFragment(Class<? extends Fragment> fragmentClass) {

        final String name = fragmentClass.getName();
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag(name) != null) {
            manager.popBackStack(name, 0);
        } else {
            try{
                while(manager.popBackStackImmediate());
                Fragment shown = manager.findFragmentById(ResourceUtil.getId("wepay_main_fragment_container"));
                // Already shown: r7's replace would take it out and not put it back.
                if(shown != null && shown.getClass().getName().equals(name)) {
                    return;
                }
                // newInstance needs a public no-argument constructor; any exception in this block
                // is caught and ignored, leaving the stack already cleared.
                Fragment f = fragmentClass.newInstance();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.replace(ResourceUtil.getId("wepay_main_fragment_container"), f);
                // commitAllowingStateLoss lets this run even after the activity's state was saved,
                // at the cost that the change may be lost on restore.
                transaction.commitAllowingStateLoss();
            }catch(Exception e){}

        }
    }

    public void backToFragmentImmediate()
    {
        getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Same check and toast as the progress path, without showing the dialog.
     */
    public boolean checkNetWork()
    {

        boolean result = true;
        if(!NetworkChecker.checkNetWork())
        {
            ToastDialog.makeText(getString(ResourceUtil.getStringId("wepay_error_net_unconnect"))).show();
            result = false;
        }
        return result;

    }

    /**
     * Undoes startDialogFragment; the pop is asynchronous, so the mask goes away before the dialog
     * fragment is removed.
     */
    public void closeDialogFirstFragment()
    {
        backToFragment();
        // This hides the mask shown by startDialogFragment.
        findViewById(ResourceUtil.getId("wepay_main_layout_dialog_mask")).setVisibility(View.GONE);
    }

    /**
     * Does nothing while the activity is finishing, and when the dialog was never created or is
     * not showing.
     */
    public void dismissProgress()
    {
        if(!isFinishing() && progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void finish()
    {
        // Runs before super.finish(), while isFinishing() is still false, so the guard in
        // dismissProgress lets the dismiss through.
        dismissProgress();
        super.finish();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * mUIData is set before super.onCreate, so it is already in place while the support library
     * restores saved fragments there.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        if(savedInstanceState == null)
            mUIData = createUIData();
        else
            mUIData = (UIData)savedInstanceState.getSerializable(UIDATA);
        super.onCreate(savedInstanceState);

    }

    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        mUIData = (UIData)savedInstanceState.getSerializable(UIDATA);
    }

    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // putSerializable requires UIData to be Serializable; onCreate casts the value read back
        // under the same key.
        bundle.putSerializable(UIDATA, mUIData);
    }

    /**
     * Non-cancelable dialog with a custom view; the network check's result is discarded.
     */
    public void showNetProgress(String title, View view)
    {
        showProgressDialogWithView(title, null, 0, view);
    }

    public boolean showNetProgress(String title) {
        return showProgressDialog(title, null, 0);
    }

    public boolean showNetProgress(String title, CancelListener cancelTask)
    {
        // Type 1 makes the dialog cancelable even when cancelTask is null.
        return showProgressDialog(title, cancelTask, 1);
    }

    public boolean showNetProgress(String title, CancelListener cancelTask, int cancelKey)
    {
        // cancelKey reaches ProgressCancelListener as the type; 0 together with a null task gives
        // a non-cancelable dialog.
        return showProgressDialog(title, cancelTask, cancelKey);
    }

    /**
     * Dialog-style page; closeDialogFirstFragment pops it and hides the mask again.
     */
    public void startDialogFragment(Fragment fragment)
    {
        // The mask and the dialog container are shown before the fragment is added.
        findViewById(ResourceUtil.getId("wepay_main_layout_dialog_mask")).setVisibility(View.VISIBLE);
        findViewById(ResourceUtil.getId("wepay_main_layout_dialog_mask")).setOnTouchListener(new DialogMaskTouchListener(this));
        findViewById(ResourceUtil.getId("wepay_main_fragment_dialog_container")).setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Back-stack names and tags are class names, which isTopFragment and backToFragment(Class)
        // match on.
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.replace(ResourceUtil.getId("wepay_main_fragment_dialog_container"), fragment, fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same as startFragment but with a fade, and likewise hides the soft keyboard of the focused
     * view first.
     */
    public void startFadeInOutFragment(Fragment fragment)
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(ResourceUtil.getId("wepay_main_fragment_container"), fragment, fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Root page: replaces the main container without a tag or back-stack entry, so back never
     * returns past it.
     */
    public void startFirstFragment(Fragment fragment)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(ResourceUtil.getId("wepay_main_fragment_container"), fragment);
        transaction.commitAllowingStateLoss();
    }

    public void startFragment(Fragment destFragment)
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit: pushing slides the new page
        // in from the right and the old one out to the left, and popping reverses this.
        transaction.setCustomAnimations(ResourceUtil.getAnimId("wepay_push_right_in"),
                ResourceUtil.getAnimId("wepay_push_left_out"), 
                ResourceUtil.getAnimId("wepay_push_left_in"), 
                ResourceUtil.getAnimId("wepay_push_right_out"));
        transaction.replace(ResourceUtil.getId("wepay_main_fragment_container"), destFragment, destFragment.getClass().getName());
        transaction.addToBackStack(destFragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    public void startRotateFragment(boolean zoomIn, Fragment destFragment)
    {
        // A null destination does nothing.
        if(destFragment != null)
            startRotateRunnable(zoomIn, true, destFragment);
    }

    /**
     * Turns the parent out to edge-on about its centre, then hands the same centre and flags to
     * the listener so the swap and turn-in can follow. The centre comes from the parent's current
     * size, e.g. 720x1280 gives (360, 640); before layout both values are 0.
     */
    public void startRotateRunnable(boolean zoomIn, boolean addFragment, Fragment destFragment)
    {
        ViewGroup parent = findViewById(ResourceUtil.getId("wepay_main_fragment_parent"));
        float centerX = parent.getWidth() / 2.0F;
        float centerY = parent.getHeight() / 2.0F;
        Rotate3dAnimation rotation = createRotateAnimation(true, zoomIn, centerX, centerY);
        rotation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotation.setAnimationListener(new RotateAnimationListener(this, parent, addFragment, destFragment, zoomIn, centerX, centerY));
        parent.startAnimation(rotation);

    }

    /**
     * turnOut picks the half: out goes from 0 to ±90 and in comes back from ∓90 to 0, with zoomIn
     * choosing the sign so both halves turn the same way (zoomIn: 0→90, then -90→0).
     */
    static Rotate3dAnimation createRotateAnimation(boolean turnOut, boolean zoomIn, float centerX, float centerY) {

        Rotate3dAnimation rotation;
        if (turnOut) {
            if (zoomIn)
                rotation = new Rotate3dAnimation(0F, 90F, centerX, centerY, true);
            else
                rotation = new Rotate3dAnimation(0F, -90F, centerX, centerY, true);
        } else {
            if (zoomIn)
                rotation = new Rotate3dAnimation(-90F, 0F, centerX, centerY, false);
            else
                rotation = new Rotate3dAnimation(90F, 0F, centerX, centerY, false);
        }

        rotation.setDuration(150L);
        // fillAfter holds the end angle, so the view stays edge-on until the second half starts.
        rotation.setFillAfter(true);
        return rotation;
    }

}
