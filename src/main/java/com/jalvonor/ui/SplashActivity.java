/*
 * Launch screen that decides where the app goes next. On first run, when "guide_shown" is false in
 * preferences, a handler message hides the default picture and opens GuideActivity for a result;
 * that result marks the guide as shown and moves on. Otherwise a message fires after 3500 ms.
 * jumpToNextPage, also reachable by tapping tvJump, opens SignupActivity when the config user id
 * is -1 and MainActivity otherwise, then finishes.
 */
package com.jalvonor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity;

import app.common.PrefsHelper;
import app.common.StatusBarHelper;

import java.lang.ref.WeakReference;

public class SplashActivity extends SimpleActivity {

    @BindView(R.id.tv_jump)
    public TextView tvJump;

    @BindView(R.id.iv_default_pic)
    public ImageView ivDefaultPic;

    @BindView(R.id.iv_pic)
    public ImageView ivPic;

    /**
     * Set once jumpToNextPage has navigated, so a tap and the timer firing together still lead to
     * a single navigation.
     */
    public boolean jumped;

    public JumpHandler jumpHandler;

    public static final String KEY_GUIDE_SHOWN = "guide_shown";
    static final int REQUEST_GUIDE = 1;

    @Override
    public void initView() {
        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNextPage();
            }
        });
    }

    @Override
    public void initParams(Bundle parms) {
        StatusBarHelper.setTransparentStatusBar(this);
        StatusBarHelper.setLightMode(this);
        // launched again on top of an already running task
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        if (PrefsHelper.getPrefs(this).getBoolean(KEY_GUIDE_SHOWN, false)) {
            scheduleJump();
        } else {
            jumpHandler = new JumpHandler(this);
            // The guide is opened through the handler instead of directly, so it starts only after
            // initParams returns.
            jumpHandler.sendEmptyMessage(JumpHandler.MSG_ENTRY_GUIDE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts, so leaving the guide by back still marks it shown and moves on.
        if (requestCode == REQUEST_GUIDE) {
            PrefsHelper.getPrefs(this).edit().putBoolean(KEY_GUIDE_SHOWN, true).commit();
            jumpToNextPage();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    public final void scheduleJump() {
        jumpHandler = new JumpHandler(this);
        jumpHandler.sendEmptyMessageDelayed(JumpHandler.MSG_JUMP, 3500);
    }

    public class JumpHandler extends Handler {
        final static int MSG_ENTRY_GUIDE = 0;
        final static int MSG_JUMP = 1;
        /**
         * Held weakly so a queued message does not keep a destroyed activity alive. handleMessage
         * drops the message when the reference has been cleared.
         */
        public WeakReference<SplashActivity> activityRef;

        public JumpHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            SplashActivity activity = activityRef.get();
            if (activity != null)
                dispatchMessage(activity, msg);
        }

        public final void dispatchMessage(SplashActivity activity, Message msg) {
            switch (msg.what) {
                case MSG_ENTRY_GUIDE:
                    ivDefaultPic.setVisibility(View.GONE);
                    activity.startActivityForResult(new Intent(activity, GuideActivity.class), REQUEST_GUIDE);
                    break;

                case MSG_JUMP:
                    activity.jumpToNextPage();
                    break;

                default:
                    break;
            }
        }
    }

    public final void jumpToNextPage() {
        // Returns early if navigation already happened, for example when the user tapped before
        // the 3500 ms message arrived.
        if (jumped) return;
        BaseApplication application = BaseApplication.getInstance();
        if (application.getConfig().getUserId() == -1) {
            navigateTo(SignupActivity.class);
        } else {
            navigateTo(MainActivity.class);
        }
        overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
        finish();
        jumped = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (jumpHandler != null) {
            // Removes any pending guide or jump message, so neither runs after the activity is
            // destroyed.
            jumpHandler.removeCallbacksAndMessages(null);
            jumpHandler = null;
        }
    }
}
