/*
 * Holds an exit ad: a result code, the image URL, and the link with its numeric link type.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 退出广告信息。
 */
public class AdInfo {

	private int result;
	private String imageUrl;
	private String link;
	/**
	 * Kept as an int; no link type values are interpreted in this class.
	 */
	private int linkTaxonomy;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * 广告链接（LINK）。
	 */
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * 链接类型（LINK_TAXOMONY）。
	 */
	public int getLinkTaxonomy() {
		return linkTaxonomy;
	}

	public void setLinkTaxonomy(int linkTaxonomy) {
		this.linkTaxonomy = linkTaxonomy;
	}
}
