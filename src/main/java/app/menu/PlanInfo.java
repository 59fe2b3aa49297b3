/*
 * Stores one row as six text fields, each kept exactly as set and null until then.
 */
package app.menu;

/**
 * A margin plan or variable-margin row. The name is the margin (or variable) name;
 * the parent is the group the plan belongs to.
 */
public class PlanInfo {

    private String id, name, parent, notes, status, count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * getMarginName and setMarginName both read and write the name field.
     */
    public String getMarginName() {
        return name;
    }

    public void setMarginName(String name) {
        this.name = name;
    }

    /**
     * Returns parent, so the group id is whatever setParent stored.
     */
    public String getGroupId() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * count is also text, so a caller that needs a number must parse it; for example, "3" becomes
     * 3.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
