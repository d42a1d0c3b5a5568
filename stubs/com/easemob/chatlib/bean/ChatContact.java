// Stand-in for the chat UI library (com.easemob.chatlib, served by no registry): a chat member as
// the message list shows them (IM account, name, avatar).
package com.easemob.chatlib.bean;

public class ChatContact {
    private String huanxinId;
    private String username;
    private String avatar;

    public String getHuanxinId() { return huanxinId; }

    public void setHuanxinId(String huanxinId) { this.huanxinId = huanxinId; }

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getAvatar() { return avatar; }

    public void setAvatar(String avatar) { this.avatar = avatar; }
}
