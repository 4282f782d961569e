package com.veldezo.zendanix.sdk.game.user.view;

/**
 * Actions the user center calls into. Only onCopy and onGetIntegralGift return a value; the other
 * methods return nothing.
 */
public interface JSUserInterface {
    /**
     * 充值
     */
    void onPayCoin();

    /**
     * 复制文本
     * 
     * @param copyStr
     *            待复制的文本内容
     */
    boolean onCopy(String copyStr);

    /**
     * 获取礼包
     * 
     * @param giftIdStr
     *            礼包ID
     */
    void onGetGift(String giftIdStr);

    /**
     * 获取积分礼包
     * 
     * @param giftIdStr
     *            礼包ID
     */
    int onGetIntegralGift(String giftIdStr);

    /**
     * 获取消息
     * 
     * @param messageId
     *            消息ID
     */
    void onGetMessage(String messageId);

    /**
     * 拨打电话
     */
    void onStartPhone(String phone);

    /**
     * 跳转到QQ
     */
    void onStartQQ(String qqKey);
}
