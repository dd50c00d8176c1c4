package com.beltevik.sdk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.beltevik.sdk.message.LocalizedStrings;
import com.obrelin.sdk.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCenterProfileTest extends UserCenterSupport {

    private void openProfile() {
        open("/account/getAccountInformation.do", "/security/securityHome.do");
        clickAndAwait("/account/getAccountInformation.do", () -> clickRow(me.username));
    }

    @Test
    public void profileChangesNicknameSexBirthdayAndAddress() {
        openProfile();
        clickRow(s(R.string.text_nickname));
        type(R.id.change_usernick_et, "Knight");
        clickAndAwait("/account/updateNickname.do", () -> find(R.id.change_usernick_save_btn).performClick());
        assertEquals("Knight", me.extra.get("nickname"));
        assertTrue(shows(row(s(R.string.text_nickname)), "Knight"));

        clickRow(s(R.string.center_userinfo_sex));
        clickAndAwait("/account/updateSex.do", () -> clickListItem(1));
        assertEquals("2", me.extra.get("sex"));

        clickRow(s(R.string.center_userinfo_birthday));
        List<NumberPicker> wheels = wheels();
        wheels.get(0).setValue(1990);
        wheels.get(1).setValue(5);
        wheels.get(2).setValue(17);
        clickAndAwait("/account/updateBirthday.do", () -> clickInDialog(LocalizedStrings.textConfirm));
        assertEquals("1990-05-17", me.extra.get("birthday"));

        clickRow(s(R.string.center_userinfo_address));
        wheels().get(0).setValue(1);
        clickAndAwait("/account/updateAddress.do", () -> clickInDialog(LocalizedStrings.textConfirm));
        assertEquals("Guangdong", me.extra.get("province"));
        assertEquals("Guangzhou", me.extra.get("city"));
        awaitCall("/account/getAccountInformation.do");
        assertTrue(shows(row(s(R.string.center_userinfo_address)), "Guangdong Guangzhou"));
    }

    @Test
    public void profileRenamesAnAutoNamedUser() {
        me.username = "ly0123456789abc";
        me.extra.put("isNamed", "0");
        openProfile();
        clickRow(s(R.string.center_userinfo_username));
        type(R.id.center_changename_et, "Knight01");
        clickAndAwait("/account/updateUserName.do", () -> find(R.id.center_changename_save_btn).performClick());
        assertEquals("Knight01", me.username);
        assertEquals(s(R.string.center_tip_modify_suc), toast());
    }

    @Test
    public void profileUploadsAPickedAvatar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openProfile();
        find(R.id.iv_center_avatar).performClick();
        idle();
        clickListItem(0);
        Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(center.getCacheDir(), "face.png");
        try (FileOutputStream os = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        clickAndAwait("/account/uploadAvatar.do", () ->
                shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png))));
        assertTrue(String.valueOf(me.extra.get("avatarPath")).endsWith("_1.png"));
        assertEquals(s(R.string.center_tip_set_suc), toast());
    }

    private static void clickListItem(int position) {
        List<ListView> lists = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), ListView.class, lists);
        ListView lv = lists.get(0);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idle();
    }

    private static List<NumberPicker> wheels() {
        List<NumberPicker> out = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), NumberPicker.class, out);
        return out;
    }
}
