package mobi.zendanix.sdk.update;

import android.content.Context;

/**
 * Stand-in for the maker's separate core SDK's self-update service (not served by any registry).
 * The core SDK's own update server is not part of this project, so starting it does nothing.
 */
public class UpdateService {

    public static void start(Context context) {
    }
}
