/*
 * Exercises the pay screen that GameMethod.pay opens from a logged-in game. The pay-app classes
 * AlipayApp and UnionPayPlugin are told by setPaid whether their next order succeeds. payScreen
 * logs in, presses 支付 and returns the started PayActivity. The tests then click a pay-way row and
 * read the outcome from the game log, toasts, dialogs and started activities. The QR tests follow
 * PaymentQRPayActivity from a camera frame or a decoded result to the order posted to the server,
 * and check that a URL on another host posts nothing.
 */
package com.veldezo.zendanix.sdk.game.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veldezo.zendanix.sdk.SdkTestCase;
import com.veldezo.zendanix.sdk.game.activity.PaymentQRPayActivity;
import com.veldezo.zendanix.sdk.game.activity.PaymentUnionPayActivity;
import com.veldezo.zendanix.sdk.game.activity.login.ScanView;
import com.veldezo.zendanix.sdk.game.dialog.RechargeUnavailableDialog;
import com.veldezo.zendanix.sdk.thirdparty.zxing.camera.CameraManager;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import payapp.AlipayApp;
import payapp.UnionPayPlugin;

/**
 * Paying through GameMethod.pay, as the example game does, against the stand-in and the pay-app
 * stand-ins.
 */
public class PayActivityTest extends SdkTestCase {

    /**
     * A scanned code must name this order address; a code naming the same path on another host is
     * ignored.
     */
    private static final String QR_ORDER_URL = "http://www.gamepay.example/api/sdk_payment/qr_order";

    private PayActivity payScreen() throws Exception {
        loggedIn();
        press("支付");
        return startNext(game, PayActivity.class);
    }

    @Test
    public void paidOrderReachesOnPaySuccess() throws Exception {
        View screen = payScreen().getWindow().getDecorView();
        findText(screen, "示例游戏");
        findText(screen, "60 元宝");
        // one row a pay way, in RANK order, each with its icon
        ViewGroup rows = (ViewGroup) findText(screen, "支付宝").getParent().getParent();
        String[] names = { "支付宝", "微信支付", "快捷支付", "聚合支付", "银联支付", "扫码支付" };
        // Counting from the first row's index allows for views that come before the rows in the
        // same container.
        int first = rows.indexOfChild((View) findText(screen, "支付宝").getParent());
        for (int i = 0; i < names.length; i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(first + i);
            assertEquals(names[i], ((TextView) row.getChildAt(1)).getText().toString());
            assertTrue(((ImageView) row.getChildAt(0)).getDrawable() != null);
        }
        // setPaid is reset in finally, so a failing click cannot leave later tests paying
        // successfully.
        AlipayApp.setPaid(true);
        try {
            click(screen, "支付宝");
        } finally {
            AlipayApp.setPaid(false);
        }
        // Waiting on the prefix onPay covers both the success and the failure callback, and the
        // next line tells which one arrived.
        waitForGame("onPay");
        assertTrue(gameLog(), gameLog().contains("onPaySuccess"));
    }

    @Test
    public void unpaidOrdersOfEachAppWayReachOnPayFailed() throws Exception {
        loggedIn();
        String[] ways = { "支付宝", "微信支付", "快捷支付", "聚合支付" };
        // Each round opens a fresh pay screen, because choosing a way finishes the activity.
        for (int i = 0; i < ways.length; i++) {
            press("支付");
            PayActivity pay = startNext(game, PayActivity.class);
            click(pay.getWindow().getDecorView(), ways[i]);
            assertTrue(pay.isFinishing());
            // Splitting the log on the failure line gives one more piece than there are failures.
            // After round i there must be exactly i + 1 failures; for example, the second way
            // gives 3 pieces and so 2 failures.
            assertEquals(gameLog(), i + 1, gameLog().split("onPayFailed 401").length - 1);
        }
        assertFalse(gameLog().contains("onPaySuccess"));
    }

    @Test
    public void backKeyReachesOnPayFailed() throws Exception {
        PayActivity pay = payScreen();
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
        assertTrue(gameLog(), gameLog().contains("onPayFailed 401"));
    }

