/*
 * Edits the profile from the user center: nickname and sex, and an avatar taken from the gallery
 * or the camera. For the avatar, chooseAvatarSource grants camera and storage permissions, opens
 * the profile, taps the avatar and clicks a source in the dialog's list. It returns the intent the
 * center started for result. The test then delivers a result for that intent, which triggers
 * /account/uploadAvatar.do.
 */
package com.beltevik.sdk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.obrelin.sdk.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCenterProfileTest extends UserCenterSupport {

    private void openProfile() {
        open("/account/getAccountInformation.do", "/security/securityHome.do");
        // Opens home, then the profile through the username row, waiting for its
        // account-information load.
        clickAndAwait("/account/getAccountInformation.do", () -> clickRow(me.username));
    }

    /** Opens the profile's avatar choice, picks the source at position and returns what it started. */
    private Intent chooseAvatarSource(int position) {
        // All three permissions are granted before the click, so neither source has to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openProfile();
        find(R.id.iv_center_avatar).performClick();
        idle();
        clickListItem(position);
        // The last activity started for result is the one whose result the test delivers back.
        return shadowOf(center).getNextStartedActivityForResult().intent;
    }

    @Test
    public void profileChangesNicknameAndSex() {
        openProfile();
        clickRow(s(R.string.text_nickname));
        type(R.id.change_usernick_et, "Knight");
        clickAndAwait("/account/updateNickname.do", () -> find(R.id.change_usernick_save_btn).performClick());
        assertEquals("Knight", me.extra.get("nickname"));
        assertTrue(shows(row(s(R.string.text_nickname)), "Knight"));

        clickRow(s(R.string.center_userinfo_sex));
        // Picking the second sex option stores "2".
        clickAndAwait("/account/updateSex.do", () -> clickListItem(1));
        assertEquals("2", me.extra.get("sex"));
    }

    @Test
    public void profileUploadsAPickedAvatar() throws Exception {
        // Position 0 is the gallery; its result is a 40 by 40 PNG written to the cache directory
        // and passed as the data URI.
        Intent pick = chooseAvatarSource(0);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(center.getCacheDir(), "face.png");
        try (FileOutputStream os = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        clickAndAwait("/account/uploadAvatar.do", () ->
                shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png))));
        assertEquals(s(R.string.center_tip_set_suc), toast());
        // the uploaded image is served at the avatar path the profile reads
        try (InputStream in = new URL(String.valueOf(me.extra.get("avatarPath"))).openStream()) {
            // A decoded width of 40 shows the served image matches the one that was picked.
            assertEquals(40, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void profileUploadsACameraPhoto() throws Exception {
        // Position 1 is the camera.
        Intent shot = chooseAvatarSource(1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // the camera app is handed a content URI that it may write, not a file URI
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertTrue((shot.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // the camera writes the shot to the file behind that URI
        try (FileOutputStream os = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), out.getLastPathSegment()))) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        clickAndAwait("/account/uploadAvatar.do", () -> shadowOf(center).receiveResult(shot, Activity.RESULT_OK, null));
        assertEquals(s(R.string.center_tip_set_suc), toast());
    }

    /**
     * Finds the first ListView in the current dialog's window and clicks the item at position. The
     * item's view is built from the adapter so the click has a view to pass, and the looper is
     * idled afterwards.
     */
    private static void clickListItem(int position) {
        List<ListView> lists = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), ListView.class, lists);
        ListView lv = lists.get(0);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idle();
    }
}
