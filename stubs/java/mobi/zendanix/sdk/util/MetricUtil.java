package mobi.zendanix.sdk.util;

import android.content.Context;

/**
 * Replacement for the maker's separate core SDK (not served by any registry): dp to pixels.
 */
public class MetricUtil {

    public static int getDip(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
