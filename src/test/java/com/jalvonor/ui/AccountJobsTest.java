/*
 * Drives the guide, sign-in, settings, user info, account binding and web page activities through
 * their views under Robolectric, with the stub server answering every request. Helpers store a
 * user id in preferences, check which activity a screen started, send a three-event swipe, sign in
 * a new mobile end to end and read a user back from the server. Timers such as the splash delay
 * and the code count-down are moved on with TestServer.idleFor instead of real time, and network
 * answers are awaited.
 */
package com.jalvonor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.jalvonor.BaseApplication;
import com.jalvonor.TestServer;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.GetUserInfoDto;
import com.jalvonor.data.model.UserInfo;
import com.jalvonor.data.vo.GetUserInfoVo;
import com.jalvonor.ui.dialog.EditDialog;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelectActivity;
import com.wildma.pictureselector.PictureSelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import app.common.PrefsHelper;
import app.viewmodel.ProfileViewModel;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4 and 10-13: guide, sign-in, settings, user info, account binding and the web page screen, driven as a user. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private StubServer server;
    private BaseApplication app;

    @Before
    public void setUp() {
        server = TestServer.get();
        app = BaseApplication.getInstance();
    }

    static void storeUser(int uid) {
        // commit writes at once, and loadPreferences then copies the id into the app config.
        PrefsHelper.getPrefs(BaseApplication.getInstance()).edit().putInt("UID", uid).commit();
        BaseApplication.getInstance().loadPreferences();
    }

    static Intent next(Activity a, Class<?> screen) {
        // Takes and removes the next started intent, so each call checks a newer start; a wrong
        // target class fails the test.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void swipe(View v, float fromX, float toX) {
        // Sends down, move and up events at height 400 over 40 ms of event time. Going from 600 to
        // 100 moves left and shows the next page; the reverse shows the previous one.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 400, 0));
    }

    /** Types the mobile, gets a code, ticks the agreement and signs in with the code from the server's outbox. */
    private SignupActivity signIn(String mobile) {
        SignupActivity a = Robolectric.buildActivity(SignupActivity.class).setup().get();
        a.etPhone.setText(mobile);
        a.btnCaptcha.performClick();
        // The code request runs over the network, so the field is filled only once the stub has
        // issued a code.
        TestServer.await(() -> server.latestCode(mobile) != null);
        a.cbAgree.setChecked(true);
        a.etCaptcha.setText(server.latestCode(mobile));
        a.btnNext.performClick();
        // A successful sign-in finishes the sign-up screen.
        TestServer.await(a::isFinishing);
        return a;
    }

    /**
     * Reads the user fresh from the server with a new observer on each call, so it can sit inside
     * an await condition and see later changes.
     */
    private UserInfo serverUser(int uid) {
        GetUserInfoVo vo = new GetUserInfoVo();
        vo.setUserId(String.valueOf(uid));
        AtomicReference<BaseDto<GetUserInfoDto>> dto = new AtomicReference<>();
        new ProfileViewModel().getUserInfo(vo).observeForever(dto::set);
        TestServer.await(() -> dto.get() != null);
        return dto.get().getData().getUseInfo();
    }

    @Test
    public void firstStartShowsGuide_swipesBothWays_lastPageSwipeAndEnterReturnOk_thenSignIn_laterStartsSkipIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult guide = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(GuideActivity.class.getName(), guide.intent.getComponent().getClassName());
        // On a first start the splash hides its default picture and starts the guide for a result.
        assertEquals(View.GONE, splash.ivDefaultPic.getVisibility());
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class, guide.intent).setup().get();
        swipe(g.flipper, 600, 100);
        assertEquals(1, g.flipper.getDisplayedChild());
        swipe(g.flipper, 100, 600);
        assertEquals(0, g.flipper.getDisplayedChild());
        swipe(g.flipper, 600, 100);
        swipe(g.flipper, 600, 100);
        // Runs the main looper's work due within 300 ms before the third page is checked.
        TestServer.idleFor(300);
        assertEquals(2, g.flipper.getDisplayedChild());
        assertEquals(View.VISIBLE, g.enterButton.getVisibility());
        // A left swipe on the last page ends the guide with RESULT_OK, just like the enter button.
        swipe(g.flipper, 600, 100);
        TestServer.idleFor(10);
        assertTrue(g.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
        // Hands the guide's result to the splash, which then opens sign-up.
        shadowOf(splash).receiveResult(guide.intent, Activity.RESULT_OK, null);
        next(splash, SignupActivity.class);

        // A guide built without the splash's intent still returns RESULT_OK through the enter
        // button on its last page.
        GuideActivity g2 = Robolectric.buildActivity(GuideActivity.class).setup().get();
        swipe(g2.flipper, 600, 100);
        swipe(g2.flipper, 600, 100);
        g2.enterButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(g2).getResultCode());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The later start goes straight to sign-up after the splash delay, with no guide in
        // between.
        TestServer.idleFor(3500);
        next(again, SignupActivity.class);
    }

    @Test
    public void signIn_agreementRequired_linksOpenPages_codeCountsDown_wrongCodeShown_rightCodeOpensMain() {
        String mobile = "13900000004";
        SignupActivity a = Robolectric.buildActivity(SignupActivity.class).setup().get();
        a.etPhone.setText(mobile);
        a.btnNext.performClick();
        // Sign-in is refused with a toast while the agreement box is unchecked.
        assertEquals("您还未同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        Spanned agreement = (Spanned) a.cbAgree.getText();
        for (String[] link : new String[][]{{"用户协议", a.protocolUrl}, {"隐私政策", a.privacyUrl}}) {
            int at = agreement.toString().indexOf(link[0]);
            // Clicks the clickable span under the first character of each link text; each link
            // opens the web page screen with that screen's url.
            agreement.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(a.cbAgree);
            assertEquals(link[1], next(a, WebViewActivity.class).getStringExtra("url"));
        }

        a.btnCaptcha.performClick();
        assertFalse(a.btnCaptcha.isEnabled());
        // The count-down text appears only after the code request returns, hence the await.
        TestServer.await(() -> a.btnCaptcha.getText().toString().equals("重新发送(60)"));
        TestServer.idleFor(1000);
        assertEquals("重新发送(59)", a.btnCaptcha.getText().toString());
        assertFalse(a.btnCaptcha.isEnabled());
        // Another 60 seconds of looper time runs the count-down out and re-enables the button.
        TestServer.idleFor(60000);
        assertTrue(a.btnCaptcha.isEnabled());

        String code = server.latestCode(mobile);
        // The box is still unchecked here, so this click ticks it.
        a.cbAgree.performClick();
        a.etCaptcha.setText(code.equals("000000") ? "111111" : "000000");
        a.btnNext.performClick();
        TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        a.etCaptcha.setText(code);
        a.btnNext.performClick();
        TestServer.await(a::isFinishing);
        int uid = PrefsHelper.getPrefs(a).getInt("UID", -1);
        // A newly created account: the test expects its id to be at least 1003 and to match the
        // config's user id.
        assertTrue(uid >= 1003);
        assertEquals(uid, app.getConfig().getUserId());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(a, MainActivity.class)).setup().get();
        // The fourth bottom tab shows the mine fragment with the user's id and the masked mobile.
        main.bottomNavigationBar.getChildAt(3).performClick();
        TestServer.await(() -> main.mineFragment.tvUserId.getText().toString().equals("ID: " + uid));
        // Masking keeps the first three and last three digits, so 13900000004 becomes 139*****004.
        assertEquals("139*****004", main.mineFragment.tvMyName.getText().toString());
    }

    @Test
    public void settingsEntriesOpenTheirScreens_logoutForgetsUser() {
        storeUser(1001);
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        s.tvUserInfo.performClick();
        next(s, UserInfoActivity.class);
        s.tvAccountBinding.performClick();
        next(s, AccountBindingActivity.class);
        s.tvPrivacy.performClick();
        assertEquals(s.privacyUrl, next(s, WebViewActivity.class).getStringExtra("url"));
        s.tvProtocol.performClick();
        assertEquals(s.protocolUrl, next(s, WebViewActivity.class).getStringExtra("url"));
        s.btnLogout.performClick();
        // The default 0 would come back if the key were removed, so reading -1 shows that logout
        // writes -1 explicitly.
        assertEquals(-1, PrefsHelper.getPrefs(s).getInt("UID", 0));
        assertEquals(-1, app.getConfig().getUserId());
        // Sign-up opens in a new task with the old one cleared, so earlier screens of the task are
        // gone.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next(s, SignupActivity.class).getFlags());
        assertTrue(s.isFinishing());
    }

    @Test
    public void userInfoShowsDoctorData() {
        storeUser(1001);
        UserInfoActivity u = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The profile loads over the network, so the fields are checked only once userInfo is set.
        TestServer.await(() -> u.userInfo != null);
        assertEquals("林医生", u.tvName.getText().toString());
        assertEquals("138*****001", u.tvPhone.getText().toString());
        assertEquals("示例市第一人民医院", u.tvHospital.getText().toString());
        assertEquals("主任医师", u.tvDoctorTitle.getText().toString());
        // A doctor's hospital row is shown; the new user in the next test has it hidden.
        assertEquals(View.VISIBLE, u.tvHospital.getVisibility());
    }

    @Test
    public void userInfo_emptyNameRefused_newNameAndPickedAvatarSaved() throws Exception {
        // A freshly signed-in mobile gives an account without a hospital or a doctor title.
        signIn("13900000005");
        int uid = app.getConfig().getUserId();
        UserInfoActivity u = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestServer.await(() -> u.userInfo != null);
        assertEquals(View.GONE, u.tvHospital.getVisibility());
        assertEquals(View.GONE, u.tvDoctorTitleLabel.getVisibility());

        u.tvName.performClick();
        EditDialog dialog = (EditDialog) ShadowDialog.getLatestDialog();
        dialog.etContent.setText("");
        dialog.tvDialogOk.performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        // An empty name only shows a toast and leaves the dialog open.
        assertTrue(dialog.isShowing());
        dialog.etContent.setText("王明");
        dialog.tvDialogOk.performClick();
        assertFalse(dialog.isShowing());
        // The saved name is checked on the server, not only on screen.
        TestServer.await(() -> "王明".equals(serverUser(uid).getTrueName()));

        u.ivAvatar.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(u).getNextStartedActivityForResult();
        assertEquals(PictureSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        File picture = new File(u.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 4x4 PNG is written to the cache directory, since the picked file gets
            // uploaded.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picker's result the way the picture library would, carrying the file's path
        // and uri.
        shadowOf(u).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_RESULT,
                new PictureBean(picture.getPath(), Uri.fromFile(picture), true)));
        // The avatar counts as saved once the server's cover picture points at an uploaded file
        // path.
        TestServer.await(() -> serverUser(uid).getCoverPic().startsWith("/uploads/"));
    }

    @Test
    public void accountBindingEntriesClose_webPageShowsTitleAndBackCloses() {
        AccountBindingActivity back = Robolectric.buildActivity(AccountBindingActivity.class).setup().get();
        back.ivBack.performClick();
        assertTrue(back.isFinishing());
        AccountBindingActivity bind = Robolectric.buildActivity(AccountBindingActivity.class).setup().get();
        bind.tvAccountBinding.performClick();
        // Both the back icon and the binding entry close the screen.
        assertTrue(bind.isFinishing());

        String url = "http://m.api.vendor.example/h5/privacy";
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", url)).setup().get();
        assertEquals(url, shadowOf(w.webView).getLastLoadedUrl());
        // Mixed content is never allowed, so a secure page cannot load plain http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, w.webView.getSettings().getMixedContentMode());
        // Calls the page-title callback directly; the title bar's second child shows the title,
        // and clicking its first child closes the screen.
        shadowOf(w.webView).getWebChromeClient().onReceivedTitle(w.webView, "隐私政策");
        assertEquals("隐私政策", ((TextView) w.titleBar.getChildAt(1)).getText().toString());
        w.titleBar.getChildAt(0).performClick();
        assertTrue(w.isFinishing());
    }
}
