/*
 * Carries one page of the user's collected posts: BaseBean supplies code and message, data holds
 * the page, and each row names a source by srcId and srcType and gives its title, image, link and
 * publish time. All members are plain getters and setters with no checks, so a reader gets back
 * exactly what was set, nulls included.
 */
package net.lannevio.copymaster.group_news.bean;

import java.util.List;

import net.lannevio.copymaster.callback.BaseBean;

/**
 * Response for the posts the user collected, one page at a time.
 */
public class MyCollect extends BaseBean {

    /**
     * Null until setData is called; check it before reading the page.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One page: offset and size describe the paging, list holds the rows on it.
     */
    public static class DataBean {

        /**
         * Stored as given; nothing ties offset or size to the length of list, which may itself be
         * null.
         */
        private int offset;
        private int size;
        private List<ListBean> list;

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * A collected post: srcId and srcType identify it, collectUrl is its page.
         */
        public static class ListBean {

            /**
             * Kept apart as they arrive, srcId as a string and srcType as an int; nothing here
             * checks or combines them.
             */
            private String srcId;
            private int srcType;
            private String collectTitle;
            private String collectImg;
            /**
             * Held as a plain string; nothing here checks that it is a well-formed URL.
             */
            private String collectUrl;
            /**
             * A string as received; nothing here parses it into a date.
             */
            private String collectPubTime;

            public String getSrcId() {
                return srcId;
            }

            public void setSrcId(String srcId) {
                this.srcId = srcId;
            }

            public int getSrcType() {
                return srcType;
            }

            public void setSrcType(int srcType) {
                this.srcType = srcType;
            }

            public String getCollectTitle() {
                return collectTitle;
            }

            public void setCollectTitle(String collectTitle) {
                this.collectTitle = collectTitle;
            }

            public String getCollectImg() {
                return collectImg;
            }

            public void setCollectImg(String collectImg) {
                this.collectImg = collectImg;
            }

            public String getCollectUrl() {
                return collectUrl;
            }

            public void setCollectUrl(String collectUrl) {
                this.collectUrl = collectUrl;
            }

            public String getCollectPubTime() {
                return collectPubTime;
            }

            public void setCollectPubTime(String collectPubTime) {
                this.collectPubTime = collectPubTime;
            }
        }
    }
}
