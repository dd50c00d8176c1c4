/*
 * Runs the first step of setting up an account security question: it fetches all questions, then
 * the user's bound question, and lets the user either verify the old answer or set a new one.
 * onCreateView binds the views, builds the question popup and starts the fetch chain, then
 * attaches the click handlers. getAllQuestions fills mLists, and only then calls getQuestion,
 * which maps the bound id into that list. The result sets isBindQuestion, which locks or unlocks
 * the question label and picks the title. The confirm button reads isBindQuestion and mQuestionID
 * to choose between verifyQuestion, which moves on to CenterSafeQuestionFragment2, and
 * setSafeQuestion, which returns to the previous page.
 */
package com.beltevik.sdk.usercenter.fragment.safeSetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.adapter.SafeQuestionAdapter;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.SafeQuestionListModel;
import com.beltevik.sdk.usercenter.model.SafeQuestionModel;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.util.ActivityToastUtil;
import com.beltevik.util.BaseUtil;
import com.beltevik.util.NoDoubleClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 安全问题设置step1
 */

@SuppressLint("ValidFragment")
public class CenterSafeQuestionFragment extends BaseFragment {
    private ImageView topStep1;
    private ImageView topStep2;
    private ImageView topStep3;
    private ImageView btn_list;
    private TextView tv_list;
    private EditText et_answer;
    private TextView tv_confirm;
    private ImageView iv_list;
    /**
     * The popup adapter receives this same list instance, so the clear and addAll in
     * getAllQuestions change what it holds. getQuestion indexes it with the bound question id.
     */
    List<SafeQuestionListModel.DataBean> mLists = new ArrayList<SafeQuestionListModel.DataBean>();
    /**
     * Set to mActivity in onCreateView before initData runs, because getAllQuestions passes it to
     * the API call.
     */
    private Context context;
    private ListView mListView;
    private PopupWindow popupWindow;
    private WindowManager mManager;
    private SafeQuestionAdapter mElvAdapter;
    /**
     * Computed as half the screen width minus half the popup width. The popup width was set to
     * MATCH_PARENT (-1), and -1 / 2 is 0 in integer division, so a 1080 px display gives 540.
     */
    private int mXpos;
    /**
     * sendData may set this before the view exists; initView and setTitle read it to show the
     * arrow and pick the title.
     */
    private boolean isBindQuestion=false; // 该用户是否有绑定安全问题 true--有 false--没有
    /**
     * Id string sent to verify or insert. It comes from the server's bound question or from a list
     * tap. While it stays empty, a bound user's confirm does nothing.
     */
    private String mQuestionID="";
    /**
     * Goes true in onDestroyView and false in onResume, so the asynchronous getQuestion callback
     * does not retitle the screen after the view is gone.
     */
    private boolean isDestroy;
    /**
     * Spins the arrow from 0 to 180 degrees when the popup opens; mAnimation2 turns it from 180 to
     * 360 on dismiss. fillAfter keeps each end angle.
     */
    private RotateAnimation mAnimation1;
    private RotateAnimation mAnimation2;
    /**
     * Called after a successful insert and handed on to the second-step fragment.
     */
    private CenterSafeSettingFragment.OnSafeSettingBackListener mOnSafeSettingBackListener;

