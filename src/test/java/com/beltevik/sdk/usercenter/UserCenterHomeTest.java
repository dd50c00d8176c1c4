/*
 * Opens the user center home in portrait and in landscape. In each case it checks which fragment
 * class sits under UserCenterFragment's tag, that the player's row shows the nickname, and whether
 * the wallet row is present for a non-zero or zero balance.
 */
package com.beltevik.sdk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.beltevik.sdk.IlongSDK;
import com.obrelin.sdk.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserCenterHomeTest extends UserCenterSupport {

    @Test
    public void homeShowsTheUsersDataInPortrait() {
        me.money = "12.5";
        me.extra.put("nickname", "Dragon");
        open("/account/accountHome.do", "/account/getAccountInformation.do", "/security/securityHome.do");
        // Portrait uses the UserCenterFragmentVertical subclass, so instanceof is enough here.
        // Landscape compares getClass for equality, because there it must be exactly
        // UserCenterFragment.
        assertTrue(center.getFragmentManager().findFragmentByTag(UserCenterFragment.class.getName()) instanceof UserCenterFragmentVertical);
        assertTrue(shows(row("player_one"), "Dragon"));
        // a balance keeps the wallet row
        row(s(R.string.center_money_title));
        assertTrue(IlongSDK.mSafehodel.isBindMobile());
        // a launched screen that is cancelled without a result leaves the center open
        center.onActivityResult(10, Activity.RESULT_CANCELED, null);
        center.onActivityResult(10, Activity.RESULT_CANCELED, new Intent().putExtra("other", 1));
        assertFalse(center.isFinishing());
    }

    @Test
    public void homeShowsTheUsersDataInLandscape() {
        // The qualifiers are switched before the activity is opened, so it starts in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        me.extra.put("nickname", "Dragon");
        open("/account/accountHome.do", "/account/getAccountInformation.do", "/security/securityHome.do");
        assertEquals(UserCenterFragment.class, center.getFragmentManager().findFragmentByTag(UserCenterFragment.class.getName()).getClass());
        assertTrue(shows(row("player_one"), "Dragon"));
        // a zero balance removes the wallet row
        assertFalse(shows(visibleList(), s(R.string.center_money_title)));
        row(s(R.string.center_item_safe));
    }
}
