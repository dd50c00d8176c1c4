package com.dalnovo;

import static com.dalnovo.CsSupport.id;
import static com.dalnovo.CsSupport.idle;

import android.widget.EditText;
import android.widget.Spinner;

import com.dalnovo.activity.TestMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Start example of the customer-service module (not part of the normal test run): starts the
 * stand-in customer-service server on 127.0.0.1, points the module at it and launches its start
 * screen TestMainActivity as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCustomerService {

    @Test
    public void start() throws Exception {
        CsSupport.startServer();
        try {
            TestMainActivity main = Robolectric.buildActivity(TestMainActivity.class).setup().get();
            idle();
            System.out.println("customer-service server: " + CsSupport.server.apiUrl() + " and " + CsSupport.server.imUrl());
            System.out.println("TestMainActivity started: account "
                    + ((EditText) main.findViewById(id("et"))).getText()
                    + ", game " + ((Spinner) main.findViewById(id("spinner"))).getSelectedItem()
                    + ", language " + TestMainActivity.languageString);
        } finally {
            CsSupport.stopServer();
        }
    }
}
