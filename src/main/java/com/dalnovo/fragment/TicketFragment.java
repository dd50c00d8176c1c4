/*
 * Shows the problem-category screen. When the view is created, dealTile binds the action bar and
 * the three content areas, and setView then requests the question-class list with the SDK token
 * while a loading dialog is shown. A successful response with code 200 places a new
 * TicketLevelFragment, given root id 1 and the returned list, into the fl_ticket_level container.
 * Each reply then shows exactly one area: the list, the no-content view, or the network-error
 * view. The refresh button repeats the request, and setTitle lets other code change the action-bar
 * title through the static instance.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalnovo.CSSDK;
import com.dalnovo.inf.NetListener;
import com.dalnovo.inf.QACallback;
import com.dalnovo.model.ReqTicketDataModle;
import com.dalnovo.model.TicketModle;
import com.dalnovo.tool.OKHttp3Helper;
import com.dalnovo.tool.ResUtil;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.dalnovo.utils.Logd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 问题分类
 */
public class  TicketFragment extends BaseFragment {
    /**
     * Set in dealTile, so it points at the fragment whose view was created most recently;
     * cleared when that fragment's view is destroyed.
     */
    public static final String TAG = "TicketFragment";
    public static TicketFragment instance;
    private Context context;
    private TextView tvTitle;
    private Button refreshbtn;
    /**
     * 问题和帮助列表Layout
     */
    private FrameLayout fl_help_content;
    /**
     * 网络异常时显示的Layout
     */
    private View rLayout;
    /**
     * 无内容时显示的Layout
     */
    private View svNoContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mActivity comes from BaseFragment; this context is used for every ResUtil resource
        // lookup below.
        context = mActivity;
        View view = inflater.inflate(ResUtil.getLayoutId(context, "ilong_frag_ticket"), container, false);
        // dealTile must run before setView, because the network callbacks change the visibility of
        // the layouts that dealTile finds.
        dealTile(view);
        setView(view);
        return view;
    }

    private void setView(View view) {
        //生成问题树，根级条目交给TicketLevelFragment展示
        getTicketTree(new QACallback() {
            @Override
            public void onSuccess(Object o) {
                // The reply arrives asynchronously, so the fragment may already be detached;
                // without this check getFragmentManager could return null and the views could be
                // stale.
                if (!isAdded()) {
                    return;
                }
                String content = String.valueOf(o);
                ArrayList<TicketModle> datas = null;
                // The "1" suffix matches the root id 1 that is put into the bundle below.
                String fragmentTag = TicketLevelFragment.class.getName() + "1";
                ReqTicketDataModle req = JSON.parseObject(content, ReqTicketDataModle.class);
                // If the content cannot be parsed, or the code is not 200, datas stays null and
                // the no-content branch below runs.
                if (req != null && req.getCode() == 200) {
                    datas = (ArrayList) req.getData();
                    FragmentManager fm = getFragmentManager();

                    FragmentTransaction ts = fm.beginTransaction();


                    Bundle bundle = new Bundle();

                    Fragment f = fm.findFragmentByTag(fragmentTag);
                    f = new TicketLevelFragment();

                    // replace removes whatever is already in the container, so repeated refreshes
                    // do not stack level fragments.
                    ts.replace(ResUtil.getId(context, "fl_ticket_level"), f, fragmentTag);
                    //把rootId带进入
                    bundle.putInt("id", 1);
                    bundle.putSerializable("quiz", datas);

                    f.setArguments(bundle);
                    // The commit can happen after onSaveInstanceState because the callback is
                    // asynchronous; allowing state loss avoids an exception in that case.
                    ts.show(f).commitAllowingStateLoss();
                }
                // For example, code 200 with an empty list still commits the level fragment, but
                // it shows the no-content view and hides the container that holds it.
                if (datas == null || datas.size() == 0) {
                    svNoContent.setVisibility(View.VISIBLE);
                    rLayout.setVisibility(View.GONE);
                    fl_help_content.setVisibility(View.GONE);
                } else {
                    rLayout.setVisibility(View.GONE);
                    svNoContent.setVisibility(View.GONE);
                    fl_help_content.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Object o) {
                // getTicketTree only calls onSuccess; it handles network failures itself by
                // showing the error layout.
                Logd.i("" + o);
            }
        });
    }

    /**
     * 生成问题树
     *
     * @param callback 请求成功时收到返回的内容
     */
    private void getTicketTree(final QACallback callback) {
        // The endpoint is built on the SDK's configured API base URL, and the token is sent as a
        // query parameter.
        String url = CSSDK.getInstance().getApiUrl() + "/Ticket/questClassList";
        Map<String, Object> params = new HashMap<>();
        params.put("token", CSSDK.getInstance().getToken());
        // The dialog started here is stopped in both network callbacks, so it never stays open
        // after a reply.
        LoadingDialogHelper.startProgressDialog(mActivity);
        Logd.e(TAG, url + ", " + params.toString());
        OKHttp3Helper.getInstance().get(mActivity, url, params, new NetListener() {
            @Override
            public void onSuccess(Object o, String content) {
                // The dialog is dismissed before the caller's parsing runs.
                LoadingDialogHelper.stopProgressDialog();
                callback.onSuccess(content);
                Logd.i(content);
            }

            @Override
            public void onFailure(Object o, Exception e) {
                LoadingDialogHelper.stopProgressDialog();
                // On failure the error layout replaces both the list and the no-content view.
                Toast.makeText(mActivity, ResUtil.getStringId(context,"network_anomaly"), Toast.LENGTH_SHORT).show();
                svNoContent.setVisibility(View.GONE);
                rLayout.setVisibility(View.VISIBLE);
                fl_help_content.setVisibility(View.GONE);
            }
        });
    }

    private void dealTile(View v) {
        // Records this fragment as the current instance each time its view is created.
        instance = this;
        tvTitle = v.findViewById(ResUtil.getId(context, "actionBar_tv_title"));
        ImageView actionBarBack = v.findViewById(ResUtil.getId(context, "actionBar_iv_back"));
        ImageView view = v.findViewById(ResUtil.getId(context, "actionBar_iv_message"));
        RelativeLayout rl = v.findViewById(ResUtil.getId(context, "actionBar_rl_msg"));
        refreshbtn = v.findViewById(ResUtil.getId(context, "btn"));
        fl_help_content = v.findViewById(ResUtil.getId(context, "fl_ticket_level"));
        rLayout = v.findViewById(ResUtil.getId(context, "rl_bg"));
        svNoContent =  v.findViewById(ResUtil.getId(context, "sv_noconten_bg"));

        // The message entry in the action bar is hidden on this screen.
        rl.setVisibility(View.GONE);
        tvTitle.setText(ResUtil.getStringId(context,"online_question"));
        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null name and flags 0, this pops only the top back-stack entry. The title
                // is reset because setTitle may have changed it.
                getFragmentManager().popBackStack(null, 0);
                tvTitle.setText(ResUtil.getStringId(context,"online_question"));
            }
        });
        refreshbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setView ignores its argument, so clicking refresh just requests the tree again.
                setView(v);
            }
        });

    }


    /**
     * tvTitle is assigned in dealTile, so calling this before onCreateView throws a
     * NullPointerException.
     */
    public void setTitle(String titleStrings) {
        this.tvTitle.setText(titleStrings);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reference is cleared only if it still points at this fragment, so destroying an
        // older view does not erase a newer fragment's reference.
        if (instance == this) {
            instance = null;
        }
    }


}
