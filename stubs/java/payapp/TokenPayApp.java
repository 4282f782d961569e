package payapp;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the token pay (aggregator) SDK, which cannot run here (an outside billing service).
 * It takes the order that the pay screen hands it and answers "not paid"; only a test's own call
 * to {@link #setPaid(boolean)} makes it answer "paid".
 */
public class TokenPayApp {

    private static boolean paid;

    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * Pays the order: true when paid.
     */
    public static boolean pay(Bundle order) {
        Log.v("TokenPayApp", "order " + order);
        return paid;
    }
}
