/*
 * A plain data holder for one saved login row. UserInfoDao builds it from a cursor, either through
 * the six-argument constructor or through the setters, and reads it back through the getters when
 * it binds a statement. The class checks nothing, so any field may be null except the primitive
 * type and isChecked.
 */
package net.lannevio.copymaster.sqlite;

/**
 * The last login of one account type (type): account (uid), password (pwd), whether the login
 * screen remembers them (isChecked), and the account's product order and home visibility
 * (productProperties, a JSON array of {code, isShowHome, weight}); stored by UserInfoDao.
 */
public class UserInfo {

    /**
     * Null until the row is first inserted. UserInfoDao then sets it to the new rowid, and a null
     * id is what marks the entity as not yet stored.
     */
    private Long id;
    private String uid;
    private String pwd;
    private int type;
    private boolean isChecked;
    private String productProperties;

    public UserInfo(Long id, String uid, String pwd, int type, boolean isChecked,
            String productProperties) {
        this.id = id;
        this.uid = uid;
        this.pwd = pwd;
        this.type = type;
        this.isChecked = isChecked;
        this.productProperties = productProperties;
    }

    public UserInfo() {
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

    public String getPwd() {
        return this.pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getIsChecked() {
        return this.isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getProductProperties() {
        return this.productProperties;
    }

    public void setProductProperties(String productProperties) {
        this.productProperties = productProperties;
    }
}
