/*
 * Shows the rating section of a ticket detail list as one RecyclerView row. If the ticket is
 * finished and already scored, it shows the stored rating and reasons. Otherwise it offers a 0–3
 * star bar and a grid of reasons to pick from. The constructor binds the views through initEva,
 * which also renders the current state, then getEVString loads the reason list from the config
 * endpoint and resizes the grid. Submitting posts the rating, the reasons and the serial of the
 * newest progress entry, and on code 200 switches to the submitted view. Both HTTP calls cast the
 * view's context to Activity, so the row must be inflated inside an Activity.
 */
package com.dalnovo.adapter.holder;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalnovo.CSSDK;
import com.dalnovo.adapter.EvaluateAdapter;
import com.dalnovo.control.EvaluateGridLayoutManager;
import com.dalnovo.inf.NetListener;
import com.dalnovo.model.ReqFeedbackModel;
import com.dalnovo.model.TicketDetialFirstModle;
import com.dalnovo.tool.OKHttp3Helper;
import com.dalnovo.tool.ResUtil;
import com.dalnovo.tool.Tool;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.dalnovo.utils.Logd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgressEvaluateHolder extends RecyclerView.ViewHolder {
    private RecyclerView reEvaluate;
    private RatingBar ratingBar;
    private TextView tvEvDes;
    private LinearLayout llEva;
    private LinearLayout llNotEva;
    private Context mContext;
    private TextView tvMyEva;
    private TextView tvMyEvaReason;
    /**
     * Shared by the adapter, the span lookup and refreshListHeight. getEVString replaces this
     * reference, so it passes the new list to the adapter through setDatas rather than relying on
     * the first one.
     */
    private ArrayList<ReqFeedbackModel.DataBean.Feedback> evaluateDatas = new ArrayList<>();
    GridLayoutManager reGridLayoutManager;
    private EvaluateAdapter evAdapter;
    private TicketDetialFirstModle mainData;

    /**
     * Compared against DataBean.getStatus(); only FINISHED changes what is shown here.
     */
    public static final int STATUE_CODE_NOTDEAL = 0;
    public static final int STATUE_CODE_DEALING = 1;
    public static final int STATUE_CODE_FINISHED = 2;

    // 评价等级描述
    public String EVALUATE_LEVEL_1;
    public String EVALUATE_LEVEL_2;
    public String EVALUATE_LEVEL_3;

    /**
     * mainData and its getData() must be non-null, because initEva ends with refreshEvaluate,
     * which dereferences both.
     */
    public ProgressEvaluateHolder(View v, TicketDetialFirstModle mainData) {
        super(v);
        mContext = v.getContext();
        this.mainData = mainData;
        // Loaded before initEva because initEva sets the default label to EVALUATE_LEVEL_3 and the
        // rating listener reads all three.
        EVALUATE_LEVEL_1 = mContext.getResources().getString(ResUtil.getStringId(mContext, "evaluate_worse"));
        EVALUATE_LEVEL_2 = mContext.getResources().getString(ResUtil.getStringId(mContext, "evaluate_good"));
        EVALUATE_LEVEL_3 = mContext.getResources().getString(ResUtil.getStringId(mContext, "evaluate_exellent"));
        initEva(v);
        getEVString();
    }

    /**
     * Re-renders with the new ticket data. The reason list is refetched only when it is still
     * empty, or null after a server reply without reasons.
     */
    public void checkData(TicketDetialFirstModle mainData) {
        this.mainData = mainData;
        refreshEvaluate();
        if (evaluateDatas == null || evaluateDatas.size() == 0) {
            getEVString();
        } else {
            Logd.e("evaluateHolder", "evaluateDatas == null: " + (evaluateDatas == null) + "---");
        }
    }

    private void initEva(View v) {
        llEva = v.findViewById(ResUtil.getId(mContext, "ll_eva"));
        llNotEva = v.findViewById(ResUtil.getId(mContext, "ll_noteva"));
        tvEvDes = v.findViewById(ResUtil.getId(mContext, "ilong_evaluate_describe"));
        ratingBar = v.findViewById(ResUtil.getId(mContext, "ilong_evaluate_rb"));
        reEvaluate = v.findViewById(ResUtil.getId(mContext, "ilong_evaluate_list"));
        // Starts with the empty list; the server list arrives later through setDatas.
        evAdapter = new EvaluateAdapter(mContext, evaluateDatas);
        tvMyEva = v.findViewById(ResUtil.getId(mContext, "myeva"));
        tvMyEvaReason = v.findViewById(ResUtil.getId(mContext, "myeva_reason"));
        // 6个 3个一组
        reGridLayoutManager = new EvaluateGridLayoutManager(v.getContext(), 6, 3);
        // Full rows of three get 2 of the 6 spans each, and a short last row shares all 6. For
        // example, with 7 items positions 0–5 get 2 and position 6 gets 6. With 5 items positions
        // 0–2 get 2 and 3–4 get 3. With 2 items (y is 0) each gets 3.
        reGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                int y = evaluateDatas.size() / 3;
                int remainder = evaluateDatas.size() % 3;
                if (y > 0) {
                    if (y > 0 && i < evaluateDatas.size() - remainder) {
                        return 2;
                    } else {
                        // 最后一行不满时平分整行
                        if (remainder != 0) {
                            return 6 / remainder;
                        } else {
                            return 2;
                        }
                    }
                } else {
                    if (remainder != 0) {
                        return 6 / remainder;
                    } else {
                        return 2;
                    }
                }
            }
        });
        reEvaluate.setLayoutManager(reGridLayoutManager);
        reEvaluate.setAdapter(evAdapter);
        tvEvDes.setText(EVALUATE_LEVEL_3);
        // The default of 3 stars matches the "excellent" label set just above. The reason grid is
        // shown only for 0 or 1 stars, the scores for which submitEva requires reasons.
        ratingBar.setRating(3);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The cast truncates, so a half-step value such as 1.5 is treated as 1.
                if ((int) v == 0) {
                    tvEvDes.setText(EVALUATE_LEVEL_1);
                    reEvaluate.setVisibility(View.VISIBLE);
                } else if ((int) v == 1) {
                    tvEvDes.setText(EVALUATE_LEVEL_1);
                    reEvaluate.setVisibility(View.VISIBLE);
                } else if ((int) v == 2) {
                    tvEvDes.setText(EVALUATE_LEVEL_2);
                    reEvaluate.setVisibility(View.GONE);
                } else if ((int) v == 3) {
                    tvEvDes.setText(EVALUATE_LEVEL_3);
                    reEvaluate.setVisibility(View.GONE);
                }
            }
        });
        v.findViewById(ResUtil.getId(mContext, "ilong_evaluate_send")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitEva();
            }
        });

        // Runs last so that the finished-and-scored state overrides the empty rating form.
        refreshEvaluate();
    }

    /**
     * 加载考评列表
     */
    private void refreshEvaluate() {
        // Each call starts from hidden; only the finished-and-scored branch shows it again.
        llEva.setVisibility(View.GONE);
        TicketDetialFirstModle.DataBean dataBean = mainData.getData();
        Logd.e("refreshEvaluate", (mainData.getData().getStatus() == STATUE_CODE_FINISHED) + ", mainData.getData()");
        if (dataBean.getStatus() == STATUE_CODE_FINISHED) {
            Logd.i("评价：" + dataBean.getScore());
            // An empty score means the ticket is not rated yet, so the rating form is left as it
            // is.
            if ((!dataBean.getScore().equals(""))) {

                llEva.setVisibility(View.VISIBLE);
                String myEvaString = "";
                // A score other than "1", "2" or "3" leaves the label empty.
                if (dataBean.getScore().equals("1")) {
                    myEvaString = EVALUATE_LEVEL_1;
                } else if (dataBean.getScore().equals("2")) {
                    myEvaString = EVALUATE_LEVEL_2;
                } else if (dataBean.getScore().equals("3")) {
                    myEvaString = EVALUATE_LEVEL_3;
                }

                tvMyEva.setText(myEvaString);
                String feedback = "";
                if (dataBean.getFeedback() != null) {
                    // Each reason is prefixed with a space, so ["a", "b"] gives " a b".
                    for (String s : dataBean.getFeedback()) {
                        feedback = feedback + " " + s;
                    }
                }
                tvMyEvaReason.setText(feedback);

                llEva.setVisibility(View.VISIBLE);
                llNotEva.setVisibility(View.GONE);


                // With no reasons the reason line is hidden instead of showing an empty view.
                if (feedback.equalsIgnoreCase("")) {
                    tvMyEvaReason.setVisibility(View.GONE);
                } else {
                    tvMyEvaReason.setVisibility(View.VISIBLE);
                }
            } else {
                Logd.e("getScore: ", "score: " + dataBean.getScore());
            }
        }
    }


    /**
     * Returns the serial of the progress entry with the largest create_time. Ties keep the earlier
     * entry, and an empty list or all times <= 0 give "".
     */
    private String getRecentTicket() {
        List<TicketDetialFirstModle.DataBean.ProgressBean> mList = mainData.getData().getProgress();
        String ticketId = "";
        long recent = 0;
        for (int i = 0; i < mList.size(); i++) {
            TicketDetialFirstModle.DataBean.ProgressBean temp = mList.get(i);
            // create_time must be a numeric string or Long.parseLong throws.
            long tm = Long.parseLong(temp.getCreate_time());
            if (tm > recent) {
                recent = tm;
                ticketId = temp.getSerial();
            }
        }
        return ticketId;
    }

    private void submitEva() {
        float score = ratingBar.getRating();
        String url = CSSDK.getInstance().getApiUrl() + "/Ticket/feedback";
        Map<String, Object> params = new HashMap<>();
        params.put("token", CSSDK.getInstance().getToken());
        params.put("id", getRecentTicket());
        // The rating is sent as a truncated int, matching the 0–3 cases used elsewhere.
        params.put("score", (int) score);
        String feedback = "";
        // Low scores need at least one selected reason; otherwise a toast is shown and nothing is
        // sent. Selected IDs are joined with commas, so "3" and "5" give "3,5". Scores of 2 or 3
        // send an empty feedback.
        if ((int) score == 1 || (int) score == 0) {
            if (evAdapter.getSeletedFeed() == null || evAdapter.getSeletedFeed().size() == 0) {
                Toast.makeText(mContext, ResUtil.getStringId(mContext, "evaluate_choice"), Toast.LENGTH_LONG).show();
                return;
            } else {
                for (String s : evAdapter.getSeletedFeed()) {
                    if (!feedback.equals("")) {
                        feedback = feedback + "," + s;
                    } else {
                        feedback = s;
                    }
                }
            }
        }
        doSubmit(url, params, feedback);
    }

    /**
     * 考评提交
     */
    private void doSubmit(String url, Map<String, Object> params, String feedback) {

        // Always present in the request, even when it is empty.
        params.put("feedback", feedback);
        Logd.i("feedback=" + feedback);
        LoadingDialogHelper.startProgressDialog(mContext);
        OKHttp3Helper.getInstance().post((Activity) mContext, url, params, new NetListener() {
            @Override
            public void onSuccess(Object o, String content) {
                Logd.i("" + content);
                // Any other code only closes the dialog and leaves the form open for another try.
                if (JSON.parseObject(content).getIntValue("code") == 200) {
                    llEva.setVisibility(View.VISIBLE);
                    // Copies the label currently shown rather than deriving it again from the
                    // score.
                    tvMyEva.setText(tvEvDes.getText());
                    if ((int) ratingBar.getRating() == 1 || (int) ratingBar.getRating() == 0) {
                        String feedString = "";
                        // Maps the selected IDs back to reason names, space-prefixed in the same
                        // format that refreshEvaluate builds from ticket data.
                        for (String s : evAdapter.getSeletedFeed()) {
                            for (ReqFeedbackModel.DataBean.Feedback feedback : evaluateDatas) {
                                if (feedback.getId().equals(s)) {
                                    feedString = feedString + " " + feedback.getName();
                                }
                            }
                        }
                        tvMyEvaReason.setText(feedString);
                    } else {
                        tvMyEvaReason.setVisibility(View.GONE);
                    }
                    llEva.setVisibility(View.VISIBLE);
                    llNotEva.setVisibility(View.GONE);
                    Toast.makeText(mContext, ResUtil.getStringId(mContext, "evaluate_success"), Toast.LENGTH_SHORT).show();
                }
                // Closed whatever code came back, so the dialog cannot stay open after a reply.
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onFailure(Object o, Exception e) {
                e.printStackTrace();
                LoadingDialogHelper.stopProgressDialog();
                Toast.makeText(mContext, ResUtil.getStringId(mContext, "network_anomaly"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取评价列表
     */
    public void getEVString() {
        // The response code is compared as the string "200", unlike doSubmit, which reads it as an
        // int.
        String url = CSSDK.getInstance().getApiUrl() + "/Config/getConfig";
        Map<String, Object> params = new HashMap<>();
        params.put("token", CSSDK.getInstance().getToken());
        LoadingDialogHelper.startProgressDialog(mContext);

        OKHttp3Helper.getInstance().post((Activity) mContext, url, params, new NetListener() {
            @Override
            public void onSuccess(Object tag, String content) {
                ReqFeedbackModel qatModel = JSON.parseObject(content, ReqFeedbackModel.class);
                Logd.i("----------" + content);
                if (qatModel != null && "200".equals(qatModel.getCode())) {
                    try {
                        // The cast needs the parsed list to be an ArrayList. Any exception here is
                        // printed and swallowed, so the previous list and adapter stay in place.
                        evaluateDatas = (ArrayList<ReqFeedbackModel.DataBean.Feedback>) qatModel.getData().getFeedback();
                        evAdapter.setDatas(evaluateDatas);
                        evAdapter.notifyDataSetChanged();
                        // The grid has an explicit fixed height, so it has to be recomputed
                        // whenever the number of items changes.
                        refreshListHeight();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onFailure(Object o, Exception e) {
                e.printStackTrace();
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }


    private void refreshListHeight() {
        /**
         * 固定列表的高度
         * 得到列表的布局参数
         */
        ViewGroup.LayoutParams layoutParams = reEvaluate.getLayoutParams();
        /**
         * 获取列表的行数
         */
        int lineNumber = evaluateDatas.size() % 3 == 0 ? evaluateDatas.size() / 3 : (evaluateDatas.size() / 3) + 1;
        /**
         * 得到单个Item的高度
         */
        int itemHeight = Tool.dp2px(mContext, 50);
        /**
         * Item之间的间隔目前写死10dp
         */
        int hitem = Tool.dp2px(mContext, 10);
        // With 7 items there are 3 rows, so the height is 3 × (50dp + 10dp) = 180dp converted to
        // pixels. An empty list gives height 0.
        layoutParams.height = lineNumber * itemHeight + hitem * lineNumber;
        /**
         * 设置列表真实的高度：行数 * (单个高度 + 间隔)
         */
        Log.d("test22", "lineNumber="+lineNumber+"itemHeight="+itemHeight+"layoutParams.height="+layoutParams.height);
        // Reassigned so the RecyclerView relayouts with the new height.
        reEvaluate.setLayoutParams(layoutParams);
    }
}
