/*
 * Demo entry screen that collects an account name, a game id and a language, requests a token
 * through CSSDK and, on success, opens TestGameActivity. The account field starts with a random
 * six-character string. Two spinners share one selection listener that updates gameId and the
 * static languageString. Both the keyboard Send action and the button run the same token request.
 * languageString is static so TestGameActivity can read the choice after this screen launches it.
 */
package com.dalnovo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovo.CSSDK;
import com.dalnovo.inf.QACallback;
import com.dalnovo.model.LanguageModel;
import com.dalnovo.tool.ResUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TestMainActivity extends Activity {

    private String token = "YOUR_TOKEN";

    private List<String> data_list;
    private Spinner spinner_game;
    private EditText accountEt;
    private String gameId;

    private String accountString;

    private ArrayAdapter<String> arr_adapter;
    private ArrayAdapter<String> arr_language_adapter;

    private Spinner spinner_language;

    private List<String> data_language_str_list;
    private List<LanguageModel> data_language_list;
    /**
     * Holds a code such as "en", "zh-TW" or "zh-CN"; choosing the "default" entry never leaves
     * "default" here, because getDefaultCountryCode immediately replaces it with a code derived
     * from the device locale.
     */
    public static String languageString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "activity_demo_main"));
        accountEt = findViewById(ResUtil.getId(this, "et"));

        // Builds a six-character default account by picking from the 35 characters of allText;
        // Math.random() * 35 lies in 0 up to just under 35, so the cast index stays in 0..34, e.g.
        // 0.5 * 35 = 17.5 gives index 17, which is 'r'.
        String allText = "abcdefghijklmnopqrstuvwxyz123456789";
        String randomStr = "";
        int i = 0;
        while (i < 6) {
            char chr = allText.charAt((int)(Math.random() * 35));
            randomStr = randomStr + chr;
            i++;
        }
        accountEt.setText(randomStr);

        setGameSpinner();
        setLanguageSpinner();

        accountEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_SEND can arrive from the keyboard action button with a null KeyEvent,
                // so the event is null-checked before its Enter key code is tested; returning
                // false leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                    toCustomerActivity();
                }
                return false;
            }
        });

        findViewById(ResUtil.getId(this, "btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCustomerActivity();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CSSDK.onDestroy(this);
    }

    private void toCustomerActivity() {
        // An empty account stops here with a toast; otherwise the same text is used as both user
        // id and user name in the token request.
        accountString = accountEt.getText().toString();
        if (TextUtils.isEmpty(accountString)) {
            Toast.makeText(this, ResUtil.getStringId(this,"input_user"), Toast.LENGTH_SHORT).show();
            return;
        }

        String appid = "YOUR_APP_ID";
        String appkey = "YOUR_APP_KEY";
        String userid = accountString;
        String user_level = "100";
        String user_name = accountString;
        String pay_info="123";
        // Only onSuccess moves on, by launching TestGameActivity, which reads the token back from
        // the CSSDK singleton; onFail shows a toast and keeps this screen open.
        CSSDK.getInstance(this).getToken(appid,gameId,userid,"ly",appkey,user_level,user_name,pay_info,"98574",languageString, new QACallback() {
            @Override
            public void onSuccess(Object data) {
                Intent i = new Intent();
                i.setClass(TestMainActivity.this, TestGameActivity.class);
                startActivity(i);
            }

            @Override
            public void onFail(Object fail) {
                Toast.makeText(TestMainActivity.this, ResUtil.getStringId(TestMainActivity.this,"connect_fail"), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setGameSpinner(){
        spinner_game = findViewById(ResUtil.getId(this, "spinner"));
        //绑定下接事件
        spinner_game.setOnItemSelectedListener(new OnItemSelectedListenerImpl());
        //数据
        data_list = new ArrayList<String>();
        data_list.add("julzz");
        data_list.add("ziyouzhizhan");
        data_list.add("16568");
        data_list.add("deemo");
        data_list.add("jb");
        data_list.add("cea");
        //适配器
        arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_list);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_game.setAdapter(arr_adapter);
        // Index 2 is "16568"; gameId is also assigned directly so it holds that value even before
        // any selection callback arrives.
        spinner_game.setSelection(2, true);
        gameId = data_list.get(2);
    }

    /**
     * Shared by both spinners; it tells them apart by comparing the parent view with the stored
     * spinner fields.
     */
    private class OnItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener{

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (parent == spinner_game){
                gameId = parent.getItemAtPosition(position).toString();
            }else if (parent == spinner_language){
                // The spinner position indexes data_language_list, so that list must keep the same
                // order and length as the display list data_language_str_list.
                languageString = data_language_list.get(position).getCode();
                if (languageString.equalsIgnoreCase("default")) {
                    getDefaultCountryCode();
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    private void setLanguageSpinner(){
        spinner_language = findViewById(ResUtil.getId(this, "spinner_language"));
        //绑定下接事件
        spinner_language.setOnItemSelectedListener(new OnItemSelectedListenerImpl());
        //数据
        data_language_list = new ArrayList<LanguageModel>();
        data_language_list.add(new LanguageModel("英语","en"));
        data_language_list.add(new LanguageModel("中文（繁体）","zh-TW"));
        data_language_list.add(new LanguageModel("中文（简体）","zh-CN"));
        data_language_list.add(new LanguageModel("默认系统语言","default"));

        // Display strings for the adapter; each entry equals the label of the LanguageModel at the
        // same index.
        data_language_str_list = new ArrayList<String>();
        data_language_str_list.add("英语");
        data_language_str_list.add("中文（繁体）");
        data_language_str_list.add("中文（简体）");
        data_language_str_list.add("默认系统语言");

        //适配器
        arr_language_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_language_str_list);
        arr_language_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_language.setAdapter(arr_language_adapter);
        spinner_language.setSelection(0, true);
        // Index 0 is English, so languageString starts as "en".
        languageString = data_language_list.get(0).getCode();
    }
    /**
     * Runs only when the "default" entry is chosen. Worked cases: zh_TW fails the first test on
     * its country and yields "zh-TW"; zh_HK passes the first test and yields "zh-CN"; ja_JP and
     * en_US both yield "en".
     */
    private void getDefaultCountryCode(){
        // The language part of the default locale is compared, and the country separates Taiwan
        // from other Chinese locales. Any unmatched language falls back to "en".
        if (Locale.CHINA.getLanguage().equals(Locale.getDefault().getLanguage()) && !Locale.TAIWAN.getCountry().equals(Locale.getDefault().getCountry())){
            languageString = "zh-CN";
        }else if (Locale.TAIWAN.getLanguage().equals(Locale.getDefault().getLanguage())){
            languageString = "zh-TW";
        }else {
            languageString = "en";
        }
    }
}
