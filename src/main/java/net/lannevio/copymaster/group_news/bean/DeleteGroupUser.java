package net.lannevio.copymaster.group_news.bean;

import net.lannevio.copymaster.callback.BaseBean;

/**
 * Answer to removing a member from a chat group, or to adding one; only its code and message are read.
 */
public class DeleteGroupUser extends BaseBean {
}
