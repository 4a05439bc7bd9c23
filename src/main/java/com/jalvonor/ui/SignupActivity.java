/*
 * Signs a user in with a phone number and an SMS code. sendSmsCode requests a code and, on
 * success, starts a 60-step countdown: handler reposts countdownTask every second, and the
 * remaining count lives in LoginViewModel. submitLogin sends the number and code, and on success
 * stores the user id in the app config and in preferences before opening MainActivity. The
 * agreement checkbox shows a sentence with two tappable links to WebViewActivity, and login is
 * attempted only while the box is checked. initParams must run before any click, because it
 * creates viewModel, handler and countdownTask.
 */
package com.jalvonor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindString;
import butterknife.BindView;

import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.LoginDto;
import com.jalvonor.data.dto.SendSmsDto;
import com.jalvonor.data.vo.LoginVo;
import com.jalvonor.data.vo.SendSmsVo;

import app.common.Md5Util;
import app.common.PrefsHelper;
import app.common.StatusBarHelper;
import app.viewmodel.LoginViewModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignupActivity extends SimpleActivity {
    @BindView(R.id.btn_next)
    public Button btnNext;

    @BindView(R.id.btn_captcha)
    public Button btnCaptcha;

    @BindView(R.id.et_phone)
    public EditText etPhone;

    @BindView(R.id.et_captcha)
    public EditText etCaptcha;

    @BindView(R.id.cb_agree)
    public CheckBox cbAgree;

    @BindString(R.string.privacy_url)
    public String privacyUrl;

    @BindString(R.string.protocol_url)
    public String protocolUrl;

    public LoginViewModel viewModel;

    public Handler handler;

    /**
     * Built by buildAgreementText. applyLinkSpan adds its colour span to this field, so the field
     * must be assigned before any link span is applied.
     */
    public SpannableStringBuilder agreementText;

    public Runnable countdownTask;

    @Override
    public void initView() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbAgree.isChecked()) {
                    submitLogin();
                } else {
                    showToast("您还未同意《用户协议》和《隐私政策》");
                }
            }
        });
        btnCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode();
            }
        });
        // LinkMovementMethod routes taps on the checkbox text to its ClickableSpans. Without it
        // the links are drawn but do nothing.
        cbAgree.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initParams(Bundle parms) {
        StatusBarHelper.setTransparentStatusBar(this);
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        handler = new Handler();
        // One Runnable instance is kept so that handler.removeCallbacks in onDestroy matches the
        // posted tick. A new method reference would not be equal to the posted one.
        countdownTask = this::updateCountdown;
        cbAgree.setText(buildAgreementText());
    }

    public final CharSequence buildAgreementText() {
        String delimeter = "用户协议";
        agreementText = new SpannableStringBuilder("点击登录即表示您同意《用户协议》和《隐私政策》");
        Pattern pattern = Pattern.compile(delimeter);
        Matcher matcher = pattern.matcher(agreementText);
        // Every match of the first phrase in the fixed sentence becomes a link to protocolUrl. The
        // phrase has no regex metacharacters, so it matches literally.
        while (matcher.find()) {
            applyLinkSpan(agreementText, matcher, protocolUrl);
        }
        // A fresh matcher is needed for the second phrase, whose matches link to privacyUrl.
        matcher = Pattern.compile("隐私政策").matcher(agreementText);
        while (matcher.find()) {
            applyLinkSpan(agreementText, matcher, privacyUrl);
        }
        return agreementText;
    }

    @Override
    public void onDestroy() {
        // Removes a pending tick so that updateCountdown cannot touch the button after the
        // activity is destroyed.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    private void updateCountdown() {
        int countdown = viewModel.getCountdown();
        // Worked example: after sendSmsCode sets 60, the first tick shows 60 and stores 59. The
        // tick that shows 1 stores 0. The tick one second later restores the label and enables the
        // button, so the button stays disabled for about 60 seconds.
        if (countdown > 0) {
            btnCaptcha.setText("重新发送(" + countdown + ")");
            btnCaptcha.setEnabled(false);
            // Each tick with a positive count posts the next one a second later. The count is
            // lowered in the view model so the next tick reads the new value.
            handler.postDelayed(countdownTask, 1000);
            countdown--;
            viewModel.setCountdown(countdown);
        } else {
            btnCaptcha.setText("获取验证码");
            btnCaptcha.setEnabled(true);
        }
    }

    public final void submitLogin() {
        String phoneNumber = etPhone.getText().toString().trim();
        String captcha = etCaptcha.getText().toString().trim();
        LoginVo param = new LoginVo();
        param.setMobile(phoneNumber);
        param.setCode(captcha);
        viewModel.login(param).observe(this, new Observer<BaseDto<LoginDto>>() {
            @Override
            public void onChanged(BaseDto<LoginDto> loginDtoBaseDto) {
                if (loginDtoBaseDto.isSuccess()) {
                    int uid = loginDtoBaseDto.getData().getUserId();
                    BaseApplication application = (BaseApplication) getApplication();
                    // SplashActivity later reads this config user id and treats -1 as not signed
                    // in.
                    application.getConfig().setUserId(uid);
                    // commit writes synchronously, so the UID is stored before navigateToMain
                    // runs.
                    PrefsHelper.getPrefs(getApplicationContext()).edit().putInt("UID", uid).commit();
                    navigateToMain();
                } else {
                    Toast.makeText(SignupActivity.this, loginDtoBaseDto.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public final void sendSmsCode() {
        // Disabled at once so repeated taps send no extra requests. Only the failure branch or the
        // end of the countdown turns it back on.
        btnCaptcha.setEnabled(false);
        String phoneNumber = etPhone.getText().toString().trim();
        String captcha = etCaptcha.getText().toString().trim();
        SendSmsVo vo = new SendSmsVo();
        vo.setMobile(phoneNumber);
        String timeString = String.valueOf(System.currentTimeMillis());
        // The same timeString value goes into both the time field and the md5 input below.
        vo.setTime(timeString);
        // request signature: md5 of the shared salt followed by the timestamp
        vo.setMd5(Md5Util.md5("SMS_SIGN_SALT" + timeString));
        viewModel.sendSms(vo).observe(this, new Observer<BaseDto<SendSmsDto>>() {
            @Override
            public void onChanged(BaseDto<SendSmsDto> sendSmsDtoBaseDto) {
                if (sendSmsDtoBaseDto.isSuccess()) {
                    viewModel.setCountdown(60);
                    // post, not postDelayed, so the first tick shows 60 immediately.
                    handler.post(countdownTask);
                } else {
                    Toast.makeText(SignupActivity.this, sendSmsDtoBaseDto.getMsg(), Toast.LENGTH_LONG).show();
                    btnCaptcha.setEnabled(true);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signup;
    }

    /**
     * Reads the range of the matcher's last successful find, so it must be called right after find
     * returns true. It gives that range white text and a clickable span that opens url.
     */
    public final void applyLinkSpan(SpannableStringBuilder text, Matcher matcher, final String url) {
        int start = matcher.start();
        int end = matcher.end();
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(url);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super sets only the underline. The default link
                // colour is not applied, and the colour comes from the ForegroundColorSpan
                // instead.
                ds.setUnderlineText(true);
            }
        };
        agreementText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    public final void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // The transition is set after startActivity and before finish, so it applies to this
        // switch.
        overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
        finish();
    }

    public final void openWebPage(String url) {
        Bundle bundle = new Bundle();
        // The address travels under the "url" key of the bundle handed to navigateToWithExtras.
        bundle.putString("url", url);
        navigateToWithExtras(WebViewActivity.class, bundle);
    }
}
