/*
 * Shows one ticket form in a RecyclerView and submits the user's answers. The form definition is
 * fetched for the category passed in the arguments. Loading runs onCreateView, then initView, then
 * bindData, whose response feeds bindView; bindView hands the list to the adapter and wires the
 * submit button. Submitting first gathers text fields. For image fields it then compresses
 * pictures one at a time with Luban and uploads them, and it posts the full body to the apply
 * endpoint only once the count of finished image fields reaches the total. The fields fromlist,
 * uploadData, imgUploaded and SUBMIT are shared by all these callbacks and hold the state of the
 * running submit.
 */
package com.dalnovo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalnovo.CSSDK;
import com.dalnovo.activity.GeneralDialog;
import com.dalnovo.adapter.TicketDetialRecyclerAdapter;
import com.dalnovo.inf.NetListener;
import com.dalnovo.inf.QACallback;
import com.dalnovo.model.TicketForm;
import com.dalnovo.model.TicketModle;
import com.dalnovo.tool.OKHttp3Helper;
import com.dalnovo.tool.ResUtil;
import com.dalnovo.tool.Tool;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.dalnovo.utils.Logd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class TicketDetialFragment extends BaseFragment {
    public static final String TAG = "TicketDetialFragment";
    /**
     * Static reference to the latest instance, set in initView.
     */
    public static TicketDetialFragment instance;
    private LinearLayoutManager lmgr;
    private RecyclerView rvFrom;
    private TicketDetialRecyclerAdapter fromAdapter;
    private List<TicketForm> fromlist;
    /**
     * Ticket category read from the arguments; its id and pid go into both the form request and
     * the submit body.
     */
    private TicketModle tm;
    /**
     * Count of image fields whose uploads have finished during the current submit; submitText
     * resets it to zero and douploadImg compares it with the image field total.
     */
    private int imgUploaded = 0;
    /**
     * Request body for the apply call, filled in stages by submitText, douploadImg and doPostMsg;
     * it is not cleared between submits, so each submit only rewrites the keys it sets.
     */
    private Map<String, Object> uploadData = new HashMap<>();
    private Button btnSubmit;
    private GeneralDialog dialog;
    private boolean SUBMIT = true;//是否可以提交
    private Context context;
    private TextView tvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ResUtil resolves every layout, id, string and drawable by name through this context.
        context = mActivity;
        View view = inflater.inflate(ResUtil.getLayoutId(context, "ilong_frag_ticket_detial"), container, false);
        // When restored from saved state, the title, list and data are bound again as well.
        if (savedInstanceState != null) {
            Logd.e(TAG, "TicketDetialFragment.savedInstanceState != null");
        }
        // Order matters: dealTile sets tvTitle before initView writes to it, and initView reads tm
        // before bindData uses it.
        dealTile(view);
        initView(view);
        bindData(view);
        return view;
    }

    private void dealTile(View v) {
        ImageView actionBarBack = v.findViewById(ResUtil.getId(context, "actionBar_iv_back"));
        RelativeLayout rl = v.findViewById(ResUtil.getId(context, "actionBar_rl_msg"));
        tvTitle = v.findViewById(ResUtil.getId(context, "actionBar_tv_title"));
        rl.setVisibility(View.GONE);
        tvTitle.setText(ResUtil.getStringId(context, "myticket_detial"));
        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackFragment();
            }
        });
    }

    /**
     * The button turns orange and enabled only when checkValueEmpty returns true, meaning every
     * required field is filled; it runs on each adapter text change and after a picture is added.
     */
    private void onInputChanged() {
        if (checkValueEmpty()) {
            btnSubmit.setBackgroundResource(ResUtil.getDrawableId(context, "ilong_bg_orange"));
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setBackgroundResource(ResUtil.getDrawableId(context, "ilong_bg_gray"));
            btnSubmit.setEnabled(false);
        }
    }

    private void initView(View view) {
        instance = this;
        // The caller must put a TicketModle under the key "data"; both network calls depend on it.
        tm = (TicketModle) getArguments().getSerializable("data");
        // The category text replaces the default title only when it is non-empty.
        if (tm.getQuest_id_text() != null && tm.getQuest_id_text().length() > 0) {
            tvTitle.setText(tm.getQuest_id_text());
        }
        rvFrom = view.findViewById(ResUtil.getId(context, "rv_content"));
        btnSubmit = view.findViewById(ResUtil.getId(context, "btn"));
        // Starts gray and disabled until the required fields are filled.
        btnSubmit.setEnabled(false);
        btnSubmit.setBackgroundResource(ResUtil.getDrawableId(context, "ilong_bg_gray"));
        TicketDetialRecyclerAdapter.OnItemTextChangedLsitener mLsitener = new TicketDetialRecyclerAdapter.OnItemTextChangedLsitener() {
            @Override
            public void onTextChanged(CharSequence s) {
                onInputChanged();
            }
        };
        // The adapter starts with an empty list; bindView hands it the loaded forms later.
        fromAdapter = new TicketDetialRecyclerAdapter(mActivity, new ArrayList<TicketForm>(), mLsitener);
        lmgr = new LinearLayoutManager(mActivity);
        rvFrom.setLayoutManager(lmgr);
        rvFrom.setAdapter(fromAdapter);
    }

    private void bindData(final View view) {
        // Fetches the form definitions with a GET carrying the token and category id, plus the
        // parent id when tm.isAdd is set.
        String url = CSSDK.getInstance().getApiUrl() + "/Ticket/form";
        Map<String, Object> params = new HashMap<>();
        params.put("token", CSSDK.getInstance().getToken());
        params.put("id", tm.getId());
        if (tm.isAdd) {
            params.put("pid", tm.getPid());
        }
        Logd.i(TAG, "params=" + params.keySet());
        LoadingDialogHelper.startProgressDialog(mActivity);
        OKHttp3Helper.getInstance().get(mActivity, url, params, new NetListener() {
            @Override
            public void onSuccess(Object o, String content) {
                JSONObject jsonObject = JSON.parseObject(content);
                Logd.i(TAG, content);
                // If the body does not parse to a JSON object, only the loading dialog is closed
                // and fromlist stays unset.
                if (jsonObject == null) {
                    LoadingDialogHelper.stopProgressDialog();
                    return;
                }
                // The "data" array becomes the form list; fromlist stays null until this step
                // succeeds.
                fromlist = (ArrayList<TicketForm>) JSON.parseArray(jsonObject.get("data").toString(),
                        TicketForm.class);
                bindView(view);
                LoadingDialogHelper.stopProgressDialog();
                // An empty list only shows a toast; the screen stays open.
                if (fromlist.size() == 0) {
                    Toast.makeText(mActivity, ResUtil.getStringId(context, "ticket_notUpload"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object o, Exception e) {
                LoadingDialogHelper.stopProgressDialog();
                Toast.makeText(mActivity, ResUtil.getStringId(context, "network_anomaly"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void bindView(View view) {
        // Each item gets the index i + 1000, which onImgSelected matches against the picker's
        // request code. For example, the third item gets 1002, so a picture returned with request
        // code 1002 goes into its image list.
        for (int i = 0; i < fromlist.size(); i++) {
            fromlist.get(i).setIndex(i + 1000);
            // An item without a type aborts with a toast and goes back, and the adapter never
            // receives the list; items before it have already been indexed.
            if (fromlist.get(i).getType() == null) {
                Toast.makeText(context, ResUtil.getStringId(context, "ilong_ticket_detail_error"), Toast.LENGTH_SHORT).show();
                BackFragment();
                return;
            }
        }
        fromAdapter.setData(fromlist);
        // The submit handler is attached only here, after the forms have loaded.
        Button btnSubmit = view.findViewById(ResUtil.getId(context, "btn"));
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SUBMIT blocks repeated taps while a submit is running. It becomes true again
                // when the submit ends or fails.
                if (SUBMIT) {
                    LoadingDialogHelper.startProgressDialog(mActivity);
                    SUBMIT = false;
                    submitText();
                }
            }
        });
    }

    private void submitText() {
        imgUploaded = 0;// 重置上传图片数量，保证所有图片上传完成后才提交数据
        Map<String, Object> mapContent = new HashMap<>();
        int imgTotal = 0;
        // Each non-image field's input is stored under its form id in mapContent, which later
        // becomes the JSON string "content"; the contact field goes straight into uploadData as a
        // top-level value instead.
        for (int i = 0; i < fromlist.size(); i++) {
            TicketForm mTick = fromlist.get(i);
            if (!mTick.getType().equals("3")) {// 不是图片的字段放在一起提交
                String key = mTick.getId();
                if (key.equals("contact")) {// contact字段不是json，需要另外放
                    uploadData.put(key, mTick.getInputStr());
                } else {
                    mapContent.put(key, mTick.getInputStr());
                }
            }
            // A list needs two entries because onImgSelected keeps the placeholder "type_flag" as
            // its last entry.
            if (mTick.getImgList() != null && mTick.getImgList().size() > 1) {// 只统计选了图片的子项
                imgTotal++;
            }
        }
        if (imgTotal == 0) {// 未选取图片，直接提交文字
            String jsonStrng = JSON.toJSONString(mapContent);
            uploadData.put("content", jsonStrng);
            doPostMsg();
        } else { // 先循环子项找出图片，并处理图片
            submitImg(imgTotal, mapContent);
        }
    }

    /**
     * Starts one compress-and-upload chain per image-type item; the chains run independently, and
     * whichever reports back last posts the body.
     */
    private void submitImg(int imgTotal, Map<String, Object> mapData) {
        for (int i = 0; i < fromlist.size(); i++) {
            TicketForm mTick = fromlist.get(i);
            if (mTick.getType().equals("3")) {// 找出字段为图片的子项，压缩并上传
                // Without storage permission, a toast is shown, the upload is not started and the
                // submit ends, so that it can be tapped again once the permission is granted.
                if (checkPermissionREAD_EXTERNAL_STORAGE(mActivity)) {// 权限检查
                    douploadImg(mTick, imgTotal, mapData);
                } else {
                    LoadingDialogHelper.stopProgressDialog();
                    SUBMIT = true;
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(mActivity, ResUtil.getStringId(context, "ask_permission"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    private void douploadImg(TicketForm mTicketForm, final int imgTotal, final Map<String, Object> mapData) {
        // The key decides where the comma-joined address list goes: "pictures" becomes a top-level
        // field of uploadData, and any other id is nested inside content.
        final String key = mTicketForm.getId();
        doUploadAllImg(mTicketForm.getImgList(), new QACallback() {
            @Override
            public void onSuccess(Object o) {
                Logd.e(TAG, "上传图片返回：" + o.toString());
                imgUploaded++;
                if (key.equals("pictures")) {
                    uploadData.put(key, o.toString());
                } else {
                    mapData.put(key, o.toString());
                }
                // Example: with imgTotal 2, the first finished field raises imgUploaded to 1 and
                // waits; the second raises it to 2 and posts the body.
                if (imgUploaded == imgTotal) {// 所有子项中的批量上传图片完成。开始上传文字信息
                    Logd.e(TAG, "start upload msg !");
                    String jsonStrng = JSON.toJSONString(mapData);
                    uploadData.put("content", jsonStrng);
                    doPostMsg();
                } else {
                    Logd.e(TAG, "imgUploaded: " + imgUploaded + ", " + imgTotal);
                }
            }

            @Override
            public void onFail(Object o) {
                // Any compression or upload failure ends the submit and allows another tap; the
                // message depends on an exact match with the string "compress error" that
                // compressMore reports.
                LoadingDialogHelper.stopProgressDialog();
                SUBMIT = true;
                if ("compress error".equals(o)) {
                    showDialog("压缩失败", getResources().getDrawable(ResUtil.getDrawableId(context, "icon_warn")));
                } else {
                    showDialog("上传失败", getResources().getDrawable(ResUtil.getDrawableId(context, "icon_warn")));
                }
            }
        });
    }


    /**
     * 校验用户填写的数据是否为空
     *
     * @return 如果存在为空的必填值则返回false, 反之返回true
     */
    private boolean checkValueEmpty() {
        boolean valid = true;
        for (int i = 0; i < fromlist.size(); i++) {
            TicketForm temp = fromlist.get(i);
            String required = temp.getMust();
            String input = temp.getInputStr();
            // Items whose must value is anything other than "1" never block the button.
            if (required.equals("1")) {
                if (input == null || input.trim().length() == 0) {
                    if (temp.getType().equals("3")) {//图片列表含有默认的占位项，至少两项才算选了图片
                        if (temp.getImgList() == null || temp.getImgList().size() < 2) {
                            valid = false;
                        }
                    } else {// 对于必填项，输入框不可为空。
                        valid = false;
                    }
                }
            }
        }
        return valid;
    }

    /**
     * 检查相关数据合法性
     *
     * @param dataString 用户的输入数据
     * @param must       数据是否为必须数据 "1":必须 "0":非必须
     * @return true:验证通过 ;false:验证未通过
     */
    private boolean vreifyData(String dataString, String must) {
        if (must.equals("1")) {
            return !dataString.isEmpty() && !dataString.trim().equals("");
        }
        return true;
    }


    /**
     * Adds the category ids and the token just before posting; lv1 carries the parent id and lv2
     * the category id.
     */
    private void doPostMsg() {
        Logd.e(TAG, "doPostMsg");
        uploadData.put("quest_class_lv1", tm.getPid());
        uploadData.put("quest_class_lv2", tm.getId());
        uploadData.put("token", CSSDK.getInstance().getToken());
        postMsg();
    }

    private void postMsg() {
        String url = CSSDK.getInstance().getApiUrl() + "/Ticket/apply";
        // The apply call repeats pid when tm.isAdd is set, as the form request did.
        if (tm.isAdd) {
            uploadData.put("pid", tm.getPid());
        }
        Logd.e(TAG, uploadData.keySet().toString());
        OKHttp3Helper.getInstance().post(mActivity, url, uploadData, new NetListener() {
            @Override
            public void onSuccess(Object o, String content) {
                Logd.i("" + o);
                Logd.i(content);
                try {
                    org.json.JSONObject jsonTicketObj = new org.json.JSONObject(content);
                    // Only code 200 counts as success: it shows the success dialog, pops the whole
                    // back stack and switches MainFragment to page 2. Any other code shows the
                    // failure dialog and keeps the screen.
                    if (jsonTicketObj.getInt("code") == 200) {
                        showDialog(getResources().getString(ResUtil.getStringId(context, "ticket_success")), getResources().getDrawable(ResUtil.getDrawableId(context, "icon_success")));
                        getFragmentManager().popBackStack(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);// 弹出栈中所有页面
                        MainFragment.instance.loadFragment(2);// 提交成功后切换主页页面

                    } else {
                        showDialog(getResources().getString(ResUtil.getStringId(context, "ticket_failed")), getResources().getDrawable(ResUtil.getDrawableId(context, "icon_warn")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, a failure code or an unparsable body alike, so a later
                    // tap can submit again.
                    SUBMIT = true;
                    LoadingDialogHelper.stopProgressDialog();
                }
            }

            @Override
            public void onFailure(Object o, Exception e) {
                e.printStackTrace();
                showDialog(getResources().getString(ResUtil.getStringId(context, "ticket_failed")), getResources().getDrawable(ResUtil.getDrawableId(context, "icon_warn")));
                LoadingDialogHelper.stopProgressDialog();
                SUBMIT = true;
            }
        });
    }

    /**
     * 图片上传
     *
     * @param file
     * @param callback 返回 图片地址
     */
    private void uploadImg(File file, final QACallback callback) {
        // Sends one file as the multipart field "pic" with the token. On code 200 the "data"
        // string goes to the callback; otherwise onFail receives an empty string, the
        // JSONException or the network exception.
        String url = CSSDK.getInstance().getApiUrl() + "/Ticket/uploadImg";
        Map<String, Object> upImg = new HashMap<>();
        upImg.put("pic", file);
        upImg.put("token", CSSDK.getInstance().getToken());
        OKHttp3Helper.getInstance().sendFile(mActivity, url, upImg, new NetListener() {
            @Override
            public void onSuccess(Object o, String content) {
                Logd.i("" + o);
                Logd.i(content);
                try {
                    org.json.JSONObject jsonTicketObj = new org.json.JSONObject(content);
                    if (jsonTicketObj.getInt("code") == 200) {
                        callback.onSuccess(jsonTicketObj.getString("data"));
                    } else {
                        callback.onFail("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFail(e);
                }
            }

            @Override
            public void onFailure(Object o, Exception e) {
                e.printStackTrace();
                callback.onFail(e);
            }
        });
    }


    /**
     * Compresses the given paths strictly one after another. Each path becomes a Task in taskList,
     * the first is posted on a Handler bound to the calling thread's Looper, and each successful
     * compression posts the next. When the queue is empty, the compressed paths go to uploadPaths
     * in input order.
     */
    private void compressMore(List<String> imgUriList, final QACallback callback) {
        final LinkedList<Runnable> taskList = new LinkedList<>();
        final ArrayList<String> newList = new ArrayList<>();
        final Handler handler = new Handler();
        for (String path : imgUriList) {
            class Task implements Runnable {
                String path;

                Task(String path) {
                    this.path = path;
                }

                public void run() {
                    Luban.with(context)
                            .load(new File(path))
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    newList.add(file.getPath());
                                    if (!taskList.isEmpty()) {
                                        Runnable runnable = taskList.pop();
                                        handler.post(runnable); // 逐个压缩，压缩完一张再开始下一张
                                    } else {
                                        uploadPaths(newList, callback);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A compression error reports "compress error" and ends the
                                    // chain, so the remaining tasks are never posted.
                                    callback.onFail("compress error");
                                }
                            }).launch();
                }
            }
            taskList.add(new Task(path));
        }
        // imgUriList must not be empty, because pop on an empty LinkedList throws.
        handler.post(taskList.pop()); // 开始压缩第一张
    }

    /**
     * Starts every upload at once, and only for paths containing "/storage"; other paths are
     * skipped. Replies can arrive in any order, so the joined string follows completion order, not
     * list order.
     */
    private void uploadPaths(List<String> newList, final QACallback callback) {
        final AtomicInteger uploadedNum = new AtomicInteger(0);
        final int totalNum = newList.size() - 1;
        final StringBuffer imgsString = new StringBuffer();
        for (String path : newList) {
            Logd.i("ImgPath: " + path);
            if (path.contains("/storage")) {
                File original = new File(path);
                Logd.i(path + ", " + original.length());
                uploadImg(original, new QACallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The AtomicInteger gives each completed upload its own count. The first
                        // reply is appended without a comma and later ones with a leading comma,
                        // giving e.g. "a,b".
                        int done = uploadedNum.incrementAndGet();
                        Logd.i(TAG, "已上传" + done);
                        if (done == 1) {
                            imgsString.append(o);
                        } else {
                            imgsString.append(",");
                            imgsString.append(o);
                        }

                        if (done == totalNum) {
                            Logd.i(TAG, "回调成功");
                            // Each uploadPaths call keeps its own counter, so image forms do not
                            // share a count.
                            callback.onSuccess(imgsString);

                        }
                    }

                    @Override
                    public void onFail(Object o) {
                        // Each failing upload forwards its own failure, so one field can report
                        // more than one failure.
                        callback.onFail(o);
                    }
                });
            }
        }
    }

    /**
     * 压缩并上传一个问题中的图片.
     *
     * @param imgUriList 一个问题中的所有图片Uri列表
     * @param callback   返回 逗号分隔的图片地址
     */
    private synchronized void doUploadAllImg(final List<String> imgUriList, final QACallback callback) {
        // synchronized guards only the entry into compressMore; compression and uploads continue
        // asynchronously after it returns.
        compressMore(imgUriList, callback);
    }

    private void showDialog(String result, Drawable imgDrawable) {
        // Each call creates a new dialog and replaces the field reference; it shows without a
        // title or buttons and with a close time of 2000.
        dialog = new GeneralDialog(mActivity);
        dialog.setMessage(result);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.hideTitle();
        dialog.hideBtn();
        dialog.setTipImage(imgDrawable);
        dialog.setCloseTime(2000);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent leaves the form unchanged.
        if (!(data == null || "".equals(data))) {
            Uri uri = data.getData();
            String picturePath = Tool.uriToURL(mActivity, uri);
            Logd.i("picturePath：" + picturePath);
            // The checks on the result path run in order and are case-sensitive: a ".gif" ending
            // is refused, a file of length 0 is refused, and then only ".jpg", ".png" or ".jpeg"
            // endings are accepted.
            if (picturePath.endsWith(".gif")) {    // 不处理gif图片
                Toast.makeText(mActivity, ResUtil.getStringId(context, "image_nogif"), Toast.LENGTH_SHORT).show();
                return;
            } else {
                File file = new File(picturePath);
                if (file.length() == 0) {
                    Toast.makeText(mActivity, ResUtil.getStringId(context, "image_question"), Toast.LENGTH_SHORT).show();
                } else if (picturePath.endsWith(".jpg") || picturePath.endsWith(".png") || picturePath.endsWith(".jpeg")) {
                    onImgSelected(requestCode, picturePath);
                } else {
                    Toast.makeText(mActivity, ResUtil.getStringId(context, "image_choice"), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Adds the picture to every item whose index equals the request code, moving "type_flag" back
     * to the end: [type_flag] becomes [path, type_flag].
     */
    private void onImgSelected(int requestCode, String uri) {
        TicketForm tempForm;
        for (int i = 0; i < fromlist.size(); i++) {
            tempForm = fromlist.get(i);
            if (tempForm.getIndex() == requestCode) {
                List<String> list = tempForm.getImgList();
                list.remove("type_flag");
                list.add(uri);
                list.add("type_flag");
                onInputChanged();//添加图片，则刷新标题按钮状态
                fromAdapter.notifyDataSetChanged();
            }
        }
    }

    private void BackFragment() {
        // The keyboard is hidden through the decor view's window token before the page is popped.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if (imm != null) {
            imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
        }
        getFragmentManager().popBackStack();
    }

    public interface OnImgChanged {
        void onChanged();
    }
}
