/*
 * Shows a non-cancelable prompt only on first use while the phone permission is missing, and
 * otherwise goes straight to authorityPermission. Clicking the button dismisses the prompt, stores
 * a marker so later show calls skip it, then runs the same hook.
 */
package com.beltevik.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.weltazo.tool.DeviceUtil;
import com.obrelin.androidm.permission.MPerMissionTool;
import com.obrelin.sdk.common.R;

public class PermissionPrompt extends Dialog implements View.OnClickListener {
    private View mainView;

    private Context context;
    private Button btn_next;
    /**
     * Serves as both the stored key and the stored value; only whether the stored value is empty
     * is checked.
     */
    private String ISFRIST = "ISFRIST";

    public PermissionPrompt(Context context) {
        super(context, R.style.dialogStyle);
        this.context = context;
        initView(context);
        setContentView(mainView);
        btn_next.setOnClickListener(this);
        // Back presses and outside touches cannot close it, so the button is the user's only way
        // out.
        setCancelable(false);
    }

    private void initView(Context context) {
        mainView = LayoutInflater.from(context).inflate(R.layout.ilong_dialog_permission_prompt, null);
        btn_next = mainView.findViewById(R.id.ilong_dialog_permission_next);
    }

    // Hook for subclasses; does nothing by default.
    public void authorityPermission() {
    }

    public boolean isFristShow() {
        String date = DeviceUtil.getData(this.getContext(), ISFRIST);
        if (date.equals("")) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        // Saved before the hook runs, so a hook that calls show again takes the else branch.
        DeviceUtil.saveData(this.getContext(), ISFRIST, ISFRIST);
        authorityPermission();
    }

    @Override
    public void show() {
        // The prompt needs both conditions; if either fails, the hook runs at once and no dialog
        // appears.
        if (isFristShow() && !MPerMissionTool.hasPhonePermision(context)) {
            super.show();
        } else {
            authorityPermission();
        }
    }
}
