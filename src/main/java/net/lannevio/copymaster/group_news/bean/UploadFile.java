/*
 * Holds the response code and message from BaseBean and a nested data object whose single field
 * aid is the returned id.
 */
package net.lannevio.copymaster.group_news.bean;

import net.lannevio.copymaster.callback.BaseBean;

/**
 * Answer to an uploaded comment image: data holds the id a comment refers to it by.
 */
public class UploadFile extends BaseBean {

    /**
     * Null until setData runs; check it before calling getAid.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String aid;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }
}
