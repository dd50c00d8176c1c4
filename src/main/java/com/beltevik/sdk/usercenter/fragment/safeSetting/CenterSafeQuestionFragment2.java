/*
 * Lets the user pick a security question from a drop-down list and submit an answer, or first
 * verify the answer to the currently bound question. On view creation it builds a PopupWindow list
 * backed by mLists, fetches the question list from the server into mLists, and wires the clicks.
 * Picking an item records its id in mQuestionID and shows its text. Confirm either verifies the
 * answer (when isBindQuestion is true) or inserts the new question and answer. A successful
 * verification switches the form into set mode, and a successful insert navigates back and
 * notifies the listener.
 */
package com.beltevik.sdk.usercenter.fragment.safeSetting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.beltevik.util.DeviceUtil;
import com.beltevik.util.NoDoubleClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 安全问答设置
 */
@SuppressLint("ValidFragment")
public class CenterSafeQuestionFragment2 extends BaseFragment {
    private Context context;
    /**
     * Used only to read the display width when computing the popup's horizontal offset.
     */
    private WindowManager mManager;
    private PopupWindow popupWindow;
    private ListView mListView;
    private SafeQuestionAdapter mElvAdapter;
    /**
     * Horizontal offset passed to showAsDropDown; it is computed once when the popup is built.
     */
    private int mXpos;

    private ImageView topStep1;         //第一步图片
    private ImageView topStep2;         //第二步图片
    private ImageView topStep3;         //第三步图片

    private TextView tv_list;           //安全问题文本
    private TextView tv_confirm;        //确认文本
    private EditText et_answer;         //安全问题答案
    private ImageView iv_list;          //箭头图片
    private RotateAnimation mAnimation1;     //旋转动画(点击前)
    private RotateAnimation mAnimation2;     //旋转动画(点击后)

    /**
     * Set true in onDestroyView and cleared in onResume, so it reflects whether the view is
     * currently torn down.
     */
    private boolean isDestroy;          //默认为非销毁
    /**
     * Picks the confirm path (verify when true, insert when false) and feeds setTitle; sendData
     * writes it and verifySuccess clears it.
     */
    private boolean isBindQuestion;     //用于记录是否绑定了问题
    /**
     * Notified only after a successful insert, once the page has been backed out.
     */
    private CenterSafeSettingFragment.OnSafeSettingBackListener mOnSafeSettingBackListener;


    /**
     * Refilled in place by getAllQuestions, so the adapter built in initPopList keeps working on
     * this same list object, and list positions index directly into it.
     */
    List<SafeQuestionListModel.DataBean> mLists = new ArrayList<>();    //获取到的所有问题、列表适配器
    /**
     * Holds the id sent to verify or insert, not the displayed text; it stays empty until a list
     * item is picked.
     */
    private String mQuestionID = "";    //当前问题ID

    // 是否属于更多设置进入。默认为否
    private boolean mIsFromBeforeSetting = false;

    @SuppressLint("ValidFragment")
    public CenterSafeQuestionFragment2(CenterSafeSettingFragment.OnSafeSettingBackListener onSafeSettingBackListener){
        // mIsFromBeforeSetting keeps its default of false with this constructor.
        this.mOnSafeSettingBackListener = onSafeSettingBackListener;
    }

    public CenterSafeQuestionFragment2(CenterSafeSettingFragment.OnSafeSettingBackListener onSafeSettingBackListener, boolean isFromBeforeSetting){
        this.mOnSafeSettingBackListener = onSafeSettingBackListener;
        // When true, setTitle uses title3 even if no question is bound.
        this.mIsFromBeforeSetting = isFromBeforeSetting;
    }


