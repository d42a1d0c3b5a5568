/*
 * Plain record of one read mark: id, user uid, type and article aid, all boxed so each can be
 * null. The no-argument constructor leaves every field null; the other sets all four as given,
 * without checks.
 */
package net.lannevio.copymaster.sqlite;

/**
 * Marks a message (article aid) of one type as read by one user (uid), stored by MsgMarkerDao.
 */
public class MsgMarker {

    private Long id;
    private String uid;
    private Integer type;
    private String aid;

    public MsgMarker(Long id, String uid, Integer type, String aid) {
        this.id = id;
        this.uid = uid;
        this.type = type;
        this.aid = aid;
    }

    public MsgMarker() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getAid() {
        return this.aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
