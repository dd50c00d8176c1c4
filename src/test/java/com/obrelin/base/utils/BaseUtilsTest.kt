/*
 * Tests two helpers that rely on shared static state: VerifyUtils.verifyMail, which shows a toast
 * for a bad address at most once per throttle interval, and ThrottleUtil.execute. tearDown resets
 * BaseConstance.activity, the server language config and ThrottleUtil, so each test starts clean.
 */
package com.obrelin.base.utils

import android.app.Activity
import com.obrelin.base.bean.LanguageConfigNew
import com.obrelin.base.common.BaseConstance
import com.obrelin.base.config.ServerLanguageConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BaseUtilsTest {

    @After
    fun tearDown() {
        BaseConstance.activity = null
        ServerLanguageConfig.languageBean = LanguageConfigNew.I18nBean()
        ThrottleUtil.clearAll()
    }

    @Test
    fun badMailShowsTheLocalTipOnceWithinTheThrottleTime() {
        BaseConstance.activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServerLanguageConfig.languageBean = null // no server language config: the local text shows

        assertFalse(VerifyUtils.verifyMail("not-a-mail"))
        assertFalse(VerifyUtils.verifyMail("not-a-mail"))

        // Two failed checks in a row produce one toast, because the second falls within the
        // throttle time.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("Please enter a valid e-mail address", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun executeRunsEachBlockOnceWithinTheInterval() {
        var first = 0
        var second = 0
        // Three calls within the interval run the first block once. The different second block
        // still runs, so the throttle is kept per block rather than for all calls.
        repeat(3) { ThrottleUtil.execute({ first++ }, 60_000) }
        ThrottleUtil.execute({ second++ }, 60_000)

        assertEquals(1, first)
        assertEquals(1, second)
    }
}
