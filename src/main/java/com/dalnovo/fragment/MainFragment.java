/*
 * Hosts the customer-service main page and switches its three tabs. Help and chat live in
 * fl_main_content, each found by a page-based tag and created on first use; showing one hides the
 * other. Tickets are added once, or reused, in fl_view on the back stack while this page is
 * hidden. The page also shows the unread count kept in MsgHelper, clears it when chat opens, and
 * publishes itself in a static field for other pages.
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
import android.widget.TextView;

import com.dalnovo.tool.ResUtil;
import com.dalnovo.utils.MsgHelper;

/**
 * Main page of customer service with the tabs help, chat and tickets. Help and chat are shown in
 * fl_main_content; the tickets page opens over this page in fl_view.
 */
public class MainFragment extends BaseFragment {
    public static final int PAGE_HELP = 0;
    public static final int PAGE_CHAT = 1;
    public static final int PAGE_TICKET = 2;

    /**
     * Set each time the view is created; the help and ticket pages hide this page through it.
     */
    public static MainFragment instance;

    private Context context;
    private TextView msgNumb;
    /**
     * Stays -1 until a tab is loaded, including after a restore; onMsgReceived compares it with
     * PAGE_CHAT.
     */
    private int currentPage = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        context = mActivity;
        View view = inflater.inflate(ResUtil.getLayoutId(context, "ilong_frag_main"), container, false);
        msgNumb = view.findViewById(ResUtil.getId(context, "main_tv_msgNumb"));
        view.findViewById(ResUtil.getId(context, "tab_help")).setOnClickListener(new TabClick(PAGE_HELP));
        view.findViewById(ResUtil.getId(context, "tab_chat")).setOnClickListener(new TabClick(PAGE_CHAT));
        view.findViewById(ResUtil.getId(context, "tab_ticket")).setOnClickListener(new TabClick(PAGE_TICKET));
        MsgHelper.getInstance().addMsgReceiver(this);
        showMsgNumb(MsgHelper.msgNumb);
        // On a restore the fragment manager brings the tab fragments back, so help is loaded only
        // on a fresh start.
        if (savedInstanceState == null) {
            loadFragment(PAGE_HELP);
        }
        return view;
    }

    private class TabClick implements View.OnClickListener {
        private final int page;

        TabClick(int page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            loadFragment(page);
        }
    }

    public void loadFragment(int page) {
        FragmentManager fm = mActivity.getFragmentManager();
        if (page == PAGE_TICKET) {
            // a pending pop (after a ticket was sent) must finish before the page is shown again
            fm.executePendingTransactions();
            FragmentTransaction ts = fm.beginTransaction();
            String fragTag = TicketFragment.class.getName();
            Fragment fragment = fm.findFragmentByTag(fragTag);
            if (fragment == null) {
                fragment = new TicketFragment();
                // Created once and then found by its tag, so its state survives while it is
                // hidden.
                ts.add(ResUtil.getId(context, "fl_view"), fragment, fragTag);
            }
            // show is applied even to an existing fragment, and the back-stack entry makes back
            // return to this page.
            ts.show(fragment).hide(this).addToBackStack(fragTag).commit();
            return;
        }
        FragmentTransaction ts = fm.beginTransaction();
        Fragment show = pageFragment(fm, ts, page);
        // Only help and chat share fl_main_content, so the other tab is the single fragment to
        // hide; it may not exist yet.
        Fragment other = fm.findFragmentByTag(tag(page == PAGE_HELP ? PAGE_CHAT : PAGE_HELP));
        if (other != null) ts.hide(other);
        ts.show(show).commit();
        currentPage = page;
        // Opening chat resets the shared unread count to 0 and notifies the receivers through
        // MsgHelper.
        if (page == PAGE_CHAT) {
            MsgHelper.msgNumb = 0;
            MsgHelper.getInstance().notifyFragment();
        }
    }

    private Fragment pageFragment(FragmentManager fm, FragmentTransaction ts, int page) {
        Fragment fragment = fm.findFragmentByTag(tag(page));
        if (fragment == null) {
            fragment = page == PAGE_CHAT ? new ChatFragment() : new HelpFragment();
            ts.add(ResUtil.getId(context, "fl_main_content"), fragment, tag(page));
        }
        return fragment;
    }

    private static String tag(int page) {
        // Page 1, for example, gives the class name followed by 1.
        return MainFragment.class.getName() + page;
    }

    /** Unread messages count only while the chat tab is not on screen. */
    @Override
    public void onMsgReceived(Object object) {
        // When chat is the current tab and this page is visible, a non-zero count is reset and
        // announced again instead of being shown.
        if (currentPage == PAGE_CHAT && !isHidden() && MsgHelper.msgNumb != 0) {
            MsgHelper.msgNumb = 0;
            MsgHelper.getInstance().notifyFragment();
            return;
        }
        showMsgNumb(MsgHelper.msgNumb);
    }

    private void showMsgNumb(int numb) {
        // Guards against calls made before the view exists.
        if (msgNumb == null) return;
        msgNumb.setText(String.valueOf(numb));
        // A count of 0 hides the badge; 3 shows "3".
        msgNumb.setVisibility(numb == 0 ? View.GONE : View.VISIBLE);
    }
}
