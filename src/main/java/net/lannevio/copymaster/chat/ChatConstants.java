package net.lannevio.copymaster.chat;

/**
 * Attribute keys shared by the code that reads message extras. The adapter reads attrName and
 * attrImg with an "" default to show a received message's sender.
 */
public class ChatConstants {

    /**
     * Value is used as it stands.
     */
    public static final String chatAccount = "demo00000000000";

    /**
     * message attr name
     */
    public final static String attrName = "name";
    /**
     * message attr nick
     */
    public final static String attrNickName = "unick";
    /**
     * message attr image
     */
    public final static String attrImg = "img";
    /**
     * message attr time
     */
    public final static String attrSendTime = "send_time";
    public final static String attrMstx = "mstx";
    /**
     * message attr ID
     */
    public final static String attrMsgId = "msgId";
    /**
     * message attr send transmission
     */
    public final static String attrSendTransmission = "send_transmission";
    /**
     * message attr group chat type
     */
    public final static String attrGroupChatType = "group_chat_type";

    public final static int defaultType = 1;


}
