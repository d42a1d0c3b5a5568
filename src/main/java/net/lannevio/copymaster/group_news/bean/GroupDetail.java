/*
 * Holds one chat group's full detail: the outer class wraps a single DataBean with the group's
 * identity, image, summary, type, owner and registration time, plus a list of members. Each member
 * is a ChatGroupUserListBean carrying its own ids, name and image along with an isSelect flag, so
 * selection state is kept on the member objects themselves and can later be read back by filtering
 * on that flag. Accessors only store and return values; nothing is validated or computed, and
 * unset fields stay at 0, false or null.
 */
package net.lannevio.copymaster.group_news.bean;

import java.util.List;

import net.lannevio.copymaster.callback.BaseBean;

public class GroupDetail extends BaseBean {

    /**
     * Null until setData is called; check it before reading any group field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String chatGroupId;
        private String chatGroupImg;
        private String chatGroupName;
        private String chatGroupSummary;
        /**
         * Raw int code; no meaning is attached to its values here.
         */
        private int chatGroupType;
        /**
         * A boolean here, read with isChatGroupUserFlg; it is false when never set, which cannot
         * be told apart from an explicit false.
         */
        private boolean chatGroupUserFlg;
        private String hxGroupId;
        private String ownerId;
        private String ownerImg;
        private String ownerName;
        private long regTime;
        /**
         * Null when unset rather than empty, so check it before iterating.
         */
        private List<ChatGroupUserListBean> chatGroupUserList;

        public String getChatGroupId() {
            return chatGroupId;
        }

        public void setChatGroupId(String chatGroupId) {
            this.chatGroupId = chatGroupId;
        }

        public String getChatGroupImg() {
            return chatGroupImg;
        }

        public void setChatGroupImg(String chatGroupImg) {
            this.chatGroupImg = chatGroupImg;
        }

        public String getChatGroupName() {
            return chatGroupName;
        }

        public void setChatGroupName(String chatGroupName) {
            this.chatGroupName = chatGroupName;
        }

        public String getChatGroupSummary() {
            return chatGroupSummary;
        }

        public void setChatGroupSummary(String chatGroupSummary) {
            this.chatGroupSummary = chatGroupSummary;
        }

        public int getChatGroupType() {
            return chatGroupType;
        }

        public void setChatGroupType(int chatGroupType) {
            this.chatGroupType = chatGroupType;
        }

        public boolean isChatGroupUserFlg() {
            return chatGroupUserFlg;
        }

        public void setChatGroupUserFlg(boolean chatGroupUserFlg) {
            this.chatGroupUserFlg = chatGroupUserFlg;
        }

        public String getHxGroupId() {
            return hxGroupId;
        }

        public void setHxGroupId(String hxGroupId) {
            this.hxGroupId = hxGroupId;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public String getOwnerImg() {
            return ownerImg;
        }

        public void setOwnerImg(String ownerImg) {
            this.ownerImg = ownerImg;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public long getRegTime() {
            return regTime;
        }

        public void setRegTime(long regTime) {
            this.regTime = regTime;
        }

        public List<ChatGroupUserListBean> getChatGroupUserList() {
            return chatGroupUserList;
        }

        public void setChatGroupUserList(List<ChatGroupUserListBean> chatGroupUserList) {
            this.chatGroupUserList = chatGroupUserList;
        }

        /**
         * One member of the group; its chatGroupId is stored as given, with no check that it
         * matches the owning group's id.
         */
        public static class ChatGroupUserListBean {

            private String chatGroupId;
            /**
             * Kept separate from userId; no code here links the two values.
             */
            private String chatGroupUserId;
            private long regTime;
            private String userHuanXinAccount;
            private String userId;
            private String userImg;
            private String userName;
            private boolean isSelect;//是否被选中

            /**
             * The accessors drop the is prefix of the field name: isSelect() reads the flag and
             * setSelect(boolean) writes it.
             */
            public boolean isSelect() {
                return isSelect;
            }

            /**
             * Changes this member in place, so every holder of the same object, such as the list
             * above, sees the new value at once.
             */
            public void setSelect(boolean select) {
                isSelect = select;
            }


            public String getChatGroupId() {
                return chatGroupId;
            }

            public void setChatGroupId(String chatGroupId) {
                this.chatGroupId = chatGroupId;
            }

            public String getChatGroupUserId() {
                return chatGroupUserId;
            }

            public void setChatGroupUserId(String chatGroupUserId) {
                this.chatGroupUserId = chatGroupUserId;
            }

            public long getRegTime() {
                return regTime;
            }

            public void setRegTime(long regTime) {
                this.regTime = regTime;
            }

            public String getUserHuanXinAccount() {
                return userHuanXinAccount;
            }

            public void setUserHuanXinAccount(String userHuanXinAccount) {
                this.userHuanXinAccount = userHuanXinAccount;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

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
        }
    }
}
