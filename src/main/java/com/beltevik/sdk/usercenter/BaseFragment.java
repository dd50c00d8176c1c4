/*
 * Base for the user center pages: each keeps its host activity, moves forward by hiding itself and
 * showing another fragment in R.id.user_center_view on a back-stack transaction, and moves back by
 * popping that stack. Data passes forward through sendData, which subclasses override. Title and
 * back-icon changes go to the host by casting it to UserCenterActivity.
 */
package com.beltevik.sdk.usercenter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obrelin.sdk.common.R;
import com.beltevik.util.LogUtil;

public class BaseFragment extends Fragment {
    /**
     * Set in onAttach; the navigation, keyboard and title methods dereference it, so they may only
     * run while the fragment is attached.
     */
    protected Activity mActivity;

    public void backPage() {
        LogUtil.logInfo("before：" + mActivity.getFragmentManager().getBackStackEntryCount());
        // Pops only the topmost entry, undoing the last jump's hide and show (and its add, for a
        // newly added page); on an empty stack nothing is popped.
        mActivity.getFragmentManager().popBackStackImmediate(null, 0);
        LogUtil.logInfo("end：" + mActivity.getFragmentManager().getBackStackEntryCount());
    }

    /**
     * 隐藏输入法键盘
     */
    protected void hideInputWindow() {
        // peekDecorView returns null instead of creating the decor view, so the keyboard call is
        // skipped when the window has no content yet.
        View view = mActivity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 跳转到下一个fragment，并且隐藏当前这个窗口
     *
     * @param nextFragment 下一个fragment
     * @param tag          fragment的tag
     */
    public void jumpNextFragment(Fragment nextFragment, String tag) {
        FragmentTransaction transaction = mActivity.getFragmentManager()
                .beginTransaction();
        // A fragment already registered under this tag is reused and the passed instance is
        // dropped, so jumping twice to one tag shows a single page rather than adding a second
        // copy.
        Fragment fragment = mActivity.getFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            transaction.add(R.id.user_center_view, nextFragment, tag);
        } else {
            nextFragment = fragment;
        }
        transaction.hide(this);
        transaction.show(nextFragment).addToBackStack(tag);
        transaction.commit();
    }

    /**
     * 跳转到下一个fragment，并且隐藏当前这个窗口   携带数据
     *
     * @param nextFragment 下一个fragment
     * @param tag          fragment的tag
     * @param data         要传递的数据
     */
    public void jumpNextFragmentWithData(Fragment nextFragment, String tag,
                                         Object data) {
        FragmentTransaction transaction = mActivity.getFragmentManager()
                .beginTransaction();
        Fragment fragment = mActivity.getFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            transaction.add(R.id.user_center_view, nextFragment, tag);
        } else {
            nextFragment = fragment;
        }
        // The target must be a BaseFragment whenever data is non-null, or the cast throws; the
        // data reaches the page before the transaction commits.
        if (data != null) {
            ((BaseFragment) nextFragment).sendData(data);
        }
        transaction.hide(this);
        transaction.show(nextFragment).addToBackStack(tag);
        transaction.commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 the platform calls only this overload; from 23 on, the Context overload
        // also runs and sets mActivity.
        if (android.os.Build.VERSION.SDK_INT < 23)
            mActivity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    /**
     * 接收下个界面传递的数据
     */
    public void sendData(Object data) {
    }

    /**
     * This method and both title setters need the host to be a UserCenterActivity, or the cast
     * throws.
     */
    public void setBackIconVisiable(boolean visiable) {
        ((UserCenterActivity) mActivity).setBackIconVisiable(visiable);
    }

    /**
     * 设置用户中心主标题
     */
    public void setUserCenterMainTitle() {
        ((UserCenterActivity) mActivity).setHomeTitle(R.string.center_title_main);
    }

    /**
     * 设置用户中心标题
     */
    public void setUserCenterTitle(int id) {
        ((UserCenterActivity) mActivity).setHomeTitle(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //WORKAROUND FOR BUG 19917
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A page that stops after a jump, a back press or a move to the background also closes its
        // keyboard.
        hideInputWindow();
    }
}
