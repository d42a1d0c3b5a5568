/*
 * As a primitive int, data holds 0 until setData runs, never null; the envelope comes from
 * BaseBean.
 */
package net.lannevio.copymaster.group_news.bean;

import net.lannevio.copymaster.callback.BaseBean;

/**
 * Answer to a like or unlike: data is the post's new like count.
 */
public class AddLikeNum extends BaseBean {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
