package payapp;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the token pay (aggregator) SDK, which cannot run here (an outside billing service).
 * It takes the order that the pay screen hands it and answers "not paid".
 */
public class TokenPayApp {

    /**
     * Pays the order: true when paid, which this stand-in never is.
     */
    public static boolean pay(Bundle order) {
        Log.v("TokenPayApp", "order " + order);
        return false;
    }
}
