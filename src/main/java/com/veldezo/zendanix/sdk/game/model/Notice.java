/*
 * NoticeParser builds it from the ID, TITLE and CONTENT keys of the reply's data object, and the
 * values never change afterwards.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 公告：编号、标题和 HTML 内容。
 */
public class Notice {

	private int id;
	private String title;
	private String content;

	public Notice(int id, String title, String content) {
		this.id = id;
		this.title = title;
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
