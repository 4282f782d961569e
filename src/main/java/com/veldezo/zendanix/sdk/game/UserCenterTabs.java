/*
 * String constants naming the pages SMContainerActivity can open. A caller passes one of them as
 * the extra's value. Changing a value changes the text sent in that extra, so any code that
 * compares against these strings must use the same constants.
 */
package com.veldezo.zendanix.sdk.game;

/**
 * SMContainerActivity 的页面类型（extra "intent_type"）。
 */
public class UserCenterTabs {

    public static final String TAB_ACCOUNT_SECURITY = "account_security";
    public static final String TAB_CLIENT_CENTER = "client_center";
    public static final String TAB_CONSUME_RECORD = "consume_record";
    public static final String TAB_MESSAGE_CENTER = "message_center";
    public static final String TAB_GAME_FORUM = "game_forum";
    public static final String TAB_GAME_AREA = "game_area";
    public static final String TAB_USER_CENTER = "user_center";
    public static final String TAB_BIND_PHONE = "bind_phone";
    public static final String TAB_RECOMMEND = "recommend";
    public static final String TAB_MESSAGE = "message";
    public static final String TAB_HELP_CENTER = "help_center";
}
