/*
 * Shows the about screen with a back button, a share control and a label with the app name and
 * version. Only the back button is handled here; the share control gets its own listener.
 */
package com.teldaria.saverdoctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.teldaria.saverdoctor.process.AppUtils;
import com.teldaria.saverdoctor.ztui.ShareDialog;

import com.teldaria.saverdoctor.R;

public class AboutActivity extends Activity implements View.OnClickListener {

    private View backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        // INVISIBLE hides the action button but keeps its space in the layout.
        findViewById(R.id.action_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.join_us).setVisibility(View.VISIBLE);
        findViewById(R.id.share_us).setOnClickListener(new AboutClickListener(this));
        ((TextView)findViewById(R.id.soft_version)).setText(getString(R.string.app_name)+" V"+ AppUtils.getVersionName(this));
    }

    @Override
    public void onClick(View v) {
        // Only the back button is routed here; any other id falls through without action.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }


    /**
     * 显示分享对话框
     */
    final void showShareDialog(){
        // Share targets are filled in before show so the dialog is complete the moment it appears.
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setTitle(getString(R.string.share_dialog_title));
        shareDialog.populateShareTargets(this);
        shareDialog.show();
    }
}
