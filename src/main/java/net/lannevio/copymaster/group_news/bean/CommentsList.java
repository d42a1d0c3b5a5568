/*
 * Nested bean tree for a paged comment answer: the BaseBean envelope, data as one page and list as
 * its comments; each comment carries its author, text, images and an optional reply target.
 */
package net.lannevio.copymaster.group_news.bean;

import java.util.List;

import net.lannevio.copymaster.callback.BaseBean;

/**
 * Response for the comments on a post, one page at a time.
 */
public class CommentsList extends BaseBean {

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
         * offset and size are kept as reported; nothing here derives one from the other or from
         * the list length.
         */
        private int offset;
        private int size;
        /**
         * Returned as held, not copied, so changes made through getList alter this page.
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
         * A comment: interactId identifies it (a reply refers to it), replyUserId is empty unless
         * it answers another user, commentImg holds its image links.
         */
        public static class ListBean {

            /**
             * All fields are text; ids stay strings and regTime is not parsed.
             */
            private String interactId;
            private String userImg;
            private String userNickName;
            private String regTime;
            private String commentContent;
            /**
             * Each entry is one image link; the list stays null when no images were set.
             */
            private List<String> commentImg;
            /**
             * replyUserId and replyUserNickName go together: one identifies the user being
             * answered, the other is the name shown for them.
             */
            private String replyUserId;
            private String replyUserNickName;

            public String getInteractId() {
                return interactId;
            }

            public void setInteractId(String interactId) {
                this.interactId = interactId;
            }

            public String getUserImg() {
                return userImg;
            }

            public void setUserImg(String userImg) {
                this.userImg = userImg;
            }

            public String getUserNickName() {
                return userNickName;
            }

            public void setUserNickName(String userNickName) {
                this.userNickName = userNickName;
            }

            public String getRegTime() {
                return regTime;
            }

            public void setRegTime(String regTime) {
                this.regTime = regTime;
            }

            public String getCommentContent() {
                return commentContent;
            }

            public void setCommentContent(String commentContent) {
                this.commentContent = commentContent;
            }

            public List<String> getCommentImg() {
                return commentImg;
            }

            public void setCommentImg(List<String> commentImg) {
                // Stores the given list itself, not a copy.
                this.commentImg = commentImg;
            }

            public String getReplyUserId() {
                return replyUserId;
            }

            public void setReplyUserId(String replyUserId) {
                this.replyUserId = replyUserId;
            }

            public String getReplyUserNickName() {
                return replyUserNickName;
            }

            public void setReplyUserNickName(String replyUserNickName) {
                this.replyUserNickName = replyUserNickName;
            }
        }
    }
}
