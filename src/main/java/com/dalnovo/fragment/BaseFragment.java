/*
 * Abstract base for fragments that keeps the host activity from onAttach, logs every lifecycle
 * callback with the concrete subclass name, and supplies default message-receiver behaviour. It
 * also offers a runtime check for READ_EXTERNAL_STORAGE that either reports the permission as held
 * or starts an asynchronous request, showing an explanatory dialog first when the system asks for
 * a rationale. The permission helpers read strings through mActivity, so they must run after
 * onAttach.
 */
package com.dalnovo.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovo.inf.MsgReceiverListener;
import com.dalnovo.tool.ResUtil;
import com.dalnovo.utils.Logd;

public abstract class BaseFragment extends Fragment implements MsgReceiverListener{

    /**
     * Assigned in onAttach, which the framework calls before onCreate and onCreateView, so
     * subclasses can use it as their Context when building views.
     */
    protected Activity mActivity;
    /**
     * Request code passed with every permission request made here; the grant or denial comes back
     * to the host activity's onRequestPermissionsResult tagged with this code.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 6431;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity=activity;
        Logd.i("BaseFragment","onAttach calling...."+getClass().getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logd.i("BaseFragment","onCreate calling...."+getClass().getName());
    }
    /**
     * 实例化Fragment所在的Activity的UI时被调用
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logd.i("BaseFragment","onCreateView calling...."+getClass().getName());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Fragment所在Activity已经在onActivityCreate()中返回时调用
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logd.i("BaseFragment","onActivityCreated calling...."+getClass().getName());
    }

    /**
     * 当该Fragment可见, 即Fragment被添加到Activity, onCreate()被调用后
     */
    @Override
    public void onStart() {
        super.onStart();
        Logd.i("BaseFragment","onStart calling...."+getClass().getName());
    }

    /**
     * 当该Fragment可见, 即Fragment被添加到Activity, onStart()被调用后
     */
    @Override
    public void onResume() {
        super.onResume();
        Logd.i("BaseFragment","onResume calling...."+getClass().getName());
    }
    @Override
    public void onPause() {
        super.onPause();
        Logd.i("BaseFragment","onPause calling...."+getClass().getName());
    }
    @Override
    public void onStop() {
        super.onStop();
        Logd.i("BaseFragment","onStop calling...."+getClass().getName());
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logd.i("BaseFragment","onDestroyView calling...."+getClass().getName());
    }
    /**
     * 当该Fragment对象被删除时会被调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logd.i("BaseFragment","onDestroy calling...."+getClass().getName());
    }
    /**
     * Fragment从Fragment管理器中移除时会被调用
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Logd.i("BaseFragment","onDetach calling...."+getClass().getName());
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logd.i("BaseFragment","onSaveInstanceState calling...."+getClass().getName());
    }
    /**
     * Default does nothing; subclasses that show an unread-message badge override it to update the
     * view.
     */
    @Override
    public void onMsgReceived(Object object) {

    }
    /**
     * The fully qualified class name, so every instance of the same subclass reports the same key.
     */
    @Override
    public String getKey() {
        return getClass().getName();
    }
    /***
     * android 6.0 访问存储卡需要动态申请权限！
     * 5.X时无需此操作
     * @return
     */
    public boolean checkPermissionREAD_EXTERNAL_STORAGE(
            final Context context) {
        // Stays false whenever a request or dialog is started, because the answer arrives later;
        // the caller must wait for the permission result before reading storage.
        boolean has = false;
        // Below API 23, permissions granted at install are enough, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // True when the user has denied the permission before without choosing never to be
                // asked again; in that case an explanation dialog is shown instead of asking at
                // once. The context is cast to Activity, so a non-Activity Context throws
                // ClassCastException here.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        (Activity) context,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // showDialog loads its own title and message from resources, so the string
                    // passed here is not what the dialog displays.
                    showDialog( getResources().getString(ResUtil.getStringId(mActivity, "ask_permission_title")),context,Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
            } else {
                has = true;
            }
        } else {
            has = true;
        }
        return has;
    }
    /***
     *android 6.0 向用户解释为何需要此权限！
     * 5.X时无需此操作
     * @param msg 文案
     * @param context
     * @param permission
     */
    public void showDialog(final String msg, final Context context,
                           final String permission) {
        // The permission is only requested if the user taps the positive button; there is no
        // negative button.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        // Back or an outside tap dismisses the dialog without issuing any request.
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle(getResources().getString(ResUtil.getStringId(mActivity, "ask_permission_title")));
        alertBuilder.setMessage(getResources().getString(ResUtil.getStringId(mActivity, "ask_permission_tips")));
        alertBuilder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The same request code is used whatever permission is passed in, so the
                        // activity cannot tell requests apart by code alone.
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[] { permission },
                                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    }
                });
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }
}
