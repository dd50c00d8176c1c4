package com.dalnovo.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dalnovo.fragment.MainFragment;
import com.dalnovo.tool.ResUtil;

/**
 * Host of the customer-service pages: MainFragment and the pages opened over it in fl_view.
 */
public class CustomerServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "ilong_activity_customer"));
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(ResUtil.getId(this, "fl_view"), new MainFragment(), MainFragment.class.getName())
                    .commit();
        }
    }
}
