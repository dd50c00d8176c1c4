/*
 * Shows one help question and answer, loaded by the id in the fragment arguments, and lets the
 * user rate it as helpful or not. onCreateView registers with MsgHelper, wires the title bar and
 * rating views, then sends a GET to /QA/QA and binds the returned title and content. A rating
 * sends a POST to /QA/helpful with the same id; only a reply with code "200" swaps the rating row
 * for a confirmation text and disables both choices. The title bar shows the unread count (also
 * updated through onMsgReceived), pops the back stack on back, and switches to chat after hiding
 * this fragment through the static instance.
 */
package com.dalnovo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalnovo.CSSDK;
import com.dalnovo.inf.NetListener;
import com.dalnovo.inf.QACallback;
import com.dalnovo.model.ReqQADetialModel;
import com.dalnovo.tool.OKHttp3Helper;
import com.dalnovo.tool.ResUtil;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.dalnovo.utils.MsgHelper;

import java.util.HashMap;
import java.util.Map;

public class HelpDetialFragment extends BaseFragment {
    /**
     * Holds the most recently created view's fragment; the message icon click hides the fragment
     * through it.
     */
    public static HelpDetialFragment instance;

    private TextView msgNumb;
    private Context context;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvDeal;
    private LinearLayout llIsDeal;
    private LinearLayout llNotDeal;
    private LinearLayout lldealNice;
    private LinearLayout lldealBad;
    /**
     * Read from the arguments in getDetialDatas and reused by sendHelpful, so ratings carry the
     * same id that loaded the page.
     */
    private String detialId;

    public static final String ID = "id";

