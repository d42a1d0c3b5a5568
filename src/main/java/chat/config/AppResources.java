/*
 * Mirrors chat resource ids from R. Each constant is the same int as the R field of the same name.
 * The nested classes are named after R's own inner classes, except that R.string entries sit in
 * StringIds. Code can pass these ints wherever the Android API takes a resource id.
 */
package chat.config;

import chat.R;

/**
 * The chat UI's resources (StringIds are strings); they are the app's own (R).
 */
public final class AppResources {
    /**
     * String ids. Each is an int that names a text, which must be looked up through a Context or
     * Resources. Like every id here, the value is set by the resource build and may change from
     * one build to the next.
     */
    public static final class StringIds {
        public static final int finger_slippery_cancel_send = R.string.finger_slippery_cancel_send;
        public static final int str_recorder_normal = R.string.str_recorder_normal;
        public static final int str_recorder_recording = R.string.str_recorder_recording;
        public static final int str_yours = R.string.str_yours;
    }

    /**
     * Drawable ids for app_logo, the two voice recorder backgrounds and def_userimg.
     */
    public static final class drawable {
        public static final int app_logo = R.drawable.app_logo;
        public static final int bg_voice_recorder_normal = R.drawable.bg_voice_recorder_normal;
        public static final int bg_voice_recording = R.drawable.bg_voice_recording;
        public static final int def_userimg = R.drawable.def_userimg;
    }

    /**
     * View ids in alphabetical order. Send and receive variants have separate ids, such as
     * iv_send_image and iv_receive_image.
     */
    public static final class id {
        public static final int iv_emoji = R.id.iv_emoji;
        public static final int iv_news_img = R.id.iv_news_img;
        public static final int iv_read_state = R.id.iv_read_state;
        public static final int iv_receive_image = R.id.iv_receive_image;
        public static final int iv_receive_video = R.id.iv_receive_video;
        public static final int iv_receive_voice = R.id.iv_receive_voice;
        public static final int iv_send_image = R.id.iv_send_image;
        public static final int iv_send_state = R.id.iv_send_state;
        public static final int iv_send_video_pic = R.id.iv_send_video_pic;
        public static final int iv_send_voice = R.id.iv_send_voice;
        public static final int iv_trader_img = R.id.iv_trader_img;
        public static final int iv_user_avatar = R.id.iv_user_avatar;
        public static final int ll_receive_news_info = R.id.ll_receive_news_info;
        public static final int ll_send_news_info = R.id.ll_send_news_info;
        public static final int ll_send_reply_msg = R.id.ll_send_reply_msg;
        public static final int ll_send_reply_receive_msg = R.id.ll_send_reply_receive_msg;
        public static final int pb_loading = R.id.pb_loading;
        public static final int rl_receive_video = R.id.rl_receive_video;
        public static final int rl_send_video_msg = R.id.rl_send_video_msg;
        public static final int rl_trader_info_detail = R.id.rl_trader_info_detail;
        /**
         * Eight tv_chat_ ids follow, from tv_chat_balance_net_rate to tv_chat_username, in the
         * same alphabetical order as the rest of this class.
         */
        public static final int tv_chat_balance_net_rate = R.id.tv_chat_balance_net_rate;
        public static final int tv_chat_exit_msg = R.id.tv_chat_exit_msg;
        public static final int tv_chat_followers_count = R.id.tv_chat_followers_count;
        public static final int tv_chat_income_rate = R.id.tv_chat_income_rate;
        public static final int tv_chat_prompt = R.id.tv_chat_prompt;
        public static final int tv_chat_time = R.id.tv_chat_time;
        public static final int tv_chat_total_income_num = R.id.tv_chat_total_income_num;
        public static final int tv_chat_username = R.id.tv_chat_username;
        public static final int tv_news_desc = R.id.tv_news_desc;
        public static final int tv_news_title = R.id.tv_news_title;
        public static final int tv_receive_msg = R.id.tv_receive_msg;
        /**
         * The reply ids come in pairs of name and content, one pair for reply_receive and one for
         * reply_send.
         */
        public static final int tv_reply_receive_content = R.id.tv_reply_receive_content;
        public static final int tv_reply_receive_name = R.id.tv_reply_receive_name;
        public static final int tv_reply_send_content = R.id.tv_reply_send_content;
        public static final int tv_reply_send_name = R.id.tv_reply_send_name;
        public static final int tv_send_msg = R.id.tv_send_msg;
        public static final int tv_trader_desc = R.id.tv_trader_desc;
        public static final int tv_trader_name = R.id.tv_trader_name;
        public static final int tv_voice_length = R.id.tv_voice_length;
    }

    /**
     * Layout ids for chat list rows: seven message kinds, each with a send layout and a receive
     * layout, plus item_chat_exit_group_txt and item_chat_grid_emoji.
     */
    public static final class layout {
        /**
         * Any of these ids can be passed to LayoutInflater.inflate to build a row view.
         */
        public static final int item_chat_exit_group_txt = R.layout.item_chat_exit_group_txt;
        public static final int item_chat_grid_emoji = R.layout.item_chat_grid_emoji;
        public static final int item_chat_receive_image = R.layout.item_chat_receive_image;
        public static final int item_chat_receive_reply_txt = R.layout.item_chat_receive_reply_txt;
        public static final int item_chat_receive_share_news = R.layout.item_chat_receive_share_news;
        public static final int item_chat_receive_share_trader = R.layout.item_chat_receive_share_trader;
        public static final int item_chat_receive_txt = R.layout.item_chat_receive_txt;
        public static final int item_chat_receive_video = R.layout.item_chat_receive_video;
        public static final int item_chat_receive_voice = R.layout.item_chat_receive_voice;
        public static final int item_chat_send_image = R.layout.item_chat_send_image;
        public static final int item_chat_send_reply_txt = R.layout.item_chat_send_reply_txt;
        public static final int item_chat_send_share_news = R.layout.item_chat_send_share_news;
        public static final int item_chat_send_share_trader = R.layout.item_chat_send_share_trader;
        public static final int item_chat_send_txt = R.layout.item_chat_send_txt;
        public static final int item_chat_send_video = R.layout.item_chat_send_video;
        public static final int item_chat_send_voice = R.layout.item_chat_send_voice;
    }

    /**
     * def_userimg also exists under drawable. The two are separate resources with different ids,
     * and callers pick one by choosing the class.
     */
    public static final class mipmap {
        public static final int def_userimg = R.mipmap.def_userimg;
    }
}
