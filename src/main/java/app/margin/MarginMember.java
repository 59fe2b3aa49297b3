/*
 * A plain data holder with one getter and one setter per field and no checks, so any field may be
 * null until it is set. MarginAdapter reads the name, user id, mobile, role name and margin name
 * for display and search. The class keeps Object's identity equals, which the adapter's indexOf
 * lookup depends on.
 */
package app.margin;

/**
 * A member listed for a bulk margin change, with the margin plan assigned to the member.
 */
public class MarginMember {

    /**
     * Every field, including the ids, is a String, so they are compared and shown as text.
     */
    private String userId, name, mobile, roleName, role, marginId, marginName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getMarginId() {
        return marginId;
    }

    public void setMarginId(String marginId) {
        this.marginId = marginId;
    }

    public String getMarginName() {
        return marginName;
    }

    public void setMarginName(String marginName) {
        this.marginName = marginName;
    }
}
