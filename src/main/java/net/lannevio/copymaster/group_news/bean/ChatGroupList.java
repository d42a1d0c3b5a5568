/*
 * Holds a page of chat groups as nested beans: the outer class wraps one DataBean, which carries
 * offset, size and a list of ListBean entries, each describing one group with its name, image,
 * summary, type and owner. Values are only stored and returned. Nothing is checked or derived, so
 * unset fields keep Java defaults: 0 for numbers and null for objects. Each entry can also hold a
 * Hyphenate EMConversation beside its group data, so a caller can keep a group and its
 * conversation in one object.
 */
package net.lannevio.copymaster.group_news.bean;

import com.hyphenate.chat.EMConversation;

import java.util.List;

import net.lannevio.copymaster.callback.BaseBean;

public class ChatGroupList extends BaseBean {

    /**
     * Null until setData is called, so reaching the list needs a null check on both getData() and
     * getList().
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
         * Offset and size are kept exactly as given; nothing here ties size to the length of list.
         */
        private int offset;
        private int size;
        /**
         * Null when unset rather than an empty list.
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

        public static class ListBean {

            private String chatGroupId;
            private String chatGroupImg;
            private String chatGroupName;
            private String chatGroupSummary;
            /**
             * Raw int code; this class gives its values no meaning.
             */
            private int chatGroupType;
            /**
             * Typed Object, while GroupDetail and SearchGroup hold a field of the same name as a
             * boolean, so check the runtime type before casting it.
             */
            private Object chatGroupUserFlg;
            /**
             * Also typed Object; GroupDetail keeps a field of this name as a typed list of
             * members.
             */
            private Object chatGroupUserList;
            private String hxGroupId;
            private String ownerId;
            private String ownerImg;
            private String ownerName;
            private long regTime;
            /**
             * Filled only through setEmConversation; getEmConversation returns null until that
             * setter has been called.
             */
            private EMConversation emConversation;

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

            public Object getChatGroupUserFlg() {
                return chatGroupUserFlg;
            }

            public void setChatGroupUserFlg(Object chatGroupUserFlg) {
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

            public EMConversation getEmConversation() {
                return emConversation;
            }

            public void setEmConversation(EMConversation emConversation) {
                this.emConversation = emConversation;
            }
        }
    }
}
