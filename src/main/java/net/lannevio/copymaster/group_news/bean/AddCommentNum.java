/*
 * The count is a plain int that holds 0 until setData runs; code and message come from BaseBean.
 */
package net.lannevio.copymaster.group_news.bean;

import net.lannevio.copymaster.callback.BaseBean;

/**
 * Answer to a new comment: data is the post's new comment count.
 */
public class AddCommentNum extends BaseBean {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