    private static final String TAG = "HelpDetialFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = mActivity;
        View view = inflater.inflate(ResUtil.getLayoutId(context, "ilong_frag_help_detial"), container, false);
        // Registers this fragment for unread-count updates, which arrive through onMsgReceived.
        MsgHelper.getInstance().addMsgReceiver(this);
        // The views are bound before the request starts, so bindData can write to tvTitle and
        // tvContent whenever the response arrives.
        initView(view);
        getDetialDatas();
        return view;
    }


    /**
     * 获取详情数据
     */
    private void getDetialDatas(){

        // Callers must supply arguments containing ID; if no arguments were set, getArguments()
        // returns null and this line throws.
        detialId = getArguments().getString(ID);

        String url = CSSDK.getInstance().getApiUrl() + "/QA/QA";
        Map<String,Object> params = new HashMap<>();
        params.put("token",CSSDK.getInstance().getToken());
        params.put("id",detialId);
        // Both callbacks stop this dialog, so it closes on success and on network failure.
        LoadingDialogHelper.startProgressDialog(mActivity);
        OKHttp3Helper.getInstance().get(mActivity,url, params, new NetListener() {
            @Override
            public void onSuccess(Object o, String content) {
                ReqQADetialModel detialModel = JSON.parseObject(content,ReqQADetialModel.class);
                // If parsing yields no model or no data, the views keep their layout text, but the
                // dialog is still stopped below.
                ReqQADetialModel.DataBean dataBean = detialModel == null ? null : detialModel.getData();
                if (dataBean != null) {
                    bindData(dataBean);
                }
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onFailure(Object o, Exception e) {
                LoadingDialogHelper.stopProgressDialog();
                // The overload that takes a string resource id resolves the text from resources.
                Toast.makeText(mActivity, ResUtil.getStringId(context, "network_anomaly"),Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView(View v){
        instance = this;
        dealTile(v);
        tvTitle = v.findViewById(ResUtil.getId(context, "tv_help_title"));
        tvContent = v.findViewById(ResUtil.getId(context, "tv_help_content"));
        tvDeal = v.findViewById(ResUtil.getId(context, "deal_txt"));
        llIsDeal = v.findViewById(ResUtil.getId(context, "ll_isDeal"));
        llNotDeal = v.findViewById(ResUtil.getId(context, "ll_notDeal"));
        lldealNice = v.findViewById(ResUtil.getId(context, "ll_notDeal_nice"));
        lldealBad = v.findViewById(ResUtil.getId(context, "ll_notDeal_bad"));
        // Both choices start enabled; a successful rating disables both, so a view allows only one
        // accepted vote.
        lldealNice.setEnabled(true);
        lldealBad.setEnabled(true);
        lldealNice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true is sent as helpful=1.
                sendHelpful(true, new QACallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        llNotDeal.setVisibility(View.GONE);
                        llIsDeal.setVisibility(View.VISIBLE);
                        lldealNice.setEnabled(false);
                        lldealBad.setEnabled(false);
                        tvDeal.setText(ResUtil.getStringId(context, "help_deal_finish_nice"));
                    }

                    // A rejected rating changes nothing, so both choices stay enabled and the user
                    // can try again.
                    @Override
                    public void onFail(Object obj) {

                    }
                });
            }
        });
        lldealBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false is sent as helpful=0.
                sendHelpful(false, new QACallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        llNotDeal.setVisibility(View.GONE);
                        llIsDeal.setVisibility(View.VISIBLE);
                        lldealNice.setEnabled(false);
                        lldealBad.setEnabled(false);
                        tvDeal.setText(ResUtil.getStringId(context, "help_deal_finish_bad"));
                    }

                    @Override
                    public void onFail(Object obj) {

                    }
                });
            }
        });
    }

    private void bindData(ReqQADetialModel.DataBean dataBean) {
        tvTitle.setText(dataBean.getTitle());
        tvContent.setText(dataBean.getContent());
    }

    private void sendHelpful(boolean helpful, final QACallback callback) {
        String url = CSSDK.getInstance().getApiUrl() + "/QA/helpful";
        Map<String, Object> params = new HashMap<>();
        params.put("token", CSSDK.getInstance().getToken());
        params.put("id", detialId);
        // The server takes the flag as an integer, e.g. the bad choice sends helpful=0.
        if (helpful) {
            params.put("helpful", 1);
        } else {
            params.put("helpful", 0);
        }

        LoadingDialogHelper.startProgressDialog(mActivity);
        OKHttp3Helper.getInstance().post(mActivity,url, params, new NetListener() {
            @Override
            public void onSuccess(Object o, String content) {
                JSONObject object = JSON.parseObject(content);
                // Success needs the code field to read "200"; getString converts a numeric 200 to
                // "200" as well, so both forms match. Any other code, or a body that does not
                // parse to an object, goes to onFail with the raw content.
                if (object != null && "200".equals(object.getString("code"))) {
                    callback.onSuccess("");
                } else {
                    callback.onFail(content);
                }
                // Stopped after the callback, so the panel change and the dialog closing happen in
                // the same callback.
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onFailure(Object o, Exception e) {
                // Transport errors never reach the QACallback; the user sees only the toast.
                e.printStackTrace();
                LoadingDialogHelper.stopProgressDialog();
                Toast.makeText(mActivity, ResUtil.getStringId(context, "network_anomaly"),Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void dealTile(View v) {
        ImageView actionBarBack = v.findViewById(ResUtil.getId(context, "actionBar_iv_back"));
        ImageView actionMessage = v.findViewById(ResUtil.getId(context, "actionBar_iv_message"));
        TextView tvTitle = v.findViewById(ResUtil.getId(context, "actionBar_tv_title"));
        RelativeLayout layout = v.findViewById(ResUtil.getId(context, "actionBar_rl_msg"));
        msgNumb = v.findViewById(ResUtil.getId(context, "actionBar_tv_msgNumb"));


        MsgHelper.getInstance();
        // The static count is read directly, e.g. 3 shows the badge with "3" and 0 hides it.
        int unReadMsgNumb = MsgHelper.msgNumb;

        msgNumb.setText(""+unReadMsgNumb);

        if(unReadMsgNumb==0){
            msgNumb.setVisibility(View.GONE);
        }else{
            msgNumb.setVisibility(View.VISIBLE);
        }
        //显示标题栏信息
        tvTitle.setText(ResUtil.getStringId(context,"help_detial"));
        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top back-stack entry, undoing the transaction that opened this page.
                getFragmentManager().popBackStack();
            }
        });
        //点击跳转至聊天页面
        actionMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides this page before the switch so it does not stay visible over the chat
                // view.
                getFragmentManager().beginTransaction().hide(instance).commit();
                CSSDK.changeCustomerORChat(mActivity, MainFragment.instance);
            }
        });
    }

    /**
     * Any object is turned into text with String.valueOf, so an Integer 5 shows "5" and only text
     * equal to "0" hides the badge.
     */
    @Override
    public void onMsgReceived(Object object) {
        //设置未读消息提示
        msgNumb.setText(String.valueOf(object));
        //设置未读消息是否显示
        if(String.valueOf(object).equals("0")){
            msgNumb.setVisibility(View.GONE);
        }else{
            msgNumb.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public String getKey() {
        return getClass().getName();
    }

}
