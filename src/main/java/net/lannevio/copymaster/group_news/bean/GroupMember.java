/*
 * Holds one selectable group member: a user id, display name, avatar, an account id, an initials
 * string and an int type, plus an isSelect flag that defaults to false. It implements
 * Serializable, so all of these fields, the selection flag included, are carried when the object
 * is serialized.
 */
package net.lannevio.copymaster.group_news.bean;

import java.io.Serializable;

public class GroupMember implements Serializable {
    /**
     * Raw int code; this class gives its values no meaning.
     */
    private int type;

    private String userId;//用户id

    private String memberName;//用户人名称

    private String memberImg;//头像

    private String huanXinUserId;//环信id

    private String initials;//首字母

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Declared after its accessors but behaves like any other field; false until setSelect(true)
     * is called.
     */
    private boolean isSelect;

    public String getHuanXinUserId() {
        return huanXinUserId;
    }

    public void setHuanXinUserId(String huanXinUserId) {
        this.huanXinUserId = huanXinUserId;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }




    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public void setMemberImg(String memberImg) {
        this.memberImg = memberImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
