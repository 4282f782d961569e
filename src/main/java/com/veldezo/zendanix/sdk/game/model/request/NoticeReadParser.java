package com.veldezo.zendanix.sdk.game.model.request;

/**
 * 公告已读提交的结果，0 表示成功。
 */
public class NoticeReadParser extends IntResultParser {
}
