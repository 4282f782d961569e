package payapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the UnionPay payment plug-in, which cannot run here (an outside billing service).
 * Like the plug-in, it takes the order and then starts the result activity that the pay screen
 * names, with the result as the "xml" extra: respCode -9999 ("not paid") unless a test's own call
 * to {@link #setPaid(boolean)} makes it answer 0000 ("paid").
 */
public class UnionPayPlugin {

    private static boolean paid;

    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public static void startPay(Activity activity, Class<? extends Activity> resultActivity,
            Bundle order) {
        Log.v("UnionPayPlugin", "order " + order);
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><respCode>"
                + (paid ? "0000" : "-9999") + "</respCode></result>";
        activity.startActivity(new Intent(activity, resultActivity).putExtra("xml", xml));
    }
}
