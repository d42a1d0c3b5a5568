/*
 * Copies the view ids of the me tab from the app's R class into constants of this package, so code
 * here can refer to them as Ids fields. Each field holds exactly the R.id value of the same name.
 * An id missing from the resources stops the build.
 */
package net.lannevio.copymaster.resource;

import net.lannevio.marketmaster.appdemo.mt4.R;

/**
 * View ids of the "me" tab (fragment_my).
 */
public final class Ids {

    /**
     * Not meant to be created; only the static fields are used.
     */
    private Ids() {
    }

    /**
     * Kept in alphabetical order by name. A new id is added here under the same name it has in
     * R.id.
     */
    public static final int cl_user = R.id.cl_user;
    public static final int ll_my_collect = R.id.ll_my_collect;
    public static final int me_account = R.id.me_account;
    public static final int me_account_id_type = R.id.me_account_id_type;
    public static final int me_account_layout = R.id.me_account_layout;
    public static final int me_account_tips = R.id.me_account_tips;
    public static final int me_call_service = R.id.me_call_service;
    public static final int me_client_layout = R.id.me_client_layout;
    public static final int me_deposit = R.id.me_deposit;
    public static final int me_draw = R.id.me_draw;
    public static final int me_follow = R.id.me_follow;
    public static final int me_follow_order = R.id.me_follow_order;
    public static final int me_ghost_layout = R.id.me_ghost_layout;
    public static final int me_ghost_login = R.id.me_ghost_login;
    public static final int me_ghost_register = R.id.me_ghost_register;
    public static final int me_head_portrait = R.id.me_head_portrait;
    public static final int me_lump_normal = R.id.me_lump_normal;
    public static final int me_lump_trader = R.id.me_lump_trader;
    public static final int me_money = R.id.me_money;
    public static final int me_money_visible = R.id.me_money_visible;
    public static final int me_msg = R.id.me_msg;
    public static final int me_my_property = R.id.me_my_property;
    public static final int me_name = R.id.me_name;
    public static final int me_nickname = R.id.me_nickname;
    public static final int me_notice = R.id.me_notice;
    public static final int me_number = R.id.me_number;
    public static final int me_player = R.id.me_player;
    public static final int me_service = R.id.me_service;
    public static final int me_settings = R.id.me_settings;
    public static final int me_strategy = R.id.me_strategy;
    public static final int me_subscript = R.id.me_subscript;
    public static final int me_total = R.id.me_total;
    public static final int me_wallet = R.id.me_wallet;
}
