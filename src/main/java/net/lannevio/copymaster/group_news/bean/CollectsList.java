/*
 * Nested bean tree for a paged answer: the BaseBean envelope, then data as one page, then list as
 * its rows; every field starts null or 0 until its setter runs.
 */
package net.lannevio.copymaster.group_news.bean;

import java.util.List;

import net.lannevio.copymaster.callback.BaseBean;

/**
 * Response for the users who collected a post, one page at a time.
 */
public class CollectsList extends BaseBean {

    /**
     * Null until setData runs.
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
         * offset and size are kept as the answer reports them; this bean computes nothing from
         * them.
         */
        private int offset;
        private int size;
        /**
         * May stay null when no list was set; it is returned as held, not copied.
         */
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
         * A user who collected the post, and when.
         */
        public static class ListBean {

            private String userImg;
            private String userName;
            /**
             * regTime is kept as text, unparsed.
             */
            private String regTime;

            public String getUserImg() {
                return userImg;
            }

            public void setUserImg(String userImg) {
                this.userImg = userImg;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getRegTime() {
                return regTime;
            }

            public void setRegTime(String regTime) {
                this.regTime = regTime;
            }
        }
    }
}
