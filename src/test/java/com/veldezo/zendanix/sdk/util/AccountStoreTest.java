package com.veldezo.zendanix.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

    @Test
    public void keepsListsAndRemovesTheAccountsOfThisDevice() {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("device_id", "D1");
        assertNull(AccountStore.getLastAccount());

        AccountStore.saveAccount("u1", "p1", "D1");
        AccountStore.saveAccount("u2", "p2", "D1");
        AccountStore.saveAccount("u1", "p1b", "D1");
        AccountStore.saveAccount("other", "x", "D2");

        List<Map<String, String>> accounts = AccountStore.getAccounts("D1");
        assertEquals(2, accounts.size());
        assertEquals("u2", accounts.get(0).get("name"));
        assertEquals("p1b", accounts.get(1).get("password"));
        assertEquals("u1", AccountStore.getAccountInfo().get("name"));

        AccountStore.removeAccount("u1", "D1");
        assertEquals("u2", AccountStore.getLastAccount().get("name"));
        assertEquals(1, AccountStore.getAccounts("D1").size());
        assertEquals(1, AccountStore.getAccounts("D2").size());
    }
}
