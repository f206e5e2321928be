/*
 * Keeps each count as the string it was given rather than as a number. Any arithmetic or
 * comparison must parse the value first and handle null or empty strings.
 */
package com.eldero.android.product.base.praise;

/**
 * 文章的访问数、评论数、点赞数及当前用户是否已点赞，由 PariseBlf 作为 Message.obj 发出。
 */
public class PariseNumEntity {

	private String visitnum;
	private String commentnum;
	private String goodnum;
	private String isgood;

	public void setVisitnum(String visitnum) {
		this.visitnum = visitnum;
	}
	public String getCommentnum() {
		return commentnum;
	}
	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}
	public void setGoodnum(String goodnum) {
		this.goodnum = goodnum;
	}
	public void setIsgood(String isgood) {
		this.isgood = isgood;
	}
}
