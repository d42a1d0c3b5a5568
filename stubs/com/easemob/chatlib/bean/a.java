// Stand-in for the chat UI library (com.easemob.chatlib, served by no registry): the chat member
// under its obfuscated name (a = IM account, b = avatar, c = name).
package com.easemob.chatlib.bean;

public class a extends ChatContact {
    public void a(String huanxinId) { setHuanxinId(huanxinId); }

    public void b(String avatar) { setAvatar(avatar); }

    public void c(String username) { setUsername(username); }
}
