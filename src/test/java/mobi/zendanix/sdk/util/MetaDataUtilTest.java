package mobi.zendanix.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetaDataUtilTest {

    @Test
    public void readsIntegerAndStringMetaDataOfTheRunningApp() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putInt("ZENDANIX_GAME_ID", 12);
        metaData.putString("ZENDANIX_PACKET_ID", "39");
        metaData.putString("ZENDANIX_LOGIN_KEY", "key");
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;

        assertEquals(12, MetaDataUtil.getInt(context, "ZENDANIX_GAME_ID", 1));
        assertEquals(39, MetaDataUtil.getInt(context, "ZENDANIX_PACKET_ID", 0));
        assertEquals("key", MetaDataUtil.getString(context, "ZENDANIX_LOGIN_KEY", ""));
        assertEquals(1, MetaDataUtil.getInt(context, "ZENDANIX_ABSENT", 1));
    }
}
