/*
 * Gathers the layout view ids under one final, non-instantiable holder, so screens refer to
 * Ids.ViewIds rather than to the generated R class. Each constant is read from R.id, so a layout
 * id that is renamed or removed breaks the build here. findViewById with one of these ids finds a
 * view only if that id is in the layout the screen inflated. Adding a view to a screen means
 * giving it an id in a layout and adding a matching line here.
 */
package net.lannevio.copymaster;

import net.lannevio.marketmaster.appdemo.mt4.R;

/**
 * View ids that the screens look up; each is the layout's R.id.
 */
public final class Ids {

    /**
     * Private constructor: Ids only groups ViewIds and is never instantiated.
     */
    private Ids() {
    }

    /** Ids passed to findViewById by the activities, fragments and dialogs. */
    public static final class ViewIds {

        /**
         * Also private; ViewIds holds constants only.
         */
        private ViewIds() {
        }

        /**
         * abi_ ids, in name order like the rest of this list: two account fields, a bank field, a
         * name field and a submit view.
         */
        public static final int abi_account_code = R.id.abi_account_code;
        public static final int abi_account_name = R.id.abi_account_name;
        public static final int abi_bank_from = R.id.abi_bank_from;
        public static final int abi_name = R.id.abi_name;
        public static final int abi_submit = R.id.abi_submit;
        /**
         * amt_ ids: a card view and a user view.
         */
        public static final int amt_card = R.id.amt_card;
        public static final int amt_user = R.id.amt_user;
        /**
         * api_ ids: two card views, each with a _float companion, an id field and its type, a
         * name, a country selector, a sex field and a submit view.
         */
        public static final int api_card_a = R.id.api_card_a;
        public static final int api_card_a_float = R.id.api_card_a_float;
        public static final int api_card_b = R.id.api_card_b;
        public static final int api_card_b_float = R.id.api_card_b_float;
        public static final int api_ids = R.id.api_ids;
        public static final int api_ids_type = R.id.api_ids_type;
        public static final int api_name = R.id.api_name;
        public static final int api_select_country = R.id.api_select_country;
        public static final int api_sex = R.id.api_sex;
        public static final int api_submit = R.id.api_submit;
        /**
         * beh_ ids: a commit view, a kinds view and a limit value with add, cut, clear and size
         * views. This is the same four-part set used by the bourse_ebe loss and profit groups and
         * by tmo_price.
         */
        public static final int beh_commit = R.id.beh_commit;
        public static final int beh_kinds = R.id.beh_kinds;
        public static final int beh_limit_add = R.id.beh_limit_add;
        public static final int beh_limit_clear = R.id.beh_limit_clear;
        public static final int beh_limit_cut = R.id.beh_limit_cut;
        public static final int beh_limit_size = R.id.beh_limit_size;
        /**
         * bourse_ebe_ ids: a group, layout, more and top view, then a loss set and a profit set,
         * each with add, clear, cut and size views and four numbered tips views.
         */
        public static final int bourse_ebe_group = R.id.bourse_ebe_group;
        public static final int bourse_ebe_layout = R.id.bourse_ebe_layout;
        public static final int bourse_ebe_loss_add = R.id.bourse_ebe_loss_add;
        public static final int bourse_ebe_loss_clear = R.id.bourse_ebe_loss_clear;
        public static final int bourse_ebe_loss_cut = R.id.bourse_ebe_loss_cut;
        public static final int bourse_ebe_loss_size = R.id.bourse_ebe_loss_size;
        public static final int bourse_ebe_loss_tips1 = R.id.bourse_ebe_loss_tips1;
        public static final int bourse_ebe_loss_tips2 = R.id.bourse_ebe_loss_tips2;
        public static final int bourse_ebe_loss_tips3 = R.id.bourse_ebe_loss_tips3;
        public static final int bourse_ebe_loss_tips4 = R.id.bourse_ebe_loss_tips4;
        public static final int bourse_ebe_more = R.id.bourse_ebe_more;
        public static final int bourse_ebe_profit_add = R.id.bourse_ebe_profit_add;
        public static final int bourse_ebe_profit_clear = R.id.bourse_ebe_profit_clear;
        public static final int bourse_ebe_profit_cut = R.id.bourse_ebe_profit_cut;
        public static final int bourse_ebe_profit_size = R.id.bourse_ebe_profit_size;
        public static final int bourse_ebe_profit_tips1 = R.id.bourse_ebe_profit_tips1;
        public static final int bourse_ebe_profit_tips2 = R.id.bourse_ebe_profit_tips2;
        public static final int bourse_ebe_profit_tips3 = R.id.bourse_ebe_profit_tips3;
        public static final int bourse_ebe_profit_tips4 = R.id.bourse_ebe_profit_tips4;
        public static final int bourse_ebe_top = R.id.bourse_ebe_top;
        /**
         * bourse_expert_ ids: buy, sale and hang_today views. bourse_hang_tips2 follows on its
         * own, with no other bourse_hang_tips id beside it.
         */
        public static final int bourse_expert_buy = R.id.bourse_expert_buy;
        public static final int bourse_expert_hang_today = R.id.bourse_expert_hang_today;
        public static final int bourse_expert_sale = R.id.bourse_expert_sale;
        public static final int bourse_hang_tips2 = R.id.bourse_hang_tips2;
        /**
         * century_ ids: a layout, a no-login view, a pager, a recycler and five total value views
         * numbered 1 to 5.
         */
        public static final int century_layout = R.id.century_layout;
        public static final int century_no_login = R.id.century_no_login;
        public static final int century_pager = R.id.century_pager;
        public static final int century_recycler = R.id.century_recycler;
        public static final int century_total_val1 = R.id.century_total_val1;
        public static final int century_total_val2 = R.id.century_total_val2;
        public static final int century_total_val3 = R.id.century_total_val3;
        public static final int century_total_val4 = R.id.century_total_val4;
        public static final int century_total_val5 = R.id.century_total_val5;
        /**
         * dialog_bt_ ids: shared dialog action views for cancel, close and sure.
         */
        public static final int dialog_bt_cancel = R.id.dialog_bt_cancel;
        public static final int dialog_bt_close = R.id.dialog_bt_close;
        public static final int dialog_bt_sure = R.id.dialog_bt_sure;
        /**
         * dialog_hol_ ids: login and reg views.
         */
        public static final int dialog_hol_login = R.id.dialog_hol_login;
        public static final int dialog_hol_reg = R.id.dialog_hol_reg;
        /**
         * dialog_selector_ ids: cancel, sure and title views.
         */
        public static final int dialog_selector_cancel = R.id.dialog_selector_cancel;
        public static final int dialog_selector_sure = R.id.dialog_selector_sure;
        public static final int dialog_selector_title = R.id.dialog_selector_title;
        /**
         * dialog_share_ ids: one view per share target plus a cancel view. The references keep the
         * layout's mixed-case spelling, as in aliPay and weChat, which must match the layout ids
         * exactly.
         */
        public static final int dialog_share_aliPay = R.id.dialog_share_aliPay;
        public static final int dialog_share_cancel = R.id.dialog_share_cancel;
        public static final int dialog_share_circle = R.id.dialog_share_circle;
        public static final int dialog_share_qq = R.id.dialog_share_qq;
        public static final int dialog_share_qzone = R.id.dialog_share_qzone;
        public static final int dialog_share_sina = R.id.dialog_share_sina;
        public static final int dialog_share_weChat = R.id.dialog_share_weChat;
        /**
         * dialog_spf_ ids: two option views, numbered 1 and 2, and a cancel view.
         */
        public static final int dialog_spf_1 = R.id.dialog_spf_1;
        public static final int dialog_spf_2 = R.id.dialog_spf_2;
        public static final int dialog_spf_cancel = R.id.dialog_spf_cancel;
        /**
         * A dialog title id, separate from dialog_selector_title.
         */
        public static final int dialog_tv_title = R.id.dialog_tv_title;
        /**
         * dialog_unit_ ids: cancel and sure views.
         */
        public static final int dialog_unit_cancel = R.id.dialog_unit_cancel;
        public static final int dialog_unit_sure = R.id.dialog_unit_sure;
        /**
         * en_ ids: a tab layout and a view pager, the same pairing as login_tab_layout and
         * login_view_pager.
         */
        public static final int en_tab_layout = R.id.en_tab_layout;
        public static final int en_view_pager = R.id.en_view_pager;
        /**
         * history_profit_ ids: a group, a recycler with its swipe view, a volume view, and a limit
         * block with its layout, start, end and query views.
         */
        public static final int history_profit_group = R.id.history_profit_group;
        public static final int history_profit_limit = R.id.history_profit_limit;
        public static final int history_profit_limit_end = R.id.history_profit_limit_end;
        public static final int history_profit_limit_layout = R.id.history_profit_limit_layout;
        public static final int history_profit_limit_query = R.id.history_profit_limit_query;
        public static final int history_profit_limit_start = R.id.history_profit_limit_start;
        public static final int history_profit_recycler = R.id.history_profit_recycler;
        public static final int history_profit_swipe = R.id.history_profit_swipe;
        public static final int history_profit_volume = R.id.history_profit_volume;
        /**
         * Two header views, ll_header and ll_header_1.
         */
        public static final int ll_header = R.id.ll_header;
        public static final int ll_header_1 = R.id.ll_header_1;
        /**
         * login_ ids: account name and password fields with their tips views, the login action,
         * two register choices, a remember view, and a tab layout with its view pager.
         */
        public static final int login_account_name = R.id.login_account_name;
        public static final int login_account_name_tips = R.id.login_account_name_tips;
        public static final int login_account_pwd = R.id.login_account_pwd;
        public static final int login_account_pwd_tips = R.id.login_account_pwd_tips;
        public static final int login_action = R.id.login_action;
        public static final int login_reg_experience = R.id.login_reg_experience;
        public static final int login_reg_real = R.id.login_reg_real;
        public static final int login_remember = R.id.login_remember;
        public static final int login_tab_layout = R.id.login_tab_layout;
        public static final int login_view_pager = R.id.login_view_pager;
        /**
         * message_ ids: a recycler and its swipe view.
         */
        public static final int message_recycler = R.id.message_recycler;
        public static final int message_swipe = R.id.message_swipe;
        /**
         * mf_ ids: a filter, income and toll totals, left and right layouts with their texts, and
         * a recycler with its swipe view.
         */
        public static final int mf_filter = R.id.mf_filter;
        public static final int mf_income_total = R.id.mf_income_total;
        public static final int mf_left_layout = R.id.mf_left_layout;
        public static final int mf_left_text = R.id.mf_left_text;
        public static final int mf_recycler = R.id.mf_recycler;
        public static final int mf_right_layout = R.id.mf_right_layout;
        public static final int mf_right_text = R.id.mf_right_text;
        public static final int mf_swipe = R.id.mf_swipe;
        public static final int mf_toll_total = R.id.mf_toll_total;
        /**
         * The nickname field and its submit view.
         */
        public static final int modify_nickname = R.id.modify_nickname;
        public static final int modify_nickname_submit = R.id.modify_nickname_submit;
        /**
         * modify_pwd_ ids: old, new and repeated new password fields, plus reset and sure views.
         */
        public static final int modify_pwd_new = R.id.modify_pwd_new;
        public static final int modify_pwd_new_re = R.id.modify_pwd_new_re;
        public static final int modify_pwd_old = R.id.modify_pwd_old;
        public static final int modify_pwd_reset = R.id.modify_pwd_reset;
        public static final int modify_pwd_sure = R.id.modify_pwd_sure;
        /**
         * pic_img and recycler stand alone; recycler is an unprefixed id, distinct from the
         * prefixed recycler ids around it.
         */
        public static final int pic_img = R.id.pic_img;
        public static final int recycler = R.id.recycler;
        /**
         * state_account_ ids: balance, equity, free margin, margin level, profit, tourist and type
         * views.
         */
        public static final int state_account_balance = R.id.state_account_balance;
        public static final int state_account_equity = R.id.state_account_equity;
        public static final int state_account_margin_free = R.id.state_account_margin_free;
        public static final int state_account_margin_level = R.id.state_account_margin_level;
        public static final int state_account_profit = R.id.state_account_profit;
        public static final int state_account_tourist = R.id.state_account_tourist;
        public static final int state_account_type = R.id.state_account_type;
        /**
         * The chart view id on the state screen, followed by the state_mc_ code and type ids.
         */
        public static final int state_chart_view = R.id.state_chart_view;
        public static final int state_mc_code = R.id.state_mc_code;
        public static final int state_mc_type = R.id.state_mc_type;
        /**
         * state_mini_chart_ ids: a layout and its title views, one closed and one open, the open
         * one with hide and zoom views.
         */
        public static final int state_mini_chart_layout = R.id.state_mini_chart_layout;
        public static final int state_mini_chart_title_close = R.id.state_mini_chart_title_close;
        public static final int state_mini_chart_title_open = R.id.state_mini_chart_title_open;
        public static final int state_mini_chart_title_open_hide = R.id.state_mini_chart_title_open_hide;
        public static final int state_mini_chart_title_open_zoom = R.id.state_mini_chart_title_open_zoom;
        /**
         * Remaining state_ ids: a recycler, a register view, a temp span, a login type with two
         * tips views, and a waiting view.
         */
        public static final int state_recycler = R.id.state_recycler;
        public static final int state_register = R.id.state_register;
        public static final int state_temp_span = R.id.state_temp_span;
        public static final int state_type_login = R.id.state_type_login;
        public static final int state_type_tips1 = R.id.state_type_tips1;
        public static final int state_type_tips2 = R.id.state_type_tips2;
        public static final int state_waiting = R.id.state_waiting;
        /**
         * tmo_price_ ids: the add, clear, cut and size set for a price, plus one tips view.
         */
        public static final int tmo_price_add = R.id.tmo_price_add;
        public static final int tmo_price_clear = R.id.tmo_price_clear;
        public static final int tmo_price_cut = R.id.tmo_price_cut;
        public static final int tmo_price_size = R.id.tmo_price_size;
        public static final int tmo_price_tips1 = R.id.tmo_price_tips1;
        /**
         * top_bar_ ids: the back and title views of the top bar.
         */
        public static final int top_bar_back = R.id.top_bar_back;
        public static final int top_bar_title = R.id.top_bar_title;
        /**
         * trade_ ids: a banner, a no-data start view with its layout, and stop price and stop size
         * limit views.
         */
        public static final int trade_banner = R.id.trade_banner;
        public static final int trade_no_data_start = R.id.trade_no_data_start;
        public static final int trade_no_data_start_layout = R.id.trade_no_data_start_layout;
        public static final int trade_stop_price_limit = R.id.trade_stop_price_limit;
        public static final int trade_stop_size_limit = R.id.trade_stop_size_limit;
        /**
         * trading_ ids: login and register views.
         */
        public static final int trading_login = R.id.trading_login;
        public static final int trading_register = R.id.trading_register;
        /**
         * wheel_view and withdrawal_type_down stand alone.
         */
        public static final int wheel_view = R.id.wheel_view;
        public static final int withdrawal_type_down = R.id.withdrawal_type_down;
    }
}
