/*
 * Holds engagement data for one item: the outer class wraps a single DataBean with totals for
 * collects, comments, shares and likes, plus a like flag and a collect flag. Values are only
 * stored and returned.
 */
package net.lannevio.copymaster.group_news.bean;

import net.lannevio.copymaster.callback.BaseBean;

/**
 * @Description: 专业评论JavaBean
 */
public class ProfessionalReviews extends BaseBean {

    /**
     * Null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Totals are plain ints with no lower bound, and nothing keeps them in step with the
         * flags; code that flips likeFlg or collectFlg must change the matching total itself, e.g.
         * setting likeFlg from false to true with likeTotalCount 4 needs a separate
         * setLikeTotalCount(5).
         */
        private int collectTotalCount;
        private int commentTotalCount;
        private int shareTotalCount;
        private int likeTotalCount;
        private boolean likeFlg;
        private boolean collectFlg;

        public int getCollectTotalCount() {
            return collectTotalCount;
        }

        public void setCollectTotalCount(int collectTotalCount) {
            this.collectTotalCount = collectTotalCount;
        }

        public int getCommentTotalCount() {
            return commentTotalCount;
        }

        public void setCommentTotalCount(int commentTotalCount) {
            this.commentTotalCount = commentTotalCount;
        }

        public int getShareTotalCount() {
            return shareTotalCount;
        }

        public void setShareTotalCount(int shareTotalCount) {
            this.shareTotalCount = shareTotalCount;
        }

        public int getLikeTotalCount() {
            return likeTotalCount;
        }

        public void setLikeTotalCount(int likeTotalCount) {
            this.likeTotalCount = likeTotalCount;
        }

        public boolean isLikeFlg() {
            return likeFlg;
        }

        public void setLikeFlg(boolean likeFlg) {
            this.likeFlg = likeFlg;
        }

        public boolean isCollectFlg() {
            return collectFlg;
        }

        public void setCollectFlg(boolean collectFlg) {
            this.collectFlg = collectFlg;
        }
    }
}
