/*
 * Read-only holder of a follower's copy settings. Nothing in the class assigns its fields, so each
 * keeps its Java default (null or 0) unless it is set from outside by reflection, as a JSON parser
 * does. Every switch comes back as its raw int, not as a boolean.
 */
package net.lannevio.copymaster.bean;

/**
 * How a follower copies a trader. The switches are ints, 1 on and 0 off: copy the trader's
 * pending orders ([isFollowerOrder]), stop copying below a loss ([isStopCopy], at
 * [lessCopyStop]), close automatically ([isAutoClose], by [closeType] and [closeVolumes]) and copy
 * in reverse ([isReverse]). [followType] picks what [followVolumes] means (a fixed size, a rate or
 * a fund share); [maxVolumes] caps the copied volume.
 */
public class FollowSettings {
    private String traderId;
    private int followType;
    private double followVolumes;
    private double maxVolumes;
    private int isFollowerOrder;
    private int isStopCopy;
    /**
     * Held as text, so any numeric use must parse it, and parsing fails on null or non-numeric
     * text.
     */
    private String lessCopyStop;
    private int isAutoClose;
    private int closeType;
    private double closeVolumes;
    private int isReverse;

    public String getTraderId() {
        return traderId;
    }

    public int getFollowType() {
        return followType;
    }

    public double getFollowVolumes() {
        return followVolumes;
    }

    public double getMaxVolumes() {
        return maxVolumes;
    }

    /**
     * Despite the is prefix, this returns an int; compare it with 1.
     */
    public int isFollowerOrder() {
        return isFollowerOrder;
    }

    public int isStopCopy() {
        return isStopCopy;
    }

    public String getLessCopyStop() {
        return lessCopyStop;
    }

    public int isAutoClose() {
        return isAutoClose;
    }

    public int getCloseType() {
        return closeType;
    }

    public double getCloseVolumes() {
        return closeVolumes;
    }

    public int isReverse() {
        return isReverse;
    }
}
