/*
 * Holds the data part of a response that extends BaseBean: a nested DataBean with an account id,
 * name, image and win rate, the expert chat group's two ids, image and name, and a flag for
 * whether the user is in that group.
 */
package net.lannevio.copymaster.group_news.bean;

import net.lannevio.copymaster.callback.BaseBean;

public class TeacherDetail extends BaseBean {
    /**
     * Stays null until setData is called, so callers of getData must handle a missing payload.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Plain holder with no logic; each field is read and written only through its own getter and
     * setter, and every field starts as null, or false for the flag.
     */
    public static class DataBean {
        private String aid;
        private String expertChatGroupHuanxinId;
        private String expertChatGroupId;
        private String expertChatGroupImg;
        private String expertChatGroupName;
        private String name;
        private String userImg;
        /**
         * Kept as a String exactly as received; nothing here parses it or checks its range.
         */
        private String winRate;
        private boolean isUserInGroup;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getExpertChatGroupHuanxinId() {
            return expertChatGroupHuanxinId;
        }

        public void setExpertChatGroupHuanxinId(String expertChatGroupHuanxinId) {
            this.expertChatGroupHuanxinId = expertChatGroupHuanxinId;
        }

        public String getExpertChatGroupId() {
            return expertChatGroupId;
        }

        public void setExpertChatGroupId(String expertChatGroupId) {
            this.expertChatGroupId = expertChatGroupId;
        }

        public String getExpertChatGroupImg() {
            return expertChatGroupImg;
        }

        public void setExpertChatGroupImg(String expertChatGroupImg) {
            this.expertChatGroupImg = expertChatGroupImg;
        }

        public String getExpertChatGroupName() {
            return expertChatGroupName;
        }

        public void setExpertChatGroupName(String expertChatGroupName) {
            this.expertChatGroupName = expertChatGroupName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getWinRate() {
            return winRate;
        }

        public void setWinRate(String winRate) {
            this.winRate = winRate;
        }

        /**
         * The accessors are named isIsUserInGroup and setIsUserInGroup, so code that derives
         * property names from accessors sees the property isUserInGroup, which matches the field
         * name.
         */
        public boolean isIsUserInGroup() {
            return isUserInGroup;
        }

        public void setIsUserInGroup(boolean isUserInGroup) {
            this.isUserInGroup = isUserInGroup;
        }
    }
}
