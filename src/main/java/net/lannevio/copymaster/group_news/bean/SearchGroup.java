/*
 * Holds a page of group search results in the same offset, size and list shape as ChatGroupList,
 * but its entries carry chatGroupUserFlg as a boolean and have no conversation field. Both nested
 * beans override toString to print every field, so a whole page can be logged in one call:
 * DataBean's text embeds the list, whose own toString calls each ListBean's toString in turn.
 * Apart from that, every accessor only stores and returns a value.
 */
package net.lannevio.copymaster.group_news.bean;

import java.util.List;

import net.lannevio.copymaster.callback.BaseBean;

/**
 * 查询群组列表
 */
public class SearchGroup extends BaseBean {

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

    /**
     * Same page shape as ChatGroupList.DataBean, but the two classes share no code, so a change
     * made to one is not seen in the other.
     */
    public static class DataBean {

        private int offset;
        private int size;
        /**
         * Null when unset; toString then prints list=null instead of failing.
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

        @Override
        public String toString() {
            // With offset 0, size 20 and one entry this yields DataBean{offset=0, size=20,
            // list=[ListBean{...}]}, the brackets coming from a standard List's own toString.
            return "DataBean{" +
                    "offset=" + offset +
                    ", size=" + size +
                    ", list=" + list +
                    '}';
        }

        public static class ListBean {

            private String chatGroupId;
            private String chatGroupImg;
            private String chatGroupName;
            private String chatGroupSummary;
            /**
             * Raw int code; no meaning is attached to its values here.
             */
            private int chatGroupType;
            private boolean chatGroupUserFlg;
            /**
             * Typed Object; toString prints it through its own toString, or as null.
             */
            private Object chatGroupUserList;
            private String hxGroupId;
            private String ownerId;
            private String ownerImg;
            private String ownerName;
            private long regTime;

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

            /**
             * Uses the get prefix for a boolean, so this bean's flag is read with
             * getChatGroupUserFlg while GroupDetail's is read with isChatGroupUserFlg.
             */
            public boolean getChatGroupUserFlg() {
                return chatGroupUserFlg;
            }

            public void setChatGroupUserFlg(boolean chatGroupUserFlg) {
                this.chatGroupUserFlg = chatGroupUserFlg;
            }

            public Object getChatGroupUserList() {
                return chatGroupUserList;
            }

            public void setChatGroupUserList(Object chatGroupUserList) {
                this.chatGroupUserList = chatGroupUserList;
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

            @Override
            public String toString() {
                // String fields are wrapped in single quotes while numbers and booleans are not:
                // chatGroupType 2 prints as chatGroupType=2, and a null chatGroupName prints as
                // chatGroupName='null'.
                return "ListBean{" +
                        "chatGroupId='" + chatGroupId + '\'' +
                        ", chatGroupImg='" + chatGroupImg + '\'' +
                        ", chatGroupName='" + chatGroupName + '\'' +
                        ", chatGroupSummary='" + chatGroupSummary + '\'' +
                        ", chatGroupType=" + chatGroupType +
                        ", chatGroupUserFlg=" + chatGroupUserFlg +
                        ", chatGroupUserList=" + chatGroupUserList +
                        ", hxGroupId='" + hxGroupId + '\'' +
                        ", ownerId='" + ownerId + '\'' +
                        ", ownerImg='" + ownerImg + '\'' +
                        ", ownerName='" + ownerName + '\'' +
                        ", regTime=" + regTime +
                        '}';
            }
        }
    }
}
