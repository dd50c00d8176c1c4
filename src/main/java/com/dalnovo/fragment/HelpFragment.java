/*
 * Help landing page that loads the list of Q&A classes and embeds a HelpLevelFragment to show it
 * at level 1. getData sends a GET to /QA/QAClassList and then shows one of three views: the
 * content frame when there is data, the empty view when the list is null or empty, or rLayout
 * after a network failure. The btn button calls getData again. The search and ticket entries add
 * or reuse SearchHelpFragment or TicketFragment in fl_view, hide MainFragment.instance, and push a
 * back-stack entry so back returns to the main view.
 */
package com.dalnovo.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.dalnovo.CSSDK;
import com.dalnovo.inf.NetListener;
import com.dalnovo.model.QADataModle;
import com.dalnovo.model.ReqQADataModle;
import com.dalnovo.tool.OKHttp3Helper;
import com.dalnovo.tool.ResUtil;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.dalnovo.utils.Logd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpFragment extends BaseFragment {
    public static final String TAG = "HelpFragment";
    private LinearLayout llSearch;
    private FrameLayout fl_help_content;
    private Context context;
    private View rLayout;
    private Button btn;
    private Button ticketBtn;
    private HelpFragment instance;
    private View svNoContent;
    /**
     * Keeps the list from the last response with code 200; a later non-200 response leaves it
     * unchanged, so the visibility check below still sees the earlier list.
     */
    List<QADataModle> datas;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context =mActivity;
        View view = inflater.inflate(ResUtil.getLayoutId(context, "ilong_frag_main_help"), container, false);
        // Restored state is only logged; the view is rebuilt and the data fetched again either
        // way.
        if (savedInstanceState != null) {
            Logd.e(TAG, "HelpFragment.savedInstanceState != null");
        }
        setView(view);
        getData();
        return view;
    }

    private void setView(View view){
        instance = this;
        llSearch = view.findViewById(ResUtil.getId(context, "ll_search"));
        fl_help_content = view.findViewById(ResUtil.getId(context, "fl_help_content"));
        rLayout = view.findViewById(ResUtil.getId(context,"rl_bg"));
        btn = view.findViewById(ResUtil.getId(context,"btn"));
        ticketBtn = view.findViewById(ResUtil.getId(context,"ticket_btn"));
        svNoContent = view.findViewById(ResUtil.getId(context,"sv_noconten_bg"));
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ts = fm.beginTransaction();
                // Looking up by the class-name tag reuses an existing search fragment instead of
                // adding a second one.
                Fragment fragment = fm.findFragmentByTag(SearchHelpFragment.class.getName());
                if (fragment == null) {
                    fragment = new SearchHelpFragment();
                    ts.add(ResUtil.getId(context, "fl_view"), fragment, SearchHelpFragment.class.getName());
                }
                // Because the entry is on the back stack, back reverses the whole transaction: the
                // search fragment is hidden and MainFragment is shown again.
                ts.show(fragment).hide(MainFragment.instance).addToBackStack(SearchHelpFragment.class.getName());
                ts.commit();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        ticketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加入日志，如果后退不对，检查下是否某处添加了到堆栈中，但未做移除！
                int fragCount = mActivity.getFragmentManager().getBackStackEntryCount();
                // commit() only schedules the transaction, so the count logged afterwards may not
                // yet include the new entry.
                Logd.i("进入之前："+fragCount);

                String fragTag = TicketFragment.class.getName();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ts = fm.beginTransaction();
                Fragment fragment = fm.findFragmentByTag(fragTag);
                if (fragment == null) {
                    fragment = new TicketFragment();
                    ts.add(ResUtil.getId(context, "fl_view"), fragment, fragTag);
                }
                ts.show(fragment).hide(MainFragment.instance).addToBackStack(fragTag).commit();

                fragCount = mActivity.getFragmentManager().getBackStackEntryCount();

                Logd.i("进入之后："+fragCount);
            }
        });
    }
    /**
     * 获取帮助数据源
     */
    private void getData() {
        String url = CSSDK.getInstance().getApiUrl() + "/QA/QAClassList";
        Map<String,Object> params = new HashMap<>();
        params.put("token", CSSDK.getInstance().getToken());
        LoadingDialogHelper.startProgressDialog(mActivity);
        OKHttp3Helper.getInstance().get(mActivity,url, params, new NetListener() {
            @Override
            public void onSuccess(Object o, String content) {
                // A response that arrives after the fragment has left its activity is ignored,
                // since the views and the activity may no longer be usable.
                if (!isAdded()) {
                    return;
                }
                Logd.i(content);
                ReqQADataModle qatModel = JSON.parseObject(content, ReqQADataModle.class);
                // Here the code is compared as an int, e.g. 200, unlike the string comparison in
                // the detail page.
                if (qatModel != null && qatModel.getCode() == 200) {
                    datas = qatModel.getData();
                    // Uses the activity's fragment manager, so the level fragment is found by tag
                    // across the whole activity and reused on each reload.
                    FragmentManager fm = mActivity.getFragmentManager();
                    FragmentTransaction ts = fm.beginTransaction();
                    Fragment helpLevelFragment = fm.findFragmentByTag(HelpLevelFragment.class.getName());
                    if (helpLevelFragment == null) {
                        helpLevelFragment = new HelpLevelFragment();
                        ts.add(ResUtil.getId(context, "fl_help_content"), helpLevelFragment, HelpLevelFragment.class.getName());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("level",1);
                    // Cast to ArrayList so the list can be stored as Serializable in the bundle.
                    bundle.putSerializable("datas",(ArrayList )datas);
                    // A reused fragment gets the new bundle as well, so it receives the latest
                    // list.
                    helpLevelFragment.setArguments(bundle);
                    ts.show(helpLevelFragment);
                    // Allows state loss because this network callback can run after the activity
                    // has saved its state, when a plain commit would throw.
                    ts.commitAllowingStateLoss();
                }
                // For example, an empty data array shows svNoContent and hides both the content
                // frame and rLayout.
                if(datas == null || datas.size()==0){
                    svNoContent.setVisibility(View.VISIBLE);
                    rLayout.setVisibility(View.GONE);
                    fl_help_content.setVisibility(View.GONE);
                }else{
                    rLayout.setVisibility(View.GONE);
                    svNoContent.setVisibility(View.GONE);
                    fl_help_content.setVisibility(View.VISIBLE);
                }
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onFailure(Object o, Exception e) {
                e.printStackTrace();
                LoadingDialogHelper.stopProgressDialog();
                svNoContent.setVisibility(View.GONE);
                rLayout.setVisibility(View.VISIBLE);
                fl_help_content.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only defers to the base class, which logs the call; nothing extra is saved, so datas is
     * refetched after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
