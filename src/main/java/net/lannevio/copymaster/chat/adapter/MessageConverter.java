/*
 * Turns SDK messages into list items whose type code encodes both direction and message kind,
 * which ChatRoomMultiAdapter uses to pick a layout. Messages are handled one by one in input
 * order, so the item list keeps the chat order.
 */
package net.lannevio.copymaster.chat.adapter;

import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageConverter {


    public static List<ChatItem> convertMessages(List<EMMessage> msgList) {

        List<ChatItem> chatItemList = new ArrayList<>();

        // A null or empty input yields a new empty list rather than null.
        if (msgList == null || msgList.size() == 0) {
            return chatItemList;
        }

        for (EMMessage m : msgList
        ) {
            // Any direction other than SEND is treated as received.
            boolean isSend = m.direct().equals(EMMessage.Direct.SEND);
            EMMessage.Type type = m.getType();
            // sent messages use item types 7..13, received ones 0..6
            if (isSend) {
                // Codes follow the same kind order in both branches (text, image, video, location,
                // voice, file, command), so each sent code is the received code plus 7; for
                // example a sent VOICE message becomes 11 and a received one becomes 4.
                switch (type) {
                    case TXT:
                        ChatItem txtS = new ChatItem(7, m);
                        chatItemList.add(txtS);
                        break;

                    case IMAGE:
                        ChatItem imgS = new ChatItem(8, m);
                        chatItemList.add(imgS);
                        break;

                    case VIDEO:
                        ChatItem vidioS = new ChatItem(9, m);
                        chatItemList.add(vidioS);
                        break;

                    case LOCATION:
                        ChatItem locS = new ChatItem(10, m);
                        chatItemList.add(locS);
                        break;

                    case VOICE:
                        ChatItem voicS = new ChatItem(11, m);
                        chatItemList.add(voicS);
                        break;

                    case FILE:
                        ChatItem fileS = new ChatItem(12, m);
                        chatItemList.add(fileS);
                        break;

                    case CMD:
                        ChatItem cmdS = new ChatItem(13, m);
                        chatItemList.add(cmdS);

                        break;
                }
            } else {
                // A type with no case here adds no item, so the output can be shorter than the
                // input.
                switch (type) {
                    case TXT:
                        ChatItem txtR = new ChatItem(0, m);
                        chatItemList.add(txtR);
                        break;

                    case IMAGE:
                        ChatItem imgR = new ChatItem(1, m);
                        chatItemList.add(imgR);
                        break;

                    case VIDEO:
                        ChatItem videoR = new ChatItem(2, m);
                        chatItemList.add(videoR);
                        break;

                    case LOCATION:
                        ChatItem locaR = new ChatItem(3, m);
                        chatItemList.add(locaR);
                        break;

                    case VOICE:
                        ChatItem voicR = new ChatItem(4, m);
                        chatItemList.add(voicR);
                        break;

                    case FILE:
                        ChatItem fileR = new ChatItem(5, m);
                        chatItemList.add(fileR);
                        break;

                    case CMD:
                        ChatItem cmdR = new ChatItem(6, m);
                        chatItemList.add(cmdR);
                        break;
                }
            }


        }

        return chatItemList;
    }
}
