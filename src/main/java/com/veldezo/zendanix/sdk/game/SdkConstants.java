package com.veldezo.zendanix.sdk.game;

import com.veldezo.zendanix.sdk.game.model.LoginInfo;

/**
 * 用户中心网页的地址和注册账号的前缀。
 */
public class SdkConstants {

    /** 消息中心 */
    public static final String INFO_PAGE_URL = "http://m.game-hub.example/phone/message.html";
    /** 客服帮助 */
    public static final String SERVICE_PAGE_URL = "http://help.example/phone/service.html";
    /** 游戏记录 */
    public static final String GAME_RECORD_PAGE_URL = "http://m.game-hub.example/phone/game_record.html";
    /** 充值记录 */
    public static final String RECHARGE_PAGE_URL = "http://pay.game-hub.example/phone/pay_record.html";

    /** 注册时随机账号的前缀，按游戏 id 取 */
    public static final String[] ACCOUNT_PREFIXES = { "", "zd" };

    /** 礼包中心 */
    public static String getGiftCenterUrl() {
        return "http://m.game-hub.example/phone/libao.html";
    }

    /** 游戏论坛 */
    public static String getForumUrl() {
        return "http://m.game-hub.example/phone/bbs.html";
    }

    /**
     * 给网页地址加上当前登录用户的参数。
     */
    public static String appendUserParams(String url) {
        LoginInfo userInfo = GameSdkCore.requireInstance().getUserInfo();
        if (userInfo == null) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "login_account=" + userInfo.getLoginAccount()
                + "&session_id=" + userInfo.getSessionId()
                + "&game_id=" + GameSdkCore.requireInstance().getGameId();
    }
}
