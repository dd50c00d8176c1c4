/*
 * Shows the pack config's active notice as an image loaded with Glide. Tapping the image opens the
 * notice link with ACTION_VIEW and closes the page; the close button only closes it.
 */
package com.beltevik.sdk.ac;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.modle.Notice;

/**
 * Shows the pack config's active notice: its image; a tap on the image opens its link, close
 * finishes.
 */
public class ActivityGameNoticePage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilong_activity_game_notice);
        // Precondition: the pack config must hold an active notice before this page is started.
        final Notice notice = IlongSDK.packInfoModel.getActive();
        ImageView image = findViewById(R.id.notice_image_iv);
        Glide.with(this).load(notice.getImgUrl()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notice.getUrl())));
                // Finishing after the link opens means returning from the browser does not show
                // the notice again.
                finish();
            }
        });
        findViewById(R.id.notice_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
