/*
 * Drives the account screens (login, registration, password reset, profile, avatar and the
 * web-page screens) through Robolectric against a backend whose store the tests seed and read
 * directly. Each test seeds rows with user or loggedIn, fills views by id with type, clicks, then
 * uses await for the asynchronous answer. It then checks the requests captured by sent, the rows
 * left in the store and the values SPUtils kept. userByPhone and smsCode read the store, so a test
 * can type the very code the app asked the backend to send.
 */
package com.selviro.heiniubus.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selviro.heiniubus.AppTest;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.bus.BusActivity;
import com.selviro.heiniubus.activity.hotel.WebViewActivity;
import com.selviro.heiniubus.activity.mine.HeadSetActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.activity.mine.MyRegisterActivity;
import com.selviro.heiniubus.activity.mine.PasswordActivity;
import com.selviro.heiniubus.activity.mine.PersonalInformationActivity;
import com.selviro.heiniubus.activity.ticket.TicketActivity;
import com.selviro.heiniubus.uitl.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Handler;
import backend.Request;
import backend.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * Application context whose SPUtils values the tests read and write.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void logInChecksThePasswordRemembersTheUserAndCloses() {
        JsonObject u = user("13800000001", "secret");
        // Installed before the click so the login call is recorded; index 0 is that first call.
        List<Request> sent = sent("login!account");
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_password, "secret");
        login.findViewById(R.id.bt_login).performClick();
        // The login request answers asynchronously, and closing the screen is the sign of success,
        // so the checks below wait for it.
        await(login::isFinishing);
        // The phone and password go in the body, not in the URL.
        assertEquals("secret", sent.get(0).str("user.passWord"));
        assertFalse(sent.get(0).query().contains("passWord"));
        assertFalse(sent.get(0).query().contains("phone"));
        // On success the app keeps each user field under these keys; the avatar is kept as the
        // full URL that backend.url builds from the relative path user() seeded.
        assertEquals(true, SPUtils.get(app, "login_status", false));
        assertEquals(u.get("id").getAsInt(), (int) SPUtils.get(app, "id", -1));
        assertEquals(Store.text(u, "token"), SPUtils.get(app, "token", ""));
        assertEquals(Store.text(u, "ryToken"), SPUtils.get(app, "ryToken", ""));
        assertEquals("小海", SPUtils.get(app, "nick", ""));
        assertEquals("13800000001", SPUtils.get(app, "phone", ""));
        assertEquals(backend.url("/img/car.png"), SPUtils.get(app, "avatar", ""));
        // sex 1, userType 2 and the birthday are exactly what user() seeded.
        assertEquals(1, (int) SPUtils.get(app, "sex", -1));
        assertEquals("1990-05-01", SPUtils.get(app, "birthday", ""));
        assertEquals(2, (int) SPUtils.get(app, "userType", -1));
    }

    @Test
    public void logInRefusesEmptyFieldsBeforeAnyRequestAndShowsTheBackendsMessage() {
        user("13800000002", "secret");
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        // Both fields are empty, so the account check fires first; these checks run before any
        // request, so the toast is already there without await.
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800000002");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // No dialog appeared for the refused clicks.
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong password for a known phone and then an unknown phone each surface the backend's
        // own message as a toast.
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.bt_login).performClick();
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_phone, "13800000099");
        login.findViewById(R.id.bt_login).performClick();
        await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // After both failures the screen stays open and the login flag keeps its default false.
        assertFalse(login.isFinishing());
        assertEquals(false, SPUtils.get(app, "login_status", false));
    }

    @Test
    public void registerWithTheSmsCodeCreatesTheAccountTypeLogsInAndOpensTheProfile() {
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        // The intent this click started is reused to build the registration screen, so any extras
        // it carries arrive too.
        login.findViewById(R.id.tv_zhuce).performClick();
        MyRegisterActivity reg = Robolectric.buildActivity(MyRegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(reg, R.id.et_phone, "13900000001");
        TextView button = reg.findViewById(R.id.tv_verification);
        button.performClick();
        // Type "1" selects the registration code; the row exists only once the request was
        // handled, so await polls for it.
        await(() -> smsCode("13900000001", "1") != null);
        // While the countdown runs the button text ends with the seconds suffix and it ignores
        // clicks.
        assertTrue(button.getText().toString().endsWith("秒"));
        assertFalse(button.isClickable());

        // cb_qy picks the account type, which is why the new row has userType 1 rather than the 2
        // that user() seeds.
        reg.findViewById(R.id.cb_qy).performClick();
        type(reg, R.id.et_yanzhengma, smsCode("13900000001", "1"));
        type(reg, R.id.et_password, "pw1");
        reg.findViewById(R.id.rb_agreement_ok).performClick();
        reg.findViewById(R.id.iv_register).performClick();
        // Successful registration both logs in and moves on to the profile screen.
        await(reg::isFinishing);
        assertEquals(PersonalInformationActivity.class.getName(),
                shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        JsonObject u = userByPhone("13900000001");
        assertEquals(1, u.get("userType").getAsInt());
        assertEquals(u.get("id").getAsInt(), (int) SPUtils.get(app, "id", -1));
        assertEquals(1, (int) SPUtils.get(app, "userType", -1));
        assertEquals(Store.text(u, "ryToken"), SPUtils.get(app, "ryToken", ""));
        assertEquals(true, SPUtils.get(app, "login_status", false));
    }

    @Test
    public void registerRefusesABadPhoneAWrongCodeAndARegisteredPhone() {
        user("13900000003", "old");
        MyRegisterActivity reg = Robolectric.buildActivity(MyRegisterActivity.class).setup().get();
        // This number fails the local phone check, so no countdown starts and the button stays
        // clickable.
        type(reg, R.id.et_phone, "12345678901");
        reg.findViewById(R.id.tv_verification).performClick();
        assertEquals("你输入的手机号不合法", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.findViewById(R.id.tv_verification).isClickable());

        type(reg, R.id.et_phone, "13900000002");
        type(reg, R.id.et_password, "pw");
        type(reg, R.id.et_yanzhengma, "000000");
        // The agreement box is still unticked, so this refusal comes before the code is checked.
        reg.findViewById(R.id.iv_register).performClick();
        assertEquals("尚未同意注册协议", ShadowToast.getTextOfLatestToast());
        reg.findViewById(R.id.rb_agreement_ok).performClick();
        reg.findViewById(R.id.tv_verification).performClick();
        await(() -> smsCode("13900000002", "1") != null);
        String code = smsCode("13900000002", "1");
        // Picks a six-digit code that surely differs from the one sent: if the sent code is 000000
        // it types 000001, otherwise 000000.
        type(reg, R.id.et_yanzhengma, code.equals("000000") ? "000001" : "000000");
        reg.findViewById(R.id.iv_register).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves no user row behind.
        assertNull(userByPhone("13900000002"));

        // This phone was seeded with password "old"; the code field still holds the wrong code,
        // yet the answer is the already-registered message and the stored password stays.
        type(reg, R.id.et_phone, "13900000003");
        reg.findViewById(R.id.iv_register).performClick();
        await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("old", Store.text(userByPhone("13900000003"), "passWord"));
        assertFalse(reg.isFinishing());

        // The agreement link opens WebViewActivity with the agreement page in the "url" extra.
        reg.findViewById(R.id.tv_agreement).performClick();
        Intent web = shadowOf(reg).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://agreement.example/protocal.html", web.getStringExtra("url"));
    }

    @Test
    public void theAccountTypeBoxesExcludeEachOther() {
        MyRegisterActivity reg = Robolectric.buildActivity(MyRegisterActivity.class).setup().get();
        CheckBox pt = reg.findViewById(R.id.cb_pt);
        CheckBox qy = reg.findViewById(R.id.cb_qy);
        qy.performClick();
        assertTrue(qy.isChecked() && !pt.isChecked());
        pt.performClick();
        assertTrue(pt.isChecked() && !qy.isChecked());
        pt.performClick();
        assertTrue(pt.isChecked());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() {
        // Reset codes are stored with type "2", registration codes with "1".
        user("13700000001", "old");
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_password).performClick();
        PasswordActivity pw = Robolectric.buildActivity(PasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(pw, R.id.et_phone, "13700000001");
        pw.findViewById(R.id.tv_verification).performClick();
        await(() -> smsCode("13700000001", "2") != null);
        type(pw, R.id.et_yanzhengma, smsCode("13700000001", "2"));
        type(pw, R.id.et_password, "new");
        pw.findViewById(R.id.bt_password).performClick();
        await(pw::isFinishing);

        // The login screen opened earlier is reused; logging in with the new password shows the
        // reset changed it.
        type(login, R.id.et_phone, "13700000001");
        type(login, R.id.et_password, "new");
        login.findViewById(R.id.bt_login).performClick();
        await(login::isFinishing);
        assertEquals(true, SPUtils.get(app, "login_status", false));
    }

    @Test
    public void aResetWithAWrongCodeKeepsThePassword() {
        user("13700000002", "old");
        // No code was requested for this phone, so no sms row exists and any typed code is
        // refused.
        PasswordActivity pw = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        type(pw, R.id.et_phone, "13700000002");
        type(pw, R.id.et_yanzhengma, "123456");
        type(pw, R.id.et_password, "new");
        pw.findViewById(R.id.bt_password).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pw.isFinishing());
        assertEquals("old", Store.text(userByPhone("13700000002"), "passWord"));
    }

    @Test
    public void theProfileShowsWhatLoginStoredAndOpensTheAvatarChoice() {
        user("13600000001", "secret");
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13600000001");
        type(login, R.id.et_password, "secret");
        login.findViewById(R.id.bt_login).performClick();
        await(login::isFinishing);
        // The profile reads what login stored; sex 1 from user() is shown as the text checked for
        // tv_sex.
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        assertEquals("小海", text(info, R.id.tv_nick));
        assertEquals("女", text(info, R.id.tv_sex));
        assertEquals("1990-05-01", text(info, R.id.tv_birthday));
        assertEquals("13600000001", text(info, R.id.tv_phone));
        info.findViewById(R.id.rl_head).performClick();
        assertEquals(HeadSetActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAvatarPickedFromTheAlbumIsCroppedUploadedAndServedBack() throws Exception {
        JsonObject u = loggedIn("13500000001");
        // Records the profile-change calls so the upload's body can be inspected.
        List<Request> sent = sent("general!changeuser");
        // Granting both permissions first lets the album button go straight to the picker instead
        // of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        HeadSetActivity head = Robolectric.buildActivity(HeadSetActivity.class).setup().get();
        head.findViewById(R.id.bt_select_icon).performClick();
        ShadowActivity shadow = shadowOf(head);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning a picked image URI makes the screen ask the crop app to crop it.
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop app writes the cropped picture where it is asked to.
        byte[] png = Files.readAllBytes(new File("stubs/server/img/car.png").toPath());
        // Writes real image bytes to the file named in the crop intent's EXTRA_OUTPUT.
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), png);
        // The crop answers with no data; the screen uses the file it named itself.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        await(head::isFinishing);
        // The login token goes in the body, not in the URL.
        assertEquals("token-13500000001", sent.get(0).str("token"));
        assertFalse(sent.get(0).query().contains("token"));

        // The upload changed the store row's avatar, and the app keeps the full URL of that new
        // path.
        String avatar = (String) SPUtils.get(app, "avatar", "");
        assertEquals(backend.url(Store.text(u, "avatar")), avatar);
        try (InputStream in = new URL(avatar).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the served file until read reports the end, then compares it byte for byte
            // with what was uploaded.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            assertArrayEquals(png, out.toByteArray());
        }
    }

    @Test
    public void thePermissionAnswerIsPassedOnAndACancelledPhotoUploadsNothing() {
        loggedIn("13500000002");
        // No permissions are granted here, so the camera button first requests them.
        HeadSetActivity head = Robolectric.buildActivity(HeadSetActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(head);
        head.findViewById(R.id.bt_zhaoxiang).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivityForResult().intent.getAction());
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The answer is fed straight to the screen under its own request code; all denied gives
        // the camera toast.
        head.onRequestPermissionsResult(HeadSetActivity.REQUEST_CODE_PHOTO, asked, denied);
        assertEquals("相机权限获取失败", ShadowToast.getTextOfLatestToast());

        // A fresh int array is all zeros, which equals PERMISSION_GRANTED, so this is an
        // all-granted answer and the camera starts.
        head.onRequestPermissionsResult(HeadSetActivity.REQUEST_CODE_PHOTO, asked, new int[asked.length]);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled photo starts no crop and keeps the screen open.
        shadow.receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());
        assertFalse(head.isFinishing());

        // An OK for the same camera intent leads to a crop of the very file the camera was told to
        // write.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadow.receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertFalse(head.isFinishing());
        // The crop was cancelled, so nothing was uploaded and the avatar is still the empty value
        // loggedIn set.
        assertEquals("", Store.text(userByPhone("13500000002"), "avatar"));
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedIsStillCropped() {
        loggedIn("13500000003");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        // The controller is kept so the screen can be recreated below.
        ActivityController<HeadSetActivity> screen = Robolectric.buildActivity(HeadSetActivity.class).setup();
        screen.get().findViewById(R.id.bt_zhaoxiang).performClick();
        Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // The system recreates the screen while the camera app is in front, e.g. on a rotation.
        screen.recreate();
        // recreate swaps in a new activity instance, so the shadow must be taken again from it.
        ShadowActivity shadow = shadowOf(screen.get());
        // The result goes to the new instance, which still crops the same file the old instance
        // gave the camera.
        shadow.callOnActivityResult(HeadSetActivity.REQUEST_CODE_PHOTO, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void theWebPageScreensLoadTheirUrlAndTheTicketScreenTitlesItself() {
        String url = backend.url("/img/car.png");
        // Each screen gets the same intent; the "ticketname" extra of 3 matters only to the ticket
        // screen's title.
        for (Class<? extends Activity> screen : Arrays.asList(WebViewActivity.class, BusActivity.class, TicketActivity.class)) {
            Activity a = Robolectric.buildActivity(screen, new Intent(app, screen)
                    .putExtra("url", url).putExtra("ticketname", 3)).setup().get();
            assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webview_link)).getLastLoadedUrl());
            // The ticket screen shows its own title, the other two share one fixed title.
            assertEquals(screen == TicketActivity.class ? "火车票" : "详情", text(a, R.id.tv_title_link));
        }
    }

    /** A registered user in the store, as register!sms leaves one. */
    private static JsonObject user(String phone, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("passWord", password);
        u.addProperty("userType", 2);
        u.addProperty("nick", "小海");
        u.addProperty("avatar", "/img/car.png");
        u.addProperty("sex", 1);
        u.addProperty("birthday", "1990-05-01");
        // The returned object is the stored row: loggedIn changes it after insert and the tests
        // read those changes back from the store, including the "id" insert gave it.
        return backend.store().insert("users", u);
    }

    /** A user with a login token, remembered in the app as login leaves one. */
    private JsonObject loggedIn(String phone) {
        JsonObject u = user(phone, "secret");
        // An empty avatar lets the avatar tests tell whether an upload happened.
        u.addProperty("avatar", "");
        u.addProperty("token", "token-" + phone);
        // Sets the same keys a real login stores, without going through the login screen.
        SPUtils.put(app, "login_status", true);
        SPUtils.put(app, "id", u.get("id").getAsInt());
        SPUtils.put(app, "token", "token-" + phone);
        return u;
    }

    /** Keeps each call of that kind that the stand-in gets from now on; the call keeps its handler. */
    private static List<Request> sent(String key) {
        List<Request> sent = new CopyOnWriteArrayList<>();
        // The current handler is fetched before it is replaced, so the wrapper can pass every call
        // on and the app still gets real answers.
        Handler handler = backend.handler(key);
        // Calls may be added while the test thread reads the list, hence a copy-on-write list.
        backend.route(key, r -> {
            sent.add(r);
            return handler.handle(r);
        });
        return sent;
    }

    private static JsonObject userByPhone(String phone) {
        // First row with that phone, or null when none, which lets tests assert that no account
        // was created.
        List<JsonObject> rows = backend.store().where("users", r -> phone.equals(Store.text(r, "phone")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static String smsCode(String phone, String type) {
        // Matches both phone and purpose type, so a registration code is never mistaken for a
        // reset code; null until such a row exists.
        List<JsonObject> rows = backend.store().where("sms",
                r -> phone.equals(Store.text(r, "phone")) && type.equals(Store.text(r, "type")));
        return rows.isEmpty() ? null : Store.text(rows.get(0), "code");
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
