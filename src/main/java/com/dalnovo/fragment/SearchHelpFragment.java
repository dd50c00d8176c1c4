/*
 * Searches the help articles. The trimmed keyword goes with the SDK token as GET parameters to
 * /QA/search under the SDK's API base. The parsed reply rebuilds results and, in the same order,
 * the adapter's titles, so a tapped position maps to its article id. A tap adds HelpDetialFragment
 * in fl_view on the back stack and hides this page. A progress dialog covers each request and is
 * closed on both success and failure.
 */
package com.dalnovo.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalnovo.CSSDK;
import com.dalnovo.inf.NetListener;
import com.dalnovo.model.QADataModle;
import com.dalnovo.model.ReqQADataModle;
import com.dalnovo.tool.OKHttp3Helper;
import com.dalnovo.tool.ResUtil;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches the help articles (GET /QA/search) and opens the one clicked.
 */
public class SearchHelpFragment extends BaseFragment {
    /**
     * Kept in step with the adapter rows; both are rebuilt together on every successful reply.
     */
    private final List<QADataModle> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText etSearch;
    private TextView tvEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(mActivity, "ilong_frag_search_help"), container, false);
        ((TextView) view.findViewById(ResUtil.getId(mActivity, "actionBar_tv_title"))).setText(ResUtil.getStringId(mActivity, "search_help"));
        view.findViewById(ResUtil.getId(mActivity, "actionBar_iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the back stack, returning to the page that opened this one.
                getFragmentManager().popBackStack();
            }
        });
        etSearch = view.findViewById(ResUtil.getId(mActivity, "et_search"));
        tvEmpty = view.findViewById(ResUtil.getId(mActivity, "tv_search_empty"));
        ListView lv = view.findViewById(ResUtil.getId(mActivity, "lv_search"));
        // Starts empty with a growable list, so clear and add can rebuild it.
        adapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Fragment detail = new HelpDetialFragment();
                Bundle bundle = new Bundle();
                bundle.putString(HelpDetialFragment.ID, results.get(position).getId());
                detail.setArguments(bundle);
                String tag = HelpDetialFragment.class.getName();
                getFragmentManager().beginTransaction().add(ResUtil.getId(mActivity, "fl_view"), detail, tag)
                        .hide(SearchHelpFragment.this).addToBackStack(tag).commit();
            }
        });
        view.findViewById(ResUtil.getId(mActivity, "btn_search")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etSearch.getText().toString().trim());
            }
        });
        return view;
    }

    private void search(String keyword) {
        // An empty keyword after trimming sends no request.
        if (keyword.isEmpty()) return;
        Map<String, Object> params = new HashMap<>();
        params.put("token", CSSDK.getInstance().getToken());
        params.put("keyword", keyword);
        LoadingDialogHelper.startProgressDialog(mActivity);
        OKHttp3Helper.getInstance().get(mActivity, CSSDK.getInstance().getApiUrl() + "/QA/search", params, new NetListener() {
            @Override
            public void onSuccess(Object o, String content) {
                LoadingDialogHelper.stopProgressDialog();
                ReqQADataModle req = JSON.parseObject(content, ReqQADataModle.class);
                results.clear();
                // A null parse, a code other than 200, or missing data leaves results empty.
                if (req != null && req.getCode() == 200 && req.getData() != null) results.addAll(req.getData());
                adapter.clear();
                for (QADataModle d : results) adapter.add(d.getTitle());
                // An empty result shows the empty label. A failed request leaves the old list and
                // label untouched and only shows a toast.
                tvEmpty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Object o, Exception e) {
                LoadingDialogHelper.stopProgressDialog();
                Toast.makeText(mActivity, ResUtil.getStringId(mActivity, "network_anomaly"), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
