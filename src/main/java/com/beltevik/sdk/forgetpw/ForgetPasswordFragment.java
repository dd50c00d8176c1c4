/*
 * Builds the forgot-password home list and routes each tap to a recovery screen. onCreateView runs
 * initView (recycler, adapter, host title), then initData (fills mLists and hands it to the
 * adapter), then initClick. initData needs the adapter that initView creates, and clicks index
 * into mLists, so mLists and the adapter must keep the same order. clickItem maps the tapped
 * entry's id to the phone, email, security-question or customer-service fragment through
 * jumpNextFragment. onResume hides the host's back icon and installs a back-key handler that
 * finishes the activity.
 */
package com.beltevik.sdk.forgetpw;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.adapter.CenterMainAdapter;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.ItemClickSupport;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.beltevik.util.LocaleContextWrapper;

import java.util.ArrayList;

/**
 * 忘记密码首页
 */
public class ForgetPasswordFragment extends BaseFragment {

    private Context context;
    private LinearLayoutManager forgetViewManager;
    private RecyclerView forgetRecyclerView;
    /**
     * Created in initView; initData clears it and then adds mLists, so it must exist before
     * initData runs.
     */
    private CenterMainAdapter mAdapter;
    /**
     * The same list is handed to the adapter, so a clicked position is also an index here; its
     * entries alternate between type 3004 rows and type 3008 rows.
     */
    private ArrayList<Object> mLists;

    /**
     * An id that matches no case returns early and leaves the back icon unchanged; this covers the
     * 3008 rows, which get no id in initData. Only a real jump shows the icon.
     */
    private void clickItem(UserCenterModel userCenterModel) {
        int iiid = userCenterModel.getId();
        switch (iiid) {
            case 4022:
                //邮箱找回
                jumpNextFragment(new ForgetEMailFragment(),ForgetEMailFragment.class.getName());
                break;
            case 4021:
                //手机找回
                jumpNextFragment(new ForgetPhoneFragment(),ForgetPhoneFragment.class.getName());
                break;
            case 4023:
                //密保问题找回
                jumpNextFragment(new ForgetQuestionFragment(),ForgetQuestionFragment.class.getName());
                break;
            case 4024:
                //联系客服
                jumpNextFragment(new ForgetServiceFragment(),ForgetServiceFragment.class.getName());
                break;
            default:
                return;
        }
        setBackIconVisiable(true);
    }

    private void handleBackBtn() {
        // The root view must hold focus to receive key events through its OnKeyListener; this runs
        // on every resume, so focus is requested again each time the screen returns to the front.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP finishes once per back press rather than on both down
                // and up; returning true consumes the key.
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                    return true;
                }
                return false;
            }

        });
    }

    private void initClick() {
        ItemClickSupport.addTo(forgetRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, View view, int position) {
                // The cast assumes every item is a UserCenterModel, which holds because initData
                // adds nothing else.
                UserCenterModel userCenterModel = (UserCenterModel) mLists.get(position);
                clickItem(userCenterModel);
            }
        });
    }

    private void initData() {
        // A fresh list plus clearData means a repeat call replaces the seven entries instead of
        // appending another seven.
        mLists = new ArrayList<>();
        mAdapter.clearData();
        final UserCenterModel modelPhone = new UserCenterModel();
        modelPhone.setId(4021);
        modelPhone.setIconId(R.drawable.forget_password_phone);
        modelPhone.setName(getString(R.string.forget_password_phone));
        modelPhone.setType(3004);
        mLists.add(modelPhone);

        final UserCenterModel modelSplitOne = new UserCenterModel();
        modelSplitOne.setType(3008);
        mLists.add(modelSplitOne);
        final UserCenterModel modelEmail = new UserCenterModel();
        modelEmail.setId(4022);
        modelEmail.setIconId(R.drawable.forget_password_email);
        modelEmail.setName(getString(R.string.forget_password_email));
        modelEmail.setType(3004);
        mLists.add(modelEmail);

        final UserCenterModel modelSplitTwo = new UserCenterModel();
        modelSplitTwo.setType(3008);
        mLists.add(modelSplitTwo);
        final UserCenterModel modelQuestion = new UserCenterModel();
        modelQuestion.setId(4023);
        modelQuestion.setIconId(R.drawable.forget_password_question);
        // The last two labels are read through LocaleContextWrapper, while the first two come from
        // the fragment's getString.
        modelQuestion.setName(LocaleContextWrapper.getLocalizedString(R.string.forget_password_question));
        modelQuestion.setType(3004);
        mLists.add(modelQuestion);

        final UserCenterModel modelSplitThree = new UserCenterModel();
        modelSplitThree.setType(3008);
        mLists.add(modelSplitThree);
        final UserCenterModel modelService = new UserCenterModel();
        modelService.setId(4024);
        modelService.setIconId(R.drawable.forget_password_service);
        modelService.setName(LocaleContextWrapper.getLocalizedString(R.string.forget_password_service));
        modelService.setType(3004);
        mLists.add(modelService);
        mAdapter.addDatas(mLists);
    }

    private void initView(View view) {
        ((ForgetPasswordActivityNew) mActivity).setHomeTitle(R.string.forget_password_title);
        forgetRecyclerView = view.findViewById(R.id.rv_center_home);
        forgetViewManager = new FullyLinearLayoutManager(context);
        forgetRecyclerView.setLayoutManager(forgetViewManager);
        mAdapter = new CenterMainAdapter(context, this);
        forgetRecyclerView.setAdapter(mAdapter);
        // The back icon starts hidden on the home list; clickItem shows it once a recovery screen
        // is opened.
        setBackIconVisiable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assigned before initView because the layout manager and the adapter are both built from
        // this context.
        context = mActivity;
        View view = inflater.inflate(R.layout.ilong_user_center_home, container, false);
        initView(view);
        initData();
        initClick();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setBackIconVisiable(false);
        handleBackBtn();
    }

    @Override
    public void setBackIconVisiable(boolean flag) {
        ((ForgetPasswordActivityNew) mActivity).setBackIconVisiable(flag);
    }
}
