package com.veldezo.zendanix.sdk.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    @Test
    public void bothNamesReachOneStoreAndNullReusesIt() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.getInstance(context).putString("device_id", "D1");
        assertEquals("D1", PreferenceHelper.getPreferences(context).getString("device_id"));
        PreferenceHelper.getPreferences(null).putLong("save_old_login_time", 7L);
        assertEquals(7L, PreferenceHelper.getInstance(context).getLong("save_old_login_time", 0));
        PreferenceHelper.getInstance(null).remove(null, "device_id");
        assertEquals("none", PreferenceHelper.getInstance(context).getString("device_id", "none"));
    }
}
