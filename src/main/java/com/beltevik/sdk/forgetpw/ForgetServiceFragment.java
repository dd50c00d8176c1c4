/*
 * Shows the customer-service screen of password recovery: it inflates a static layout and looks up
 * the service text view, whose click listener does nothing. While the screen is shown, it sets the
 * host's title to the service label and shows the back icon. When its view is destroyed, it
 * restores the home title and hides the icon, which is the state ForgetPasswordFragment expects on
 * return.
 */
package com.beltevik.sdk.forgetpw;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.util.DeviceUtil;

/**
 * The forget service fragment
 */
public class ForgetServiceFragment extends BaseFragment {

    private Context context;
    private TextView serviceServerTv;

    private void initClick() {
        serviceServerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initData() {

    }

    private void initView(View view) {
        serviceServerTv = view.findViewById(R.id.forget_service_server_tv);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mActivity, 45.0F));
        if (DeviceUtil.isScreenOriatationPortrait(mActivity)) {
            layoutParams.setMargins(DeviceUtil.dip2px(mActivity, 15.0F),
                    DeviceUtil.dip2px(mActivity, 50.0F),
                    DeviceUtil.dip2px(mActivity, 15.0F), 0);
        } else {
            layoutParams.setMargins(DeviceUtil.dip2px(mActivity, 15.0F),
                    DeviceUtil.dip2px(mActivity, 15.0F),
                    DeviceUtil.dip2px(mActivity, 15.0F), 0);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_forget_service, container, false);
        this.context = mActivity;
        initView(view);
        initData();
        initClick();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Returns the host's header to the forgot-password home state, undoing what onResume
        // applied.
        this.setMainTitle(R.string.forget_password_title);
        this.setBackIconVisiable(false);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Uses the same string resource as the service entry in the home list, so the header
        // matches the entry that was tapped.
        this.setMainTitle(R.string.forget_password_service);
        this.setBackIconVisiable(true);
        super.onResume();
    }

    /**
     * mActivity is cast to ForgetPasswordActivityNew, so this fragment works only inside that
     * activity; any other host throws a ClassCastException.
     */
    @Override
    public void setBackIconVisiable(boolean flag) {
        ((ForgetPasswordActivityNew) mActivity).setBackIconVisiable(flag);
    }

    public void setMainTitle(int resId) {
        ((ForgetPasswordActivityNew) mActivity).setHomeTitle(resId);
    }
}
