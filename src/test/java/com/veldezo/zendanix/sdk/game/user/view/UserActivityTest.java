/*
 * Tests the UserActivity pages that bind a phone, change the password, edit the profile and
 * certify a real name, after loggedIn. Each page is built straight from an intent with its
 * EXTRA_TYPE, or reached from the user centre. The test types into fields found by their hint and
 * taps buttons by their text. For each tap it checks the toast, trying wrong inputs first and the
 * accepted one last. Results on the server side are confirmed through standIn.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The user centre's account pages: each does its one change on the stand-in, and refuses wrong input.
 */
public class UserActivityTest extends UserCentreTestCase {

    /** Taps the button and checks the toast it gives. */
    private static void expect(View page, String button, String toast) throws Exception {
        assertEquals(toast, toastAfter(page, button));
    }

    private Activity page(int type) {
        Intent intent = new Intent(app, UserActivity.class).putExtra(UserActivity.EXTRA_TYPE, type);
        // setup runs the page's whole start, so the returned page is ready for typing.
        return Robolectric.buildActivity(UserActivity.class, intent).setup().get();
    }

    @Test
    public void bindPhoneBindsTheNumberThatTheUserCentreThenShows() throws Exception {
        String account = loggedIn();
        PersonCenterActivity centre = openUserCentre();
        click(centre.getWindow().getDecorView(), "绑定手机");
        UserActivity bind = startNext(centre, UserActivity.class);
        View page = bind.getWindow().getDecorView();
        expect(page, "获取验证码", "请输入手机号码");
        // A seven-digit number is refused as malformed.
        type(page, "请输入手机号码", "1380013");
        expect(page, "获取验证码", "请输入正确的手机号码");
        // The number is 13 plus the account's last nine characters, eleven digits in all: an
        // account ending 123456789 gives 13123456789.
        String phone = "13" + account.substring(account.length() - 9);
        type(page, "请输入手机号码", phone);
        expect(page, "获取验证码", "验证码已发送");
        expect(page, "立即绑定", "请输入验证码");
        type(page, "请输入短信验证码", "0000000");
        // Seven zeros are a wrong code; the right one is read from standIn's /test/code for the
        // account.
        expect(page, "立即绑定", "验证码错误");
        type(page, "请输入短信验证码", standIn("/test/code?login_account=" + account));
        expect(page, "立即绑定", "手机绑定成功");
        // A successful bind finishes the page, and a reopened centre shows the bound number.
        assertTrue(bind.isFinishing());
        centre = openUserCentre();
        findText(centre.getWindow().getDecorView(), phone);
        // with a phone bound the row leads to the account protection page
        click(centre.getWindow().getDecorView(), "绑定手机");
        View security = startNext(centre, UserActivity.class).getWindow().getDecorView();
        findText(security, "账号保护");
        findText(security, "账号已绑定手机：" + phone + "\n换绑请输入新的手机号码");
    }

    @Test
    public void aPageOpenedDuringTheCodeCountdownFollowsItAtItsPace() throws Exception {
        String account = loggedIn();
        View first = page(UserActivity.TYPE_BIND).getWindow().getDecorView();
        type(first, "请输入手机号码", "13" + account.substring(account.length() - 9));
        expect(first, "获取验证码", "验证码已发送");
        // The second page is built after the code was sent and never sends one itself, yet ten
        // seconds of main looper time later it shows 80s, because all such buttons share the
        // static CountdownButton.remainingSeconds.
        View second = page(UserActivity.TYPE_BIND).getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        findText(second, "80s");
    }

    @Test
    public void modifyPasswordNeedsTheOldOneAndTwoEqualNewOnes() throws Exception {
        String account = loggedIn();
        Activity activity = page(UserActivity.TYPE_MODIFY_PASSWORD);
        View page = activity.getWindow().getDecorView();
        // The checks run in order: the old password is present, the new one is 6 to 20 letters or
        // digits (new has only three), the two new ones are equal, and only then is the old one
        // checked by the server.
        expect(page, "确认修改", "请输入原密码");
        type(page, "原密码", "wrong999");
        type(page, "新密码 6~20个英文或数字，区分大小写", "new");
        expect(page, "确认修改", "请输入6-20位由字母或数字组成的密码");
        type(page, "新密码 6~20个英文或数字，区分大小写", "newpass1");
        type(page, "确认新密码", "newpass2");
        expect(page, "确认修改", "两次密码不一致");
        type(page, "确认新密码", "newpass1");
        expect(page, "确认修改", "原密码错误");
        // pass1234 is the old password the change accepts here; after it the page finishes and a
        // login with newpass1 returns result 1.
        type(page, "原密码", "pass1234");
        expect(page, "确认修改", "密码修改成功");
        assertTrue(activity.isFinishing());
        assertTrue(standIn("/api/v1/login?login_account=" + account + "&password=newpass1").contains("\"result\":1"));
    }

    @Test
    public void profileSavesTheNickName() throws Exception {
        loggedIn();
        View page = page(UserActivity.TYPE_PROFILE).getWindow().getDecorView();
        // Waits until the loaded user data has filled the nickname field before typing over it.
        waitFor("the user data", () -> ((TextView) findText(page, "请输入昵称")).getText().length() > 0);
        // A nickname of only a space counts as empty.
        type(page, "请输入昵称", " ");
        expect(page, "保存", "请输入昵称");
        type(page, "请输入昵称", "勇者");
        expect(page, "保存", "资料已保存");
        // A fresh page shows the saved nickname once its data has loaded.
        View again = page(UserActivity.TYPE_PROFILE).getWindow().getDecorView();
        waitFor("the nick name", () -> "勇者".equals(((TextView) findText(again, "请输入昵称")).getText().toString()));
    }

    @Test
    public void realNameIsCertifiedOnce() throws Exception {
        loggedIn();
        View page = page(UserActivity.TYPE_REAL_NAME).getWindow().getDecorView();
        expect(page, "提交认证", "请输入真实姓名");
        type(page, "真实姓名", "张三");
        // The 17-character number is refused; the 18-character one ending in X is accepted.
        type(page, "身份证号码", "11010119900101123");
        expect(page, "提交认证", "请输入正确的身份证号码");
        type(page, "身份证号码", "11010119900101123X");
        expect(page, "提交认证", "实名认证成功");
        // A second certification of the same account is refused, whatever name and number are
        // given.
        View again = page(UserActivity.TYPE_REAL_NAME).getWindow().getDecorView();
        type(again, "真实姓名", "李四");
        type(again, "身份证号码", "110101199001011234");
        expect(again, "提交认证", "该账号已实名认证");
    }
}
