package net.lannevio.copymaster.group_news.bean;

import net.lannevio.copymaster.callback.BaseBean;

/**
 * Answer to joining a chat group; only its code and message are read.
 */
public class JoinGroup extends BaseBean {
}
