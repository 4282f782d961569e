/*
 * Keeps a per-device list of saved login accounts as a JSON array string in PreferenceHelper,
 * under a key made of the prefix plus the device ID. Every change reads the whole list, edits it
 * in memory and writes it back through store, which encrypts each password with the device ID as
 * key. Reads decrypt it again. Registration records are kept separately, as an array of arrays.
 * PreferenceHelper must already be initialized, because every call passes null.
 */
package com.veldezo.zendanix.sdk.util;

import com.veldezo.zendanix.sdk.crypto.CryptoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本机保存过的登录帐号，按设备ID分组，存在 PreferenceHelper 里（需先用 Context 初始化过）。
 * 每个帐号是一个 Map，键为 name 和 password（以设备ID为密钥加密保存）；最后保存的帐号排在最后。
 */
public class AccountStore {

    private static final String ACCOUNTS_KEY = "accounts_";
    private static final String REGISTERED_KEY = "registered_accounts";

    /**
     * 当前设备（偏好里的 device_id）最后保存的帐号，没有时返回 null。
     */
    public static Map<String, String> getLastAccount() {
        // The device ID comes from the "device_id" preference, which defaults to "" when missing,
        // so an unset ID reads the list stored under the bare prefix.
        List<Map<String, String>> accounts = getAccounts(PreferenceHelper.getInstance(null).getString("device_id"));
        return accounts.isEmpty() ? null : accounts.get(accounts.size() - 1);
    }

    public static Map<String, String> getAccountInfo() {
        // Same result as getLastAccount.
        return getLastAccount();
    }

    public static void saveAccount(String account, String password, String deviceId) {
        List<Map<String, String>> accounts = getAccounts(deviceId);
        // Removing any entry with the same name first moves a re-saved account to the end. For
        // example, [a, b, c] saved with b becomes [a, c, b], and b is then the last account.
        remove(accounts, account);
        Map<String, String> user = new HashMap<String, String>();
        user.put("name", account);
        user.put("password", password);
        accounts.add(user);
        store(accounts, deviceId);
    }

    public static List<Map<String, String>> getAccounts(String deviceId) {
        List<Map<String, String>> accounts = new ArrayList<Map<String, String>>();
        try {
            // A missing key parses as an empty array. On a JSON error, the entries parsed before
            // it are still returned.
            JSONArray ja = new JSONArray(PreferenceHelper.getInstance(null).getString(ACCOUNTS_KEY + deviceId, "[]"));
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                Map<String, String> user = new HashMap<String, String>();
                user.put("name", jo.getString("name"));
                // A missing password reads as "" before decryption, and any decryption failure
                // yields "".
                user.put("password", decrypt(deviceId, jo.optString("password")));
                accounts.add(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }

    public static void removeAccount(String account, String deviceId) {
        List<Map<String, String>> accounts = getAccounts(deviceId);
        remove(accounts, account);
        store(accounts, deviceId);
    }

    /**
     * 追加一条注册记录（如 ["", 帐号, 注册时间]）。
     */
    public static void addRegisteredAccount(List<String> record) {
        PreferenceHelper storage = PreferenceHelper.getInstance(null);
        try {
            // If the stored text fails to parse, the exception is caught and nothing is written,
            // so the existing records stay as they were.
            JSONArray records = new JSONArray(storage.getString(REGISTERED_KEY, "[]"));
            records.put(new JSONArray(record));
            storage.putString(REGISTERED_KEY, records.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String decrypt(String deviceId, String password) {
        try {
            return new CryptoUtil().decrypt(deviceId, password);
        } catch (Exception e) {
            return "";
        }
    }

    private static void remove(List<Map<String, String>> accounts, String account) {
        // Walking backwards lets remove(i) drop every duplicate name without skipping the element
        // that shifts into the freed slot.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).get("name").equals(account)) {
                accounts.remove(i);
            }
        }
    }

    private static void store(List<Map<String, String>> accounts, String deviceId) {
        JSONArray ja = new JSONArray();
        for (Map<String, String> user : accounts) {
            // The JSONObject starts from the map's name and password; the put below replaces the
            // password with its encrypted form.
            JSONObject jo = new JSONObject(user);
            try {
                // String concatenation turns a null password into the text "null" before
                // encryption.
                jo.put("password", new CryptoUtil().encrypt(deviceId, "" + user.get("password")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ja.put(jo);
        }
        PreferenceHelper.getInstance(null).putString(ACCOUNTS_KEY + deviceId, ja.toString());
    }
}
