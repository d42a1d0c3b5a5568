package net.lannevio.copymaster.group_news.bean;

import net.lannevio.copymaster.callback.BaseBean;

/**
 * Answer to renaming a chat group or changing its description; only its code and message are read.
 */
public class UpdateGroupInfo extends BaseBean {
}
