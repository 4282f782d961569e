/*
 * Runs the pay-password flows against the server through activities built by Robolectric. The
 * first two tests open UserActivity with type_tag 6 and check the SMS-code form. They cover its
 * checks in order, the countdown on the code button, a wrong code and then the right one, and the
 * refusal for an account without a phone. The third test opens the 充值记录 entry of
 * PersonCenterActivity before and after a pay password is set by direct requests, with the
 * PayPasswordDialog in between.
 */
package com.veldezo.zendanix.sdk.game.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.SdkTestCase;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.dialog.PayPasswordDialog;
import com.veldezo.zendanix.sdk.game.model.LoginInfo;
import com.veldezo.zendanix.sdk.game.payment.view.PasswordEditText;
import com.veldezo.zendanix.sdk.game.user.view.CountdownButton;
import com.veldezo.zendanix.sdk.game.user.view.PersonCenterActivity;
import com.veldezo.zendanix.sdk.game.user.view.PersonGeneralWebActivity;
import com.veldezo.zendanix.sdk.game.user.view.UserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay password: changing it by SMS code (UserActivity type 6) and the pay-record page of the
 * user centre behind it, against the stand-in.
 */
public class PayPasswordTest extends SdkTestCase {

    @Test
    public void payPasswordChangedBySmsCode() throws Exception {
        // The code request needs an account bound to a phone; the registered account in the next
        // test has none and is refused.
        String phone = phoneAccount();
        loggedInGame(phone, "pass1234");
        Activity screen = Robolectric.buildActivity(UserActivity.class,
                new Intent(app, UserActivity.class).putExtra("type_tag", 6)).setup().get();
        View root = screen.getWindow().getDecorView();
        findText(root, "支付密码修改");
        findText(root, "星游通行证账号：" + phone);

        TextView sendCode = findText(root, "获取验证码");
        sendCode.performClick();
        // The button stops being clickable once the code request succeeds and the countdown
        // begins.
        waitFor("the countdown", () -> !sendCode.isClickable());
        // The server's test endpoint returns the code it sent, which must be six characters long.
        String code = standIn("/test/code?login_account=" + phone);
        assertEquals(6, code.length());

        // With the code field still empty, the form stops at the code check before the passwords
        // are looked at.
        click(root, "确认修改");
        assertEquals("请输入校验码", ShadowToast.getTextOfLatestToast());
        type(root, "请输入手机上收到验证短信的验证码", 
                (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        TextView password = findText(root, "新密码 6~20个英文或数字，区分大小写");
        TextView again = findText(root, "确认密码 6~20个英文或数字，区分大小写");
        // pay1 has 4 characters, below the 6 to 20 the field asks for.
        password.setText("pay1");
        click(root, "确认修改");
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        password.setText("pay12345");
        again.setText("pay12346");
        click(root, "确认修改");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        again.setText("pay12345");
        // Every check in the form passes now, so the request is sent and the server rejects the
        // code; the screen stays open.
        assertEquals("验证码错误", toastAfter(root, "确认修改"));
        assertFalse(screen.isFinishing());

        ((TextView) findText(root, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1))).setText(code);
        assertEquals("修改成功", toastAfter(root, "确认修改"));
        assertTrue(screen.isFinishing());
        LoginInfo user = GameSdkCore.requireInstance().getUserInfo();
        // Asking the server to verify the new password must give result 0.
        assertTrue(standIn("/api/sdk_payment/verifyPsw?login_account=" + phone + "&session_id="
                + user.getSessionId() + "&coin_password=pay12345").contains("\"result\":0"));
    }

    @Test
    public void refusedCodeRequestShowsTheMessageAndNoCountdown() throws Exception {
        loggedInGame(registeredAccount("pass1234"), "pass1234");
        Activity screen = Robolectric.buildActivity(UserActivity.class,
                new Intent(app, UserActivity.class).putExtra("type_tag", 6)).setup().get();
        View root = screen.getWindow().getDecorView();
        CountdownButton sendCode = find(root, CountdownButton.class);
        // Resetting the toasts makes the wait below end on the refusal rather than on an earlier
        // toast.
        ShadowToast.reset();
        sendCode.performClick();
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("该账号未绑定手机", ShadowToast.getTextOfLatestToast());
        // The button is still clickable, so no countdown began.
        assertTrue(sendCode.isClickable());
    }

    /**
     * The pay-record page is a PersonGeneralWebActivity whose title is passed under the key
     * intent_tittle.
     */
    private static void assertPayRecordsOpened(Activity from) {
        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(PersonGeneralWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("充值记录", page.getStringExtra("intent_tittle"));
    }

    @Test
    public void payRecordsOpenBehindThePayPassword() throws Exception {
        String phone = phoneAccount();
        loggedInGame(phone, "pass1234");
        Activity centre = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        View root = centre.getWindow().getDecorView();
        waitFor("the user centre", () -> shows(root, "充值记录"));
        // no pay password yet: the page opens at once
        click(root, "充值记录");
        // The page may start only after a server answer. peek leaves the intent in place for the
        // helper to take.
        waitFor("the page", () -> shadowOf(centre).peekNextStartedActivity() != null);
        assertPayRecordsOpened(centre);

        LoginInfo user = GameSdkCore.requireInstance().getUserInfo();
        String session = "?login_account=" + phone + "&session_id=" + user.getSessionId();
        // Sets the pay password through the server directly: it asks for an SMS code, then changes
        // the password using the code the test endpoint returns.
        standIn("/api/sdk_payment/changePswPhoneSend" + session);
        standIn("/api/sdk_payment/changePsw" + session + "&coin_password=pay12345&verify="
                + standIn("/test/code?login_account=" + phone));
        click(root, "充值记录");
        waitFor("the pay password dialog", () -> ShadowDialog.getLatestDialog() instanceof PayPasswordDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog.getWindow().getDecorView();
        click(dialogRoot, "提交");
        // An empty submission is refused with a toast before any request is made.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        PasswordEditText password = find(dialogRoot, PasswordEditText.class);
        password.setText("pay99999");
        assertEquals("密码错误", toastAfter(dialogRoot, "提交"));
        assertTrue(dialog.isShowing());
        // After a wrong password the dialog stays open and nothing is started.
        assertNull(shadowOf(centre).getNextStartedActivity());

        password.setText("pay12345");
        assertEquals("验证成功", toastAfter(dialogRoot, "提交"));
        assertFalse(dialog.isShowing());
        assertPayRecordsOpened(centre);
        // verified once: the next time the page opens with no dialog
        click(root, "充值记录");
        assertPayRecordsOpened(centre);
    }
}
