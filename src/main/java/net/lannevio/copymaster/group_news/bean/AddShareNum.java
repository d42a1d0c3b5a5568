/*
 * data is a plain int holding 0 until setData runs; code and message come from BaseBean.
 */
package net.lannevio.copymaster.group_news.bean;

import net.lannevio.copymaster.callback.BaseBean;

/**
 * Answer to a share: data is the post's new share count.
 */
public class AddShareNum extends BaseBean {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