    /**
     * 获取所有问题
     */
    private void getAllQuestions() {
        // This dialog is stopped in both callbacks: on failure, and after parsing whether or not
        // parsing throws.
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.getAllQuestions(new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // Malformed JSON or a null data list throws here or on addAll and is caught
                    // below with a network-error toast. In the null-data case mLists has already
                    // been cleared and stays empty.
                    SafeQuestionListModel model = JSON.parseObject(response, SafeQuestionListModel.class);
                    // Clearing first makes a repeated fetch replace the list instead of appending
                    // duplicates.
                    mLists.clear();
                    mLists.addAll(model.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                }

                // Placed after the try/catch so the dialog is dismissed on both the success and
                // exception paths.
                LoadingDialogHelper.stopProgressDialog();
            }
        }, context);
    }

    /**
     * 如果当前绑定了问题:回显问题，不能点击问题栏，隐藏箭头
     * 如果当前未绑定问题:重新获取所有问题，可以点击问题栏
     */
    private void getQuestion() {
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.getQuestion(new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                LoadingDialogHelper.stopProgressDialog();
                try {
                    SafeQuestionModel model = JSON.parseObject(response, SafeQuestionModel.class);
                    if (model.getCode() == 200 && model!=null && model.getData()!=null && model.getData().get(0)!=null) {
                        int index = Integer.parseInt(model.getData().get(0).trim());
                        mQuestionID = model.getData().get(0).trim();
                        String question = mLists.get(index - 1).getQuestion();
                        if(TextUtils.isEmpty(question) || "null".equals(question)){
                            isBindQuestion = false;
                            getAllQuestions();
                            tv_list.setClickable(true);
                            iv_list.setVisibility(View.VISIBLE);
                        }else {
                            tv_list.setText(question);
                            tv_list.setClickable(false);
                            isBindQuestion = true;
                            iv_list.setVisibility(View.GONE);
                        }
                    } else {
                        isBindQuestion = false;
                        getAllQuestions();
                        tv_list.setClickable(true);
                    }
                    if (!isDestroy) {
                        setTitle();
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        //1.问题栏单击事件(防重复点击)
        tv_list.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Toggles the drop-down. Opening rotates the arrow 0→180 with mAnimation1; closing
                // fires the dismiss listener, which rotates it back with mAnimation2.
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAsDropDown(tv_list, mXpos, 0);
                        iv_list.startAnimation(mAnimation1);
                    }
                }
            }
        });
        //2.下拉问题单击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Dismissing here also triggers the dismiss listener, so the arrow rotates back
                // once an item is picked.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                //（记录当前问题ID）
                mQuestionID = mLists.get(position).getId()+"";
                tv_list.setText(mLists.get(position).getQuestion().trim());
            }
        });
        //3.确定按钮单击事件
        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The answer is trimmed but the question text is not, and only emptiness is
                // checked for either.
                String answer = et_answer.getText().toString().trim();
                String listText = tv_list.getText().toString();
                //判断问题框是否为空
                if (TextUtils.isEmpty(listText) && isBindQuestion) {
                    ToastTool.showShortToast(mActivity, R.string.center_safe_question_title1_hint2);
                    return;
                } else if (TextUtils.isEmpty(listText) && !isBindQuestion) {
                    ToastTool.showShortToast(mActivity, R.string.center_safe_question_title1_hint);
                    return;
                } else if (TextUtils.isEmpty(answer)) {
                    ToastTool.showShortToast(mActivity, R.string.center_safe_question_title2_hint);
                    return;
                }
                if (isBindQuestion) {//验证问题(当前已绑定问题)
                    // In verify mode with no recorded id, the tap ends silently without a request
                    // or toast.
                    if (!TextUtils.isEmpty(mQuestionID)) {
                        verifyQuestion(mQuestionID, answer);
                    }
                }else {//设置问题(当前未绑定问题)
                    // Insert mode sends whatever id was last picked from the list.
                    setSafeQuestion(mQuestionID, answer);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The popup and its ListView must exist before initClick attaches listeners to mListView,
        // which is why onCreateView calls initData before initClick.
        initPopList();
        getAllQuestions();
    }

    /**
     * 初始化popWindow下拉列表
     */
    private void initPopList() {
        // Built only once; later calls reuse the existing popup and adapter.
        if (popupWindow == null) {
            View conentView = View.inflate(mActivity, R.layout.ilong_center_popwindow_list, null);
            mListView = conentView.findViewById(R.id.elv_pop_more);

            // The list is given a fixed height, shorter in landscape so it fits the reduced screen
            // height.
            if (DeviceUtil.isScreenOriatationPortrait(mActivity)) {
                popupWindow = new PopupWindow(conentView, ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mActivity,260));
            } else {
                popupWindow = new PopupWindow(conentView, ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mActivity,160));
            }

            popupWindow.setOutsideTouchable(false);
            // A colour value of 0 is fully transparent, so only the inflated layout's own
            // background shows.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            popupWindow.update();
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);

            //dialog消失监听-点击外部弹窗
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismissal, whether from a list pick, a second tap on the
                    // question bar or a touch that closes the popup, and rotates the arrow 180→360
                    // back to rest.
                    iv_list.startAnimation(mAnimation2);
                }
            });

            // This replaces the Animation_Dialog style set earlier, so popmenu_animation is the
            // one that takes effect.
            popupWindow.setAnimationStyle(R.style.popmenu_animation);

            //获取屏幕宽度，计算弹窗水平偏移
            mManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            // With MATCH_PARENT, the popup width reads as -1 and the popup already spans the
            // screen, so no horizontal offset is applied.
            mXpos = popupWindow.getWidth() == ViewGroup.LayoutParams.MATCH_PARENT ? 0
                    : mManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;

            // The adapter receives the same mLists instance that getAllQuestions later refills.
            mElvAdapter = new SafeQuestionAdapter(mActivity, mLists);

            mListView.setAdapter(mElvAdapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ilong_center_safe_question, container, false);
        // context must be set before initData, because getAllQuestions passes it to the request.
        context = mActivity;
        initView(view);
        initData();
        initClick();
        return view;
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {

        topStep1 = view.findViewById(R.id.center_safe_question_top1);
        topStep2 = view.findViewById(R.id.center_safe_question_top2);
        topStep3 = view.findViewById(R.id.center_safe_question_top3);
        tv_list = view.findViewById(R.id.center_safe_question_question);
        et_answer = view.findViewById(R.id.center_safe_question_answer);
        tv_confirm = view.findViewById(R.id.center_safe_question_confirm);

        iv_list = view.findViewById(R.id.center_safe_question_list_btn);
        // Reflects any sendData value, but verifySuccess at the end of this method makes the arrow
        // visible regardless.
        iv_list.setVisibility(isBindQuestion ? View.GONE : View.VISIBLE);

        // Highlights the first step indicator; the other two are left in their layout state.
        topStep1.setSelected(true);
        BaseUtil.setInputLenWithNoBlank(et_answer, 50);
        // This call still sees any isBindQuestion value from sendData. onResume recomputes the
        // title after verifySuccess has cleared the flag, so from then on only
        // mIsFromBeforeSetting decides it.
        setTitle();
        // Rotates about the view's centre for 210 ms. fillAfter keeps the arrow flipped, and
        // mAnimation2 continues 180→360, so the pair ends where it started.
        mAnimation1 = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation1.setDuration(210);
        mAnimation1.setFillAfter(true);

        mAnimation2 = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation2.setDuration(210);
        mAnimation2.setFillAfter(true);
        // Every newly created view starts in set mode: unbound, with a clickable question bar,
        // empty fields and a visible arrow.
        verifySuccess();
    }

    /**
     * 设置用户的安全问题
     *
     * @param question 问题ID
     * @param answer
     */
    private void setSafeQuestion(String question, String answer) {
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.insertQuestion(question, answer, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                // A non-success response, as judged by isReturnSuc, ends here with nothing else
                // done in this method.
                LoadingDialogHelper.stopProgressDialog();
                if (NetworkUtils.isReturnSuc(mActivity, response)) {
                    // On success it hides the keyboard, shows a toast, leaves the page, restores
                    // the safety-centre title, then notifies the listener, in that order.
                    hideInputWindow();
                    ActivityToastUtil.showToast(getActivity(), getString(R.string.center_tip_set_suc));
                    backPage();
                    setUserCenterTitle(R.string.center_item_safe);
                    if(mOnSafeSettingBackListener != null){
                        mOnSafeSettingBackListener.OnSafeSettingBack();
                    }
                }
            }
        });
    }

    /**
     * 已绑定问题或从更多设置进入时使用title3，否则使用默认标题
     */
    private void setTitle() {
        // The non-short-circuit | on two booleans gives the same result as || here, since both
        // operands are plain fields.
        setUserCenterTitle((isBindQuestion|mIsFromBeforeSetting) ? R.string.center_safe_question_title3 : R.string.center_safe_question_title);
    }

    /**
     * 验证问题是否正确
     */
    private void verifyQuestion(String question, String answer) {
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.verifyQuestion(question, answer, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                LoadingDialogHelper.stopProgressDialog();
                // A correct answer clears isBindQuestion through verifySuccess, so the next
                // confirm goes to setSafeQuestion: verify the old question first, then set a new
                // one.
                if (NetworkUtils.isReturnSuc(mActivity, response)) {
                    verifySuccess();
                }
            }
        });
    }

    /**
     * 1.清除答案和问题
     * 2.允许点击问题栏
     * 3.显示箭头
     */
    private void verifySuccess() {
        // Switches the form from verify mode to set mode; it is also used by initView to reset
        // every fresh view.
        isBindQuestion = false;
        tv_list.setClickable(true);
        et_answer.setText("");
        tv_list.setText("");
        iv_list.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        // Runs on each resume, so the back icon and title are reapplied whenever the fragment
        // returns to the foreground.
        setBackIconVisiable(true);
        isDestroy = false;
        setTitle();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        isDestroy = true;
        super.onDestroyView();
    }

    @Override
    public void sendData(Object data) {
        super.sendData(data);
        // data must be a non-null Boolean, otherwise the cast or the unboxing throws. If this runs
        // before the view is created, the verifySuccess call at the end of initView resets the
        // flag to false.
        isBindQuestion = (Boolean) data;
    }

}
