package com.veldezo.zendanix.sdk.game.model.request;

/**
 * 万精游任务状态。
 */
public class TaskStatusParser extends IntResultParser {
}