    @SuppressLint("ValidFragment")
    public CenterSafeQuestionFragment(CenterSafeSettingFragment.OnSafeSettingBackListener mOnSafeSettingBackListener) {
        this.mOnSafeSettingBackListener = mOnSafeSettingBackListener;
    }
    /**
     * 获取所有的安全问题
     */
    private void getAllQuestions(){
        LoadingDialogHelper.startProgressDialog(mActivity);
        // getQuestion is chained inside this callback, not run in parallel, because it needs
        // mLists filled before it can map the bound id to question text.
        LySdkUserApi.getAllQuestions(new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                LoadingDialogHelper.stopProgressDialog();
            }
            @Override
            public void onResponse(String jsonString) {
                try {
                    // A failed parse or null data throws here and lands in the catch. That catch
                    // shows the network error toast and skips getQuestion, leaving the list
                    // unchanged.
                    SafeQuestionListModel model = JSON.parseObject(jsonString, SafeQuestionListModel.class);
                    mLists.clear();
                    mLists.addAll(model.getData());
                    getQuestion();//获取该用户绑定的安全问题
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                }
                LoadingDialogHelper.stopProgressDialog();
            }
        },context);
    }

    /**
     * 最近一次绑定的安全问题
     */
    private void getQuestion(){
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.getQuestion(new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                LoadingDialogHelper.stopProgressDialog();
            }
            @Override
            public void onResponse(String responseJson) {
                LoadingDialogHelper.stopProgressDialog();
                try {
                    SafeQuestionModel model = JSON.parseObject(responseJson, SafeQuestionModel.class);
                    // The first element of data is taken as the bound question id. An empty data
                    // list throws and is swallowed by the catch below, leaving the form unchanged.
                    if (model != null && model.getCode() == 200 && model.getData() != null && model.getData().get(0)!=null) {
                        // Ids are 1-based positions in mLists: an id of "3" reads mLists.get(2). A
                        // non-numeric id throws NumberFormatException and skips the title refresh.
                        int questionId=Integer.parseInt(model.getData().get(0).trim());
                        mQuestionID= model.getData().get(0).trim();
                        String questionString = mLists.get(questionId-1).getQuestion();
                        // Empty text or the literal string "null" counts as no bound question, so
                        // the label stays open for choosing.
                        if(TextUtils.isEmpty(questionString) || "null".equals(questionString)){
                            isBindQuestion=false;
                            tv_list.setClickable(true);
                            iv_list.setVisibility(View.VISIBLE);
                        }else {
                            // When a question is bound, it is shown and locked: the label stops
                            // taking clicks and the arrow is hidden, so the popup cannot be
                            // opened.
                            tv_list.setText(questionString);
                            tv_list.setTextColor(Color.parseColor("#373738"));
                            tv_list.setClickable(false);
                            isBindQuestion=true;
                            iv_list.setVisibility(View.GONE);
                        }
                    }else {
                        isBindQuestion=false;
                        tv_list.setClickable(true);
                        iv_list.setVisibility(View.VISIBLE);
                    }
                    if(!isDestroy) {
                        setTitle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initClick() {
        // popupWindow is created in initData, which runs before this method, so the null check
        // only guards against out-of-order calls. Each tap toggles the popup open or shut.
        tv_list.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // Centred over the activity's decor view; the arrow rotation starts
                        // together with the show.
                        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        iv_list.startAnimation(mAnimation1);
                    }
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // The tapped row's id becomes mQuestionID, and its trimmed text fills the label
                // that the confirm check reads.
                mQuestionID =""+mLists.get(position).getId();
                tv_list.setText(mLists.get(position).getQuestion().trim());
                tv_list.setTextColor(Color.parseColor("#373738"));
            }
        });
        //确认按钮监听
        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String answer = et_answer.getText().toString().trim();
                String question = tv_list.getText().toString();
                // Checks run in order: missing question (hint text depends on bound state), then
                // empty answer, then the server call.
                if (TextUtils.isEmpty(question) && isBindQuestion == true) {
                    ToastTool.showShortToast(mActivity, R.string.center_safe_question_title1_hint2);
                }else if (TextUtils.isEmpty(question) && isBindQuestion ==false) {
                    ToastTool.showShortToast(mActivity, R.string.center_safe_question_title1_hint);
                }else if (TextUtils.isEmpty(answer)) {// 弹出答案为空提示信息
                    ToastTool.showShortToast(mActivity, R.string.center_safe_question_title2_hint);
                } else {
                        // A bound user must first prove the old answer; an unbound user inserts
                        // the chosen question id and answer directly.
                        if (isBindQuestion) {
                            if(!TextUtils.isEmpty(mQuestionID))
                                verifyQuestion(mQuestionID, answer);
                        }else{
                            setSafeQuestion(mQuestionID, answer);
                        }

                }
            }
        });
    }

    /**
     * 设置安全问题
     *
     * @param lastQuestionId 问题id
     * @param lastAnswer 安全问题答案
     */
    private void setSafeQuestion(String lastQuestionId, String lastAnswer) {
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.insertQuestion(lastQuestionId, lastAnswer, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                LoadingDialogHelper.stopProgressDialog();
            }
            @Override
            public void onResponse(String jsonString) {
                LoadingDialogHelper.stopProgressDialog();
                // On success, shows a toast, leaves the page, resets the title to the safety
                // screen and tells the listener. On failure, no extra handling here beyond
                // whatever isReturnSuc does.
                if (NetworkUtils.isReturnSuc(mActivity, jsonString)) {
                    ActivityToastUtil.showToast(getActivity(),getString(R.string.center_tip_set_suc));
                    backPage();
                    setUserCenterTitle(R.string.center_item_safe);
                    if(mOnSafeSettingBackListener!=null) mOnSafeSettingBackListener.OnSafeSettingBack();
                }
            }
        });
    }
    /**
     * 验证上个安全问题答案
     *
     * @param lastQuestionId 上次的问题id
     * @param lastAnswer 上次的安全问题答案
     */
    private void verifyQuestion(String lastQuestionId, String lastAnswer) {
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.verifyQuestion(lastQuestionId, lastAnswer, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                LoadingDialogHelper.stopProgressDialog();
            }
            @Override
            public void onResponse(String jsonString) {
                LoadingDialogHelper.stopProgressDialog();
                if (NetworkUtils.isReturnSuc(mActivity, jsonString)) {
                    // The true flag and the listener travel to the second step, which takes over
                    // the flow after a correct answer.
                    jumpNextFragmentWithData(new CenterSafeQuestionFragment2(mOnSafeSettingBackListener,true),
                            CenterSafeQuestionFragment2.class.getName(), true);
                }
            }
        });
    }

    /**
     * Puts the form back into the unbound state: empty answer and label, clickable label, visible
     * arrow.
     */
    private void verifySuccess(){
        isBindQuestion=false;
        tv_list.setClickable(true);
        et_answer.setText("");
        tv_list.setText("");
        iv_list.setVisibility(View.VISIBLE);
    }

    /**
     * The popup, with mListView and its adapter, must exist before the fetch fills mLists and
     * before initClick attaches the item listener.
     */
    private void initData() {
        initPopList();
        getAllQuestions();
    }

    /**
     * 初始化popwindown
     */
    private void initPopList() {
        // Builds the popup only once; later calls do nothing.
        if (popupWindow == null) {
            View contentView = View.inflate(mActivity, R.layout.ilong_center_popwindow_list,null);
            mListView = contentView.findViewById(R.id.elv_pop_more);
            // A full-screen popup with a semi-transparent black background (alpha 0x33) dims the
            // page behind the list.
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(false);// 设置弹窗外不可点击
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x33000000));
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            popupWindow.update();
            popupWindow.setTouchable(true);// 设置弹窗内可点击
            popupWindow.setFocusable(true);// 设置弹窗可获取焦点
            // Dismissal from any path, including a list tap, rotates the arrow back with
            // mAnimation2.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    iv_list.startAnimation(mAnimation2);
                }
            });
            // 进入退出的动画
            popupWindow.setAnimationStyle(R.style.popmenu_animation);
            mManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            mXpos = mManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
            mElvAdapter = new SafeQuestionAdapter(mActivity, mLists);
            mListView.setAdapter(mElvAdapter);
        }
    }

    private void initView(View view) {
        topStep1 = view.findViewById(R.id.center_safe_question_top1);
        topStep2 = view.findViewById(R.id.center_safe_question_top2);
        topStep3 =view.findViewById(R.id.center_safe_question_top3);
        // btn_list and iv_list both look up the same view id, so they refer to one ImageView.
        btn_list =view.findViewById(R.id.center_safe_question_list_btn);
        tv_list =view.findViewById(R.id.center_safe_question_question);
        et_answer =view.findViewById(R.id.center_safe_question_answer);
        tv_confirm =view.findViewById(R.id.center_safe_question_confirm);
        iv_list = view.findViewById(R.id.center_safe_question_list_btn);
        // Hides the arrow when sendData already marked a bound question; getQuestion adjusts this
        // again later.
        iv_list.setVisibility(isBindQuestion? View.GONE: View.VISIBLE);

        topStep1.setSelected(true);
        // The answer field gets a limit of 50 through BaseUtil.
        BaseUtil.setInputLenWithNoBlank(et_answer,50);
        // The title is set here and again in onResume and in getQuestion, so it tracks
        // isBindQuestion as that flag changes.
        setTitle();

        mAnimation1 = new RotateAnimation(0, 180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation1.setDuration(210);
        mAnimation1.setFillAfter(true);

        mAnimation2 = new RotateAnimation(180, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation2.setDuration(210);
        mAnimation2.setFillAfter(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Initialisation order matters: the views are needed by initData, and initClick uses the
        // mListView and popupWindow that initData creates.
        View rootView = inflater.inflate(R.layout.ilong_center_safe_question, container, false);
        context=mActivity;
        initView(rootView);
        initData();
        initClick();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Flagging destruction first keeps a late getQuestion response from changing the title set
        // on the next line.
        isDestroy=true;
        setUserCenterTitle(R.string.center_item_safe);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        setBackIconVisiable(true);
        // Clearing the flag allows pending or later getQuestion responses to update the title
        // again.
        isDestroy=false;
        setTitle();
        super.onResume();
    }

    private void setTitle() {
        // title3 is used when a question is bound, otherwise the plain setup title.
        setUserCenterTitle(isBindQuestion ? R.string.center_safe_question_title3 : R.string.center_safe_question_title);
    }

    @Override
    public void sendData(Object data) {
        super.sendData(data);
        // The cast expects a Boolean. A null would throw when unboxed, and any other type throws
        // ClassCastException.
        isBindQuestion=(Boolean)data;
    }
}
