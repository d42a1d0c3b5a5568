/*
 * Holds the response code and message from BaseBean plus one string, data, stored and returned
 * unchanged; it is null until setData runs.
 */
package net.lannevio.copymaster.group_news.bean;

import net.lannevio.copymaster.callback.BaseBean;

/**
 * Answer to a new chat group image: data is the image's URL.
 */
public class UpdateGroupImage extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
