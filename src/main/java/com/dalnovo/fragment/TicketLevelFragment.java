/*
 * Lists one level of ticket categories, passed as "quiz" in the arguments and titled by
 * quest_id_text. A category with children opens a new instance of this class for them in
 * fl_ticket_level, hides this one and sets TicketFragment's title. A leaf opens
 * TicketDetialFragment with the whole item in fl_view and hides the tickets page. Both steps go on
 * the back stack.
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

import com.dalnovo.model.TicketModle;
import com.dalnovo.tool.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the ticket categories (args "id", "quiz"): a category with children opens the next
 * level, a leaf opens its form (TicketDetialFragment) over the tickets page.
 */
public class TicketLevelFragment extends BaseFragment {
    private List<TicketModle> quiz;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(mActivity, "ilong_frag_ticket_level"), container, false);
        quiz = (List<TicketModle>) getArguments().getSerializable("quiz");
        // A missing quiz becomes an empty list.
        if (quiz == null) quiz = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Titles follow the order of quiz, so a clicked position indexes quiz directly.
        for (TicketModle t : quiz) titles.add(t.getQuest_id_text());
        ListView lv = view.findViewById(ResUtil.getId(mActivity, "lv_ticket_level"));
        lv.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, titles));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                open(quiz.get(position));
            }
        });
        return view;
    }

    private void open(TicketModle item) {
        FragmentTransaction ts = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        if (item.getChild() != null && !item.getChild().isEmpty()) {
            Fragment next = new TicketLevelFragment();
            // The id is parsed as an int for the next level, so a non-numeric id throws
            // NumberFormatException.
            bundle.putInt("id", Integer.parseInt(item.getId()));
            bundle.putSerializable("quiz", new ArrayList<>(item.getChild()));
            next.setArguments(bundle);
            // The tag is the class name followed by the id; for example, id 7 ends the tag with 7.
            String tag = TicketLevelFragment.class.getName() + item.getId();
            // Both branches use TicketFragment.instance, so the tickets page must exist first.
            TicketFragment.instance.setTitle(item.getQuest_id_text());
            ts.add(ResUtil.getId(mActivity, "fl_ticket_level"), next, tag).hide(this).addToBackStack(tag).commit();
        } else {
            Fragment form = new TicketDetialFragment();
            // The leaf item itself goes into the bundle under "data".
            bundle.putSerializable("data", item);
            form.setArguments(bundle);
            String tag = TicketDetialFragment.class.getName();
            ts.add(ResUtil.getId(mActivity, "fl_view"), form, tag).hide(TicketFragment.instance).addToBackStack(tag).commit();
        }
    }
}
