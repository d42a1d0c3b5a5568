/*
 * Sorts group members by initials in natural string order, except that any member whose initials
 * equal "#" sorts after all others; two "#" members compare equal.
 */
package net.lannevio.copymaster.group_news.group.sort;

import java.util.Comparator;

import net.lannevio.copymaster.group_news.bean.GroupMember;

public class MemberComparator implements Comparator<GroupMember> {

    @Override
    public int compare(GroupMember lhs, GroupMember rhs) {
        if (rhs.getInitials().equals("#")) {
            return lhs.getInitials().equals("#") ? 0 : -1;
        } else if (lhs.getInitials().equals("#")) {
            return 1;
        } else {
            return lhs.getInitials().compareTo(rhs.getInitials());
        }
    }

}
