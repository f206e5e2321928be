/*
 * Holds one comment as parsed from the list response and read by the list adapter. Fields that the
 * response omits or sets to null stay null, and goodNum stays 0. After a successful like, the
 * adapter increments goodNum and sets isgood to "true".
 */
package com.eldero.android.product.base.comment.model;

public class CommentListEntity {

    private String commentId;
    private String clientType;
    private String context;
    private String infoTime;
    private String address;
    private String nameImage;
    private String name;
    /**
     * Stays 0 when the response has no goodnum; the adapter shows 0 as an empty label.
     */
    private int goodNum;
    /**
     * Kept as text; code reading it checks only for equality with "true", so null or any other
     * value counts as not liked.
     */
    private String isgood;

    /**
     * 评论ID
     * @return
     */
    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * 客户端类型
     * @return
     */
    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    /**
     * 评论内容
     * @return
     */
    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    /**
     * 评论时间
     * @return
     */
    public String getInfoTime() {
        return infoTime;
    }

    public void setInfoTime(String infoTime) {
        this.infoTime = infoTime;
    }

    /**
     * 地址
     * @return
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 头像的地址
     * @return
     */
    public String getNameImage() {
        return nameImage;
    }

    public void setNameImage(String nameImage) {
        this.nameImage = nameImage;
    }

    /**
     * 用户名
     * @return
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 点赞数
     * @return
     */
    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    /**
     * 是否点过赞
     * @return
     */
    public String getIsgood() {
        return isgood;
    }

    public void setIsgood(String isgood) {
        this.isgood = isgood;
    }
}
