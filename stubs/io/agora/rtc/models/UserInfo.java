// Stand-in: the RTC SDK's user info (io.agora.rtc.models).
package io.agora.rtc.models;

public class UserInfo {
    public int uid;
    public String userAccount;
}
