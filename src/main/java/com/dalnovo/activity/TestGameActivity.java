/*
 * Shows a demo game screen after sign-in. One button opens the customer-service view with the
 * token, API and IM addresses held by the CSSDK singleton, plus the language chosen in
 * TestMainActivity. Another button switches account and closes the screen. Destroying the screen
 * stops the WebSocket service.
 */
package com.dalnovo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalnovo.CSSDK;
import com.dalnovo.service.WebSocketService;
import com.dalnovo.tool.ResUtil;

public class TestGameActivity extends Activity {
    private TextView msgNumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResUtil.getLayoutId(this, "activity_demo_game_main"));
        msgNumb = findViewById(ResUtil.getId(this, "actionBar_tv_msgNumb"));

        findViewById(ResUtil.getId(this, "game_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // languageString is the static field set by TestMainActivity's language spinner,
                // so this passes whichever language was last selected there.
                CSSDK.showCustomer(TestGameActivity.this, CSSDK.getInstance().getToken(), TestMainActivity.languageString,CSSDK.getInstance().getApiUrl(),CSSDK.getInstance().getImUrl());
            }
        });

        findViewById(ResUtil.getId(this, "game_switch_account")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CSSDK.switchAccount(TestGameActivity.this);
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebSocketService.actionStop(this);
    }
}
