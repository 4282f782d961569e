package payapp;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the WeChat app's payment (WeChat Pay), which cannot run here (an outside billing
 * service). It takes the order that the pay screen hands it and answers "not paid".
 */
public class WechatPayApp {

    /**
     * Pays the order: true when paid, which this stand-in never is.
     */
    public static boolean pay(Bundle order) {
        Log.v("WechatPayApp", "order " + order);
        return false;
    }
}
