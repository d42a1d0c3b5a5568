/*
 * data is a primitive int, so it stays 0 until setData runs and is never null.
 */
package net.lannevio.copymaster.group_news.bean;

import net.lannevio.copymaster.callback.BaseBean;

/**
 * Answer to a collect or uncollect: data is the post's new collect count.
 */
public class AddCollectNum extends BaseBean {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
