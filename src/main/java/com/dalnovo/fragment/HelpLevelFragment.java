/*
 * Lists the titles of one level of the help tree, taken from the fragment arguments. An entry with
 * children adds a new instance of this class for those children in fl_help_content and hides this
 * one. An entry without children opens its article by id in fl_view and hides the main page. Both
 * steps go on the back stack, so back returns to the previous level or page.
 */
package com.dalnovo.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalnovo.model.QADataModle;
import com.dalnovo.tool.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the help tree (args "level", "datas"): an entry with children opens the next level,
 * an article opens HelpDetialFragment over the main page.
 */
public class HelpLevelFragment extends BaseFragment {
    private List<QADataModle> datas;
    private int level;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(mActivity, "ilong_frag_help_level"), container, false);
        // A missing level defaults to 1, and each deeper level adds one.
        level = getArguments().getInt("level", 1);
        datas = (List<QADataModle>) getArguments().getSerializable("datas");
        // Missing datas become an empty list, which shows an empty list view.
        if (datas == null) datas = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Titles follow the order of datas, so a clicked position indexes datas directly.
        for (QADataModle d : datas) titles.add(d.getTitle());
        ListView lv = view.findViewById(ResUtil.getId(mActivity, "lv_help_level"));
        lv.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, titles));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                open(datas.get(position));
            }
        });
        return view;
    }

    private void open(QADataModle item) {
        FragmentTransaction ts = getFragmentManager().beginTransaction();
        // A null or empty child list marks an article.
        if (item.getChild() != null && !item.getChild().isEmpty()) {
            Fragment next = new HelpLevelFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("level", level + 1);
            // The children are copied into an ArrayList so they can go into the Bundle as a
            // Serializable value.
            bundle.putSerializable("datas", new ArrayList<>(item.getChild()));
            next.setArguments(bundle);
            // The tag carries the entry id; for example, id 12 gives the class name followed by
            // _12.
            String tag = HelpLevelFragment.class.getName() + "_" + item.getId();
            ts.add(ResUtil.getId(mActivity, "fl_help_content"), next, tag).hide(this).addToBackStack(tag).commit();
        } else {
            Fragment detail = new HelpDetialFragment();
            Bundle bundle = new Bundle();
            bundle.putString(HelpDetialFragment.ID, item.getId());
            detail.setArguments(bundle);
            String tag = HelpDetialFragment.class.getName();
            // This hides MainFragment.instance, not this fragment, so the main page must have
            // created its view before this runs.
            ts.add(ResUtil.getId(mActivity, "fl_view"), detail, tag).hide(MainFragment.instance).addToBackStack(tag).commit();
        }
    }
}
