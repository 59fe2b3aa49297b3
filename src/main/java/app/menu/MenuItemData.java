/*
 * Holds one picker entry as five text fields, set one at a time. Only the id and name have
 * getters, and every value is stored unchanged and is null until set.
 */
package app.menu;

/**
 * A state or circle (id, name and codes) of the state, circle and zone pickers.
 */
public class MenuItemData {

    private String id, name, code, stateCode, status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
