/*
 * Drives the account screens through Robolectric: SMS and password login, binding a phone to a
 * third-party login, registration, password reset, profile edits, settings, logout and about-us.
 * Each test starts an activity with AppDriver, types into and clicks views looked up by id name,
 * then idles the main looper until a condition holds. Results are read from StubBackend's recorded
 * payloads, Accounts' user records, the session string kept in LibPreference, and the latest
 * toast. The default EventBus, StubBackend, Accounts and AppDriver are shared static state, so
 * close() undoes all of them after every test.
 */
package com.talteza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.store.LibPreference;
import com.dradebex.library.entity.eventbus.LoginSuccess;
import com.githang.clipimage.ClipImageActivity;
import com.talteza.AppDriver;
import com.talteza.stub.Accounts;
import com.talteza.stub.StubBackend;
import com.talteza.ui.login.BindPhoneActivity;
import com.talteza.ui.login.FindPwdActivity;
import com.talteza.ui.login.PwdLoginActivity;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.login.RegisterActivity;
import com.talteza.ui.personinfo.AboutUsActivity;
import com.talteza.ui.personinfo.ChangeNameActivity;
import com.talteza.ui.personinfo.ChangePhoneActivity;
import com.talteza.ui.personinfo.ConfigActivity;
import com.talteza.ui.personinfo.PersonInfoActivity;
import com.talteza.ui.webview.X5WebviewActivity;
import com.talteza.utils.taUtils.TaClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Log in (SMS, password, WeChat, bind), register, reset the password, profile, settings, log out, about us. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Robolectric's application; intents are built against it and expected texts come from its
     * string resources, so assertions follow whatever the resources hold.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Filled by onLogin only while this instance is registered; tests read index 0, so they check
     * the first LoginSuccess posted after registering.
     */
    private final List<LoginSuccess> mEvents = new ArrayList<>();

    @Before
    public void startAsTheSplashDoes() {
        // Runs before every test, so each screen starts with TaClickUtils initialised.
        TaClickUtils.init(true);
    }

    @After
    public void close() {
        // The default EventBus is static, so an instance left registered would keep collecting
        // events posted by later tests; this runs even in tests that never registered.
        EventBus.getDefault().unregister(this);
        // Closes the activities, then clears StubBackend's stubbed replies and recorded payloads
        // and the Accounts records, so no test sees another's users, codes or requests.
        AppDriver.closeAll();
        StubBackend.reset();
        Accounts.reset();
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread, and the list fills as
     * soon as the event is posted.
     */
    @Subscribe
    public void onLogin(LoginSuccess event) {
        mEvents.add(event);
    }

    @Test
    public void smsLoginCountsDownThenStoresTheSessionAndAnnouncesIt() throws Exception {
        // Registered before the screen starts, so the event posted when login completes is not
        // missed.
        EventBus.getDefault().register(this);
        QuickLoginActivity a = AppDriver.start(new Intent(mApp, QuickLoginActivity.class));
        View root = a.getWindow().getDecorView();
        AppDriver.type(root, "et_phone", "13800000001");
        AppDriver.click(root, "tv_get_code");
        assertTrue(toast(mApp.getString(R.string.str_code_send)));
        TextView get = (TextView) AppDriver.find(root, "tv_get_code");
        assertFalse(get.isEnabled());
        // The looper is advanced in simulated time: one second after sending, the button shows the
        // resend text with 59 and stays disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(mApp.getString(R.string.str_send_sms_again, "59"), get.getText().toString());
        // 59 more seconds, 60 in all, bring the text to 0 with the button still disabled; only the
        // 61st second re-enables it with the get-again text.
        for (int second = 0; second < 59; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(mApp.getString(R.string.str_send_sms_again, "0"), get.getText().toString());
        assertFalse(get.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(get.isEnabled());
        assertEquals(mApp.getString(R.string.str_get_verify_code_again), get.getText().toString());

        // Accounts.lastCode() is the code most recently issued by the send, so this login uses a
        // valid code.
        AppDriver.type(root, "et_code", Accounts.lastCode());
        // The agreement checkbox must be ticked or tv_login is refused, as the validation test
        // below shows.
        AppDriver.click(root, "checkbox");
        AppDriver.click(root, "tv_login");
        // The screen finishes only after a successful login reply; the session it stored must then
        // belong to the user with this mobile.
        assertTrue(AppDriver.idleUntil(a::isFinishing, 8000));
        assertEquals("13800000001", Accounts.user(session()).get("mobile").getAsString());
        assertTrue(mEvents.get(0).loginSuccess);
    }

    // agent variant
    @Test
    public void agentLoginHasNoCloseButtonAndTwoQuickBacksOpenTheUserMain() throws Exception {
        // user_type 2 opens the variant whose close button rl_left is hidden.
        QuickLoginActivity a = AppDriver.start(new Intent(mApp, QuickLoginActivity.class).putExtra("user_type", 2));
        assertEquals(View.GONE, AppDriver.find(a.getWindow().getDecorView(), "rl_left").getVisibility());
        // The first back press only toasts exit_app and starts nothing; the second, with no time
        // advanced between them, starts ShangYeMainActivity while the login screen itself stays
        // open.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(mApp.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ShangYeMainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertFalse(a.isFinishing());
    }

    @Test
    public void smsLoginChecksPhoneCodeAndAgreementBeforeSending() throws Exception {
        QuickLoginActivity a = AppDriver.start(new Intent(mApp, QuickLoginActivity.class));
        View root = a.getWindow().getDecorView();
        // refused reads the toast straight after the click, so each check must show its toast
        // during the click itself; the order tested is empty phone, phone length, code, agreement.
        refused(root, "tv_get_code", mApp.getString(R.string.str_pls_input_phone_num));
        // Seven digits fail the phone check on both the get-code and the login button.
        AppDriver.type(root, "et_phone", "1380000");
        refused(root, "tv_get_code", mApp.getString(R.string.str_phone_num_error));
        refused(root, "tv_login", mApp.getString(R.string.str_phone_num_error));
        AppDriver.type(root, "et_phone", "13800000001");
        refused(root, "tv_login", mApp.getString(R.string.str_pls_input_verify_code));
        AppDriver.type(root, "et_code", "123456");
        refused(root, "tv_login", "请同意用户协议和隐私协议");
        // After the refused clicks and some idling, neither endpoint has a recorded payload, which
        // proves no check let a request through.
        AppDriver.idle(300);
        assertNull(StubBackend.lastPayload("/api/u/sendSms"));
        assertNull(StubBackend.lastPayload("/api/u/telLogin"));
    }

    @Test
    public void aWrongOrOlderSmsCodeIsRefused() throws Exception {
        QuickLoginActivity a = AppDriver.start(new Intent(mApp, QuickLoginActivity.class));
        View root = a.getWindow().getDecorView();
        AppDriver.type(root, "et_phone", "13800000001");
        AppDriver.click(root, "tv_get_code");
        assertTrue(toast(mApp.getString(R.string.str_code_send)));
        String first = Accounts.lastCode();
        // 61 simulated seconds end the first countdown, so the button accepts a second send.
        for (int second = 0; second < 61; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        AppDriver.click(root, "tv_get_code");
        // Waits until the second send has issued a new code; the first code is then typed, which
        // the server refuses, so no session is stored and session() keeps its "" default.
        assertTrue(AppDriver.idleUntil(() -> !first.equals(Accounts.lastCode()), 5000));
        AppDriver.type(root, "et_code", first);
        AppDriver.click(root, "checkbox");
        AppDriver.click(root, "tv_login");
        assertTrue(toast("验证码错误"));
        assertFalse(a.isFinishing());
        assertEquals("", session());
    }

    @Test
    public void passwordLoginStoresTheSession() throws Exception {
        PwdLoginActivity a = AppDriver.start(new Intent(mApp, PwdLoginActivity.class));
        View root = a.getWindow().getDecorView();
        AppDriver.type(root, "et_phone", "13800000002");
        AppDriver.type(root, "et_pwd", "abc12345");
        AppDriver.click(root, "checkbox");
        AppDriver.click(root, "tv_login");
        assertTrue(AppDriver.idleUntil(a::isFinishing, 8000));
        // The account for this mobile comes back from Accounts with userType 2.
        assertEquals(2, Accounts.user(session()).get("userType").getAsInt());
    }

    @Test
    public void passwordLoginChecksPhonePasswordAgreementAndTheServerAnswer() throws Exception {
        PwdLoginActivity a = AppDriver.start(new Intent(mApp, PwdLoginActivity.class));
        View root = a.getWindow().getDecorView();
        refused(root, "tv_login", mApp.getString(R.string.str_enter_phone_num));
        // Twelve digits fail the phone check just as too few do.
        AppDriver.type(root, "et_phone", "138000000012");
        refused(root, "tv_login", mApp.getString(R.string.str_phone_num_error));
        AppDriver.type(root, "et_phone", "13800000001");
        refused(root, "tv_login", mApp.getString(R.string.str_pls_input_pwd));
        // A wrong password passes every local check; only the server rejects it, after the
        // agreement is ticked.
        AppDriver.type(root, "et_pwd", "wrong123");
        refused(root, "tv_login", "请同意用户协议和隐私协议");
        AppDriver.click(root, "checkbox");
        AppDriver.click(root, "tv_login");
        assertTrue(toast("密码错误"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void wechatLoginNeedsTheAgreementAndSaysWechatIsMissing() throws Exception {
        QuickLoginActivity a = AppDriver.start(new Intent(mApp, QuickLoginActivity.class));
        View root = a.getWindow().getDecorView();
        // Without the agreement the button is refused; with it, the app reports that the client
        // app is missing and never sends a login request.
        refused(root, "tv_wechat_login", "请同意用户协议和隐私协议");
        AppDriver.click(root, "checkbox");
        AppDriver.click(root, "tv_wechat_login");
        assertTrue(toast("您还没有安装微信，请先安装微信客户端"));
        assertNull(StubBackend.lastPayload("/api/w/login"));
    }

    @Test
    public void bindPhoneAfterWechatLoginIssuesASession() throws Exception {
        // user_key identifies the third-party account; the bind request must carry it as userKey.
        BindPhoneActivity a = AppDriver.start(new Intent(mApp, BindPhoneActivity.class).putExtra("user_key", "wx-user-1"));
        View root = a.getWindow().getDecorView();
        AppDriver.type(root, "et_phone", "13800000007");
        AppDriver.click(root, "tv_get_code");
        assertTrue(toast(mApp.getString(R.string.str_code_send)));
        AppDriver.type(root, "et_code", Accounts.lastCode());
        AppDriver.click(root, "tv_bind");
        assertTrue(AppDriver.idleUntil(a::isFinishing, 8000));
        assertEquals("13800000007", Accounts.user(session()).get("mobile").getAsString());
        assertTrue(StubBackend.lastPayload("/api/u/bindMobile").contains("\"userKey\":\"wx-user-1\""));
    }

    @Test
    public void bindPhoneShowsTheFailureTextWhenTheServerGivesNothing() throws Exception {
        // bindMobile is stubbed to answer StubBackend.envelope(false, 500, "", "null"), which
        // gives the screen no message of its own, so it falls back to str_bind_phone_fail.
        StubBackend.setReply("/api/u/bindMobile", StubBackend.envelope(false, 500, "", "null"));
        BindPhoneActivity a = AppDriver.start(new Intent(mApp, BindPhoneActivity.class).putExtra("user_key", "wx-user-1"));
        View root = a.getWindow().getDecorView();
        AppDriver.type(root, "et_phone", "13800000007");
        // No code was requested; the typed code reaches the server anyway, and the stubbed reply
        // decides the outcome.
        AppDriver.type(root, "et_code", "123456");
        AppDriver.click(root, "tv_bind");
        assertTrue(toast(mApp.getString(R.string.str_bind_phone_fail)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void registerLogsTheNewUserIn() throws Exception {
        RegisterActivity a = AppDriver.start(new Intent(mApp, RegisterActivity.class));
        View root = a.getWindow().getDecorView();
        AppDriver.type(root, "et_phone", "13900000009");
        AppDriver.click(root, "tv_get_code");
        assertTrue(toast(mApp.getString(R.string.str_code_send)));
        AppDriver.type(root, "et_code", Accounts.lastCode());
        // The new password and its repeat must match and pass the format check before registration
        // is sent.
        AppDriver.type(root, "et_new_pwd", "pass2024");
        AppDriver.type(root, "et_repeat_pwd", "pass2024");
        AppDriver.click(root, "checkbox");
        AppDriver.click(root, "tv_register");
        assertTrue(AppDriver.idleUntil(a::isFinishing, 8000));
        assertEquals("13900000009", Accounts.user(session()).get("mobile").getAsString());
    }

    @Test
    public void registerChecksEachFieldThePasswordFormatTheRepeatAndTheAgreement() throws Exception {
        RegisterActivity a = AppDriver.start(new Intent(mApp, RegisterActivity.class));
        View root = a.getWindow().getDecorView();
        // Register checks phone, code, password, repeat, repeat format, match and agreement in
        // that order; its agreement text differs from the login screens'.
        refused(root, "tv_register", mApp.getString(R.string.str_pls_input_phone_num));
        AppDriver.type(root, "et_phone", "13900000009");
        refused(root, "tv_register", mApp.getString(R.string.str_pls_input_verify_code));
        AppDriver.type(root, "et_code", "123456");
        refused(root, "tv_register", mApp.getString(R.string.str_pls_input_pwd));
        AppDriver.type(root, "et_new_pwd", "pass2024");
        refused(root, "tv_register", mApp.getString(R.string.str_repeat_pwd_not_null));
        // "pass!" fails the format check on the repeat field even though the first password is
        // valid, so format is checked before equality.
        AppDriver.type(root, "et_repeat_pwd", "pass!");
        refused(root, "tv_register", mApp.getString(R.string.str_pwd_format));
        AppDriver.type(root, "et_repeat_pwd", "pass2025");
        refused(root, "tv_register", mApp.getString(R.string.str_pwd_not_same));
        AppDriver.type(root, "et_repeat_pwd", "pass2024");
        refused(root, "tv_register", "请同意用户使用协议和隐私协议");
        AppDriver.idle(300);
        // None of the refused clicks reached regUser.
        assertNull(StubBackend.lastPayload("/api/u/regUser"));
    }

    @Test
    public void resetPasswordBySmsThenTheNewPasswordLogsIn() throws Exception {
        // find_pwd_name sets the page title, checked on tv_page_title.
        FindPwdActivity a = AppDriver.start(new Intent(mApp, FindPwdActivity.class).putExtra("find_pwd_name", mApp.getString(R.string.str_find_pwd)));
        View root = a.getWindow().getDecorView();
        assertEquals(mApp.getString(R.string.str_find_pwd), ((TextView) AppDriver.find(root, "tv_page_title")).getText().toString());
        AppDriver.type(root, "et_phone", "13800000001");
        AppDriver.click(root, "tv_get_code");
        assertTrue(toast(mApp.getString(R.string.str_code_send)));
        AppDriver.type(root, "et_code", Accounts.lastCode());
        AppDriver.type(root, "et_new_pwd", "newpass88");
        AppDriver.type(root, "et_repeat_pwd", "newpass88");
        AppDriver.click(root, "tv_commit");
        assertTrue(AppDriver.idleUntil(a::isFinishing, 8000));

        // Logging in with the new password shows that the reset changed the stored password in
        // Accounts.
        PwdLoginActivity login = AppDriver.start(new Intent(mApp, PwdLoginActivity.class));
        View form = login.getWindow().getDecorView();
        AppDriver.type(form, "et_phone", "13800000001");
        AppDriver.type(form, "et_pwd", "newpass88");
        AppDriver.click(form, "checkbox");
        AppDriver.click(form, "tv_login");
        assertTrue(AppDriver.idleUntil(login::isFinishing, 8000));
        assertNotNull(Accounts.user(session()));
    }

    @Test
    public void resetPasswordChecksPhoneLengthPasswordFormatAndRepeat() throws Exception {
        FindPwdActivity a = AppDriver.start(new Intent(mApp, FindPwdActivity.class));
        View root = a.getWindow().getDecorView();
        // Ten digits are refused before any other field is filled.
        AppDriver.type(root, "et_phone", "1380000000");
        refused(root, "tv_commit", mApp.getString(R.string.str_phone_num_error));
        AppDriver.type(root, "et_phone", "13800000001");
        AppDriver.type(root, "et_code", "123456");
        // Five digits fail the password format even when both fields match.
        AppDriver.type(root, "et_new_pwd", "12345");
        AppDriver.type(root, "et_repeat_pwd", "12345");
        refused(root, "tv_commit", mApp.getString(R.string.str_pwd_format));
        AppDriver.type(root, "et_new_pwd", "newpass88");
        AppDriver.type(root, "et_repeat_pwd", "newpass89");
        refused(root, "tv_commit", mApp.getString(R.string.str_pwd_not_same));
        AppDriver.type(root, "et_repeat_pwd", "newpass88");
        AppDriver.click(root, "tv_commit");
        // Every local check passes; "123456" was never issued, so the server rejects the code and
        // the screen stays open.
        assertTrue(toast("验证码错误"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() throws Exception {
        // The same link check runs on all three screens that show tv_protocol.
        for (Class<? extends Activity> screen : List.of(QuickLoginActivity.class, PwdLoginActivity.class, RegisterActivity.class)) {
            Activity a = AppDriver.start(new Intent(mApp, screen));
            TextView protocol = (TextView) AppDriver.find(a.getWindow().getDecorView(), "tv_protocol");
            // The spans are read only after the checkH5 request was made and all HTTP work has
            // finished.
            assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/home/checkH5") != null, 5000));
            AppDriver.idleUntilHttpDone();
            // The first clickable span opens the agreement page and the second the privacy page.
            ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
            links[0].onClick(protocol);
            assertEquals("https://m.release.example/protocol/agreement.html", page());
            links[1].onClick(protocol);
            assertEquals("https://m.release.example/protocol/privacy.html", page());
            // Clears the recorded payloads, so the next screen's wait sees its own checkH5 request
            // and not this one.
            StubBackend.reset();
        }
    }

    @Test
    public void profileShowsTheUserAndTakesANewAvatarFromTheCamera() throws Exception {
        // Stores a session directly, without going through the login UI.
        loginAs("13800000001");
        // Granted up front, so the camera path goes ahead with no permission prompt.
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PersonInfoActivity a = AppDriver.start(new Intent(mApp, PersonInfoActivity.class));
        View root = a.getWindow().getDecorView();
        TextView nickname = (TextView) AppDriver.find(root, "tv_nickname");
        // The nickname comes from the profile request for this session's user.
        assertTrue(AppDriver.idleUntil(() -> "张先生".contentEquals(nickname.getText()), 5000));

        AppDriver.click(root, "rl_change_head_icon");
        // AppDriver.top(a) is the topmost window, here the picker opened by the head-icon row.
        AppDriver.click(AppDriver.top(a), "tv_camera");
        ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Writes a 120 by 120 JPEG at quality 90 to the Uri the capture intent asked for, as a
        // camera app would.
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream photo = mApp.getContentResolver().openOutputStream(out)) {
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // The result carries no data intent, so the screen must read the photo from the Uri it
        // chose itself.
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(AppDriver.idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 8000));
        // The crop screen is requested for result; it is started by hand and confirmed with its 确定
        // button.
        Activity clip = AppDriver.start(shadowOf(a).getNextStartedActivityForResult().intent);
        assertTrue(clip instanceof ClipImageActivity);
        button(clip.getWindow().getDecorView(), "确定").performClick();
        // Once the crop is confirmed, the upload must leave the user's logoImg pointing under
        // StubBackend.HOST's /upload/ path.
        assertTrue(AppDriver.idleUntil(() -> Accounts.user(session()).get("logoImg").getAsString().startsWith(StubBackend.HOST + "/upload/"), 10000));
        assertNotNull(((ImageView) AppDriver.find(root, "iv_head_icon")).getDrawable());
    }

    @Test
    public void changeNicknameSavesItForTheProfile() throws Exception {
        loginAs("13800000001");
        EventBus.getDefault().register(this);
        ChangeNameActivity a = AppDriver.start(new Intent(mApp, ChangeNameActivity.class));
        View root = a.getWindow().getDecorView();
        // A null id makes refused click the title bar's save text, which refuses an empty
        // nickname.
        refused(root, null, mApp.getString(R.string.str_nickname_not_null));
        // The surrounding spaces are trimmed: the profile later shows the name without them.
        AppDriver.type(root, "et_name", "  小张  ");
        save(root);
        assertTrue(AppDriver.idleUntil(a::isFinishing, 8000));
        // The save posts a LoginSuccess with changeInfo set.
        assertTrue(mEvents.get(0).changeInfo);

        PersonInfoActivity profile = AppDriver.start(new Intent(mApp, PersonInfoActivity.class));
        TextView nickname = (TextView) AppDriver.find(profile.getWindow().getDecorView(), "tv_nickname");
        assertTrue(AppDriver.idleUntil(() -> "小张".contentEquals(nickname.getText()), 5000));
    }

    @Test
    public void changePhoneTakesTheOldPhoneFromTheProfileAndACodeForTheNewOne() throws Exception {
        loginAs("13800000001");
        ChangePhoneActivity a = AppDriver.start(new Intent(mApp, ChangePhoneActivity.class));
        View root = a.getWindow().getDecorView();
        TextView old = (TextView) AppDriver.find(root, "et_old_phone");
        // The old phone is filled in by a request after the screen opens, so it is polled for.
        assertTrue(AppDriver.idleUntil(() -> "13800000001".contentEquals(old.getText()), 5000));
        // On this screen et_new_one_pwd takes the new phone number and et_new_two_pwd the code.
        AppDriver.type(root, "et_new_one_pwd", "13800000009");
        AppDriver.click(root, "tv_get_code");
        assertTrue(toast(mApp.getString(R.string.str_code_send)));
        AppDriver.type(root, "et_new_two_pwd", Accounts.lastCode());
        save(root);
        assertTrue(AppDriver.idleUntil(a::isFinishing, 8000));
        assertEquals("13800000009", Accounts.user(session()).get("mobile").getAsString());
    }

    @Test
    public void changePhoneChecksOldPhoneNewPhoneLengthAndCode() throws Exception {
        // With no session the old phone cannot load, so after idling save refuses with
        // str_old_phone_get_failed.
        ChangePhoneActivity a = AppDriver.start(new Intent(mApp, ChangePhoneActivity.class));
        View root = a.getWindow().getDecorView();
        AppDriver.idle(500);
        refused(root, null, mApp.getString(R.string.str_old_phone_get_failed));
        ((TextView) AppDriver.find(root, "et_old_phone")).setText("13800000001");
        refused(root, null, mApp.getString(R.string.str_pls_input_new_phone));
        AppDriver.type(root, "et_new_one_pwd", "1380000000");
        refused(root, null, mApp.getString(R.string.str_phone_num_error));
        AppDriver.type(root, "et_new_one_pwd", "13800000009");
        refused(root, null, mApp.getString(R.string.str_pls_input_verify_code));
    }

    @Test
    public void settingsClearTheCacheCheckForUpdatesSwitchPushAndOfferTheDial() throws Exception {
        loginAs("13800000001");
        shadowOf(mApp).grantPermissions(Manifest.permission.CALL_PHONE);
        ConfigActivity a = AppDriver.start(new Intent(mApp, ConfigActivity.class));
        View root = a.getWindow().getDecorView();
        AppDriver.click(root, "rl_clear_cache");
        // Clearing the cache shows its toast and resets the size label to "0M" within 200 ms.
        AppDriver.idle(200);
        assertEquals(mApp.getString(R.string.str_clear_done), ShadowToast.getTextOfLatestToast());
        assertEquals("0M", ((TextView) AppDriver.find(root, "tv_cache_size")).getText().toString());
        AppDriver.click(root, "rl_check_update");
        assertTrue(toast("当前已是最新版本"));

        // Unchecking switch_msg both stores false under key_push_switch and sends pushSwitch with
        // isPush 0.
        CompoundButton push = (CompoundButton) AppDriver.find(root, "switch_msg");
        push.setChecked(false);
        assertTrue(AppDriver.idleUntil(() -> Boolean.FALSE.equals(LibPreference.get("912_common_data", "key_push_switch", true)), 5000));
        assertTrue(StubBackend.lastPayload("/require/pushSwitch").contains("\"isPush\":0"));

        AppDriver.click(root, "logOff");
        // logOff opens a dialog whose view tree holds this number.
        assertTrue(AppDriver.tree(AppDriver.top(a)).contains("000-00000000"));
    }

    @Test
    public void aPushSwitchTheServerRefusesTurnsBack() throws Exception {
        // The envelope succeeds, but its data reports failure with a message; the screen toasts
        // that message, turns switch_msg2 back on and leaves key_push_switch2 at true.
        StubBackend.setReply("/require/pushSwitch", StubBackend.envelope(true, 0, "", "{\"success\":false,\"msg\":\"设置失败\"}"));
        ConfigActivity a = AppDriver.start(new Intent(mApp, ConfigActivity.class));
        CompoundButton push = (CompoundButton) AppDriver.find(a.getWindow().getDecorView(), "switch_msg2");
        push.setChecked(false);
        assertTrue(toast("设置失败"));
        assertTrue(push.isChecked());
        assertEquals(true, LibPreference.get("912_common_data", "key_push_switch2", true));
    }

    @Test
    public void logoutRemovesTheSessionAndTellsTheApp() throws Exception {
        // The session is kept so it can be checked against the logout payload and Accounts
        // afterwards.
        String session = loginAs("13800000001");
        EventBus.getDefault().register(this);
        ConfigActivity a = AppDriver.start(new Intent(mApp, ConfigActivity.class));
        View root = a.getWindow().getDecorView();
        AppDriver.click(root, "tv_logout");
        assertTrue(AppDriver.idleUntil(a::isFinishing, 8000));
        assertEquals(mApp.getString(R.string.str_logout_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", session());
        assertTrue(mEvents.get(0).logoutSuccess);
        assertNull(Accounts.user(session));
        // The logout request carries the session being ended.
        assertTrue(StubBackend.lastPayload("/api/u/logout").contains(session));
    }

    @Test
    public void aFailedLogoutLeavesTheUserLoggedIn() throws Exception {
        String session = loginAs("13800000001");
        // A non-JSON reply makes logout fail: the screen stays open and the stored session is
        // unchanged.
        StubBackend.setReply("/api/u/logout", "<html>502 Bad Gateway</html>");
        ConfigActivity a = AppDriver.start(new Intent(mApp, ConfigActivity.class));
        AppDriver.click(a.getWindow().getDecorView(), "tv_logout");
        // Waits for the request, then for all HTTP work, before checking that nothing changed.
        assertTrue(AppDriver.idleUntil(() -> StubBackend.lastPayload("/api/u/logout") != null, 5000));
        AppDriver.idleUntilHttpDone();
        assertFalse(a.isFinishing());
        assertEquals(session, session());
    }

    @Test
    public void aboutUsRowsOpenTheirPages() throws Exception {
        AboutUsActivity a = AppDriver.start(new Intent(mApp, AboutUsActivity.class));
        RecyclerView list = (RecyclerView) AppDriver.find(a.getWindow().getDecorView(), "recycler");
        // The list is filled after the screen opens; five rows are expected.
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 5, 5000));
        list.scrollToPosition(1);
        AppDriver.idle(200);
        // Row 1 is the company page row, which opens its page in the web view.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("公司介绍", ((TextView) AppDriver.find(row, "tv_name")).getText().toString());
        row.performClick();
        assertEquals("https://m.release.example/h5/about/company.html", page());
    }

    /**
     * Registers the mobile with Accounts and stores the returned session where the app reads it,
     * skipping the login screens.
     */
    private String loginAs(String mobile) {
        String session = Accounts.login(mobile);
        LibPreference.put("912_business_info", "key_session", session);
        return session;
    }

    /**
     * Reads the stored session, with "" when none is stored, which is what tests expect after a
     * failed login or a logout.
     */
    private static String session() {
        return (String) LibPreference.get("912_business_info", "key_session", "");
    }

    private static boolean toast(String text) throws Exception {
        // Toasts often follow a server reply, so this polls for up to 8000 ms and returns false on
        // timeout for the caller to assert.
        return AppDriver.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    /** The url of the web page the app asked to open last. */
    private static String page() {
        // nextStarted takes the next started intent, so each call reads a new one; it must target
        // X5WebviewActivity, and its m_url extra is returned.
        Intent web = AppDriver.nextStarted();
        assertEquals(X5WebviewActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("m_url");
    }

    /** Clicks the view (null: the title bar's 保存) and checks the toast a check shows at once. */
    private static void refused(View root, String id, String toast) {
        if (id == null) {
            save(root);
        } else {
            AppDriver.click(root, id);
        }
        // The latest toast is read without idling, so this fits only checks that show their toast
        // during the click.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the title bar's right-hand text (保存). */
    private static void save(View root) {
        ((ViewGroup) AppDriver.find(root, "rl_right")).getChildAt(0).performClick();
    }

    private static Button button(View v, String text) {
        // Searches depth-first, the view itself before its children, and returns the first Button
        // whose text equals the given text, or null when none does.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