    @Test
    public void chosenAmountIsCheckedAgainstTheMinimum() throws Exception {
        PayActivity pay = payScreen();
        View screen = pay.getWindow().getDecorView();
        // The amount field starts at 6, the minimum, and the coin label follows it at ten coins
        // per unit, so 12 gives 120.
        TextView amount = findText(screen, "6");
        amount.setText("12");
        findText(screen, "120 元宝");
        // 5 is below the minimum of 6, so the click is refused with a toast and no callback.
        amount.setText("5");
        click(screen, "微信支付");
        assertEquals("充值金额不能少于6元", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertFalse(gameLog().contains("onPay"));
    }

    @Test
    public void payWithoutLoginOnlyToasts() throws Exception {
        startGame();
        press("支付");
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void payBlockedByTheServerShowsRechargeUnavailable() throws Exception {
        // ALLOW_PAY is restored in finally only after the press, so the block applies to this test
        // alone.
        standIn("/test/set?ALLOW_PAY=0");
        try {
            startGame();
            settle();
            press("支付");
        } finally {
            standIn("/test/set?ALLOW_PAY=1");
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeUnavailableDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findText(dialog, "抱歉，游戏暂时不开放充值");
        assertNull(shadowOf(game).getNextStartedActivity());
        findText(serviceContacts(dialog), "客服QQ：800000000");
    }

    @Test
    public void qrWayPostsTheScannedOrder() throws Exception {
        PayActivity pay = payScreen();
        click(pay.getWindow().getDecorView(), "扫码支付");
        PaymentQRPayActivity qr = startNext(pay, PaymentQRPayActivity.class);
        assertEquals("100", qr.getIntent().getStringExtra("packet_id"));
        assertEquals("1", qr.getIntent().getStringExtra("game_id"));
        // the camera preview starts once the scan view's surface is there; a frame showing the
        // QR code of the order URL is decoded and handed to the activity
        ScanView scanView = (ScanView) ((ViewGroup) qr.findViewById(android.R.id.content)).getChildAt(0);
        // Calling surfaceCreated directly starts the camera preview that the scan view's surface
        // would otherwise trigger.
        qr.surfaceCreated(scanView.getSurfaceView().getHolder());
        // The camera is a private field of CameraManager, so it is read through reflection to
        // reach its shadow.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.getInstance());
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn as a square whose side is the preview height.
        BitMatrix code = new QRCodeWriter().encode(QR_ORDER_URL, BarcodeFormat.QR_CODE, size.height, size.height);
        // A 4:2:0 frame holds width times height luma bytes plus half as many chroma bytes; for
        // example, 640 by 480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luma plane is written: black where the code has a module and white
                // elsewhere, including the columns right of the square. The chroma bytes stay
                // zero.
                frame[y * size.width + x] = (byte) (x < size.height && code.get(x, y) ? 0 : 255);
            }
        }
        // Delivering the frame runs the decode, and the activity finishes once the order has been
        // posted.
        shadowOf(camera).invokePreviewCallback(frame);
        waitFor("the order", qr::isFinishing);
        assertEquals("支付信息提交成功，请在电脑上完成支付流程！", ShadowToast.getTextOfLatestToast());
        String[] lines = received("/api/sdk_payment/qr_order").split("\n");
        // Requests are separated by newlines, so the last line is this test's order body.
        JSONObject order = new JSONObject(lines[lines.length - 1]);
        assertEquals("qrpay", order.getString("payway"));
        // total_fee 6 and ratio 10 match the 6 and 60 元宝 shown on the pay screen.
        assertEquals(6, order.getInt("total_fee"));
        assertEquals(10, order.getInt("ratio"));
        assertEquals("元宝", order.getString("coin_name"));
        assertEquals("1", order.getString("game_server_id"));
        assertTrue(order.getString("cp_order_id").startsWith("order-"));
        assertFalse(order.getString("device_id").isEmpty());
        assertFalse(order.getString("user_id").isEmpty());
        assertFalse(gameLog().contains("onPay"));
    }

    @Test
    public void qrCodeNamingAnotherHostPostsNothing() throws Exception {
        PayActivity pay = payScreen();
        click(pay.getWindow().getDecorView(), "扫码支付");
        PaymentQRPayActivity qr = startNext(pay, PaymentQRPayActivity.class);
        // The log is saved before decoding so the test can prove no new qr_order request was made.
        String before = received("/api/sdk_payment/qr_order");
        // handleDecode is called directly, without the camera, with the order path on a different
        // host.
        qr.handleDecode(new Result("http://www.user.example/api/sdk_payment/qr_order", null, null,
                BarcodeFormat.QR_CODE), null);
        settle();
        assertEquals(before, received("/api/sdk_payment/qr_order"));
        assertFalse(qr.isFinishing());
    }

    @Test
    public void qrScanOfOtherTextOrBackKey() throws Exception {
        PayActivity pay = payScreen();
        click(pay.getWindow().getDecorView(), "扫码支付");
        PaymentQRPayActivity qr = startNext(pay, PaymentQRPayActivity.class);
        qr.handleDecode(new Result("not a url", null, null, BarcodeFormat.QR_CODE), null);
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertFalse(qr.isFinishing());
        // Backing out of the QR screen reports the same failure code, 401, as leaving the pay
        // screen.
        qr.onBackPressed();
        assertTrue(gameLog(), gameLog().contains("onPayFailed 401"));
    }

    @Test
    public void unionPayResultCodeDrivesTheCallback() throws Exception {
        PayActivity pay = payScreen();
        click(pay.getWindow().getDecorView(), "银联支付");
        // Starting PaymentUnionPayActivity lets the plugin answer; with setPaid false it ends in
        // the failure callback.
        startNext(pay, PaymentUnionPayActivity.class);
        assertTrue(gameLog(), gameLog().contains("onPayFailed 401"));

        press("支付");
        pay = startNext(game, PayActivity.class);
        // As with AlipayApp, the flag is cleared in finally so only this order is paid.
        UnionPayPlugin.setPaid(true);
        try {
            click(pay.getWindow().getDecorView(), "银联支付");
        } finally {
            UnionPayPlugin.setPaid(false);
        }
        startNext(pay, PaymentUnionPayActivity.class);
        assertTrue(gameLog(), gameLog().contains("onPaySuccess"));
    }
}
