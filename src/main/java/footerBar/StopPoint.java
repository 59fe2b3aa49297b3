/*
 * Holds one row of the bus filter lists, either a boarding point or an operator, with a selection
 * flag. Most fields can only be written. Only travelsName, the flag and the two joined strings are
 * read back.
 */
package footerBar;

/**
 * A boarding point or operator row of the bus filter lists.
 */
public class StopPoint {

    private String bpId, bpName, contactNumber, landmark, location, prime, time, travelsName;
    private boolean selected;

    public void setBpId(String bpId) {
        this.bpId = bpId;
    }

    public void setBpName(String bpName) {
        this.bpName = bpName;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPrime(String prime) {
        this.prime = prime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTravelsName(String travelsName) {
        this.travelsName = travelsName;
    }

    public String getTravelsName() {
        return travelsName;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The point's name with its time, for example "Majestic (21:30)".
     */
    public String getDisplayText() {
        // String concatenation turns a null name or time into the text "null".
        return bpName + " (" + time + ")";
    }

    /**
     * The text a search matches against: name, location and landmark.
     */
    public String getSearchText() {
        // Joins the three fields with single spaces; a null field appears as the word null in the
        // result.
        return bpName + " " + location + " " + landmark;
    }

    /**
     * Marks the row as chosen (or not) and returns the new state.
     */
    public boolean setSelected(boolean selected) {
        // Returns its argument, so a caller can toggle and test in one step, for example if
        // (p.setSelected(!p.isSelected())).
        this.selected = selected;
        return selected;
    }
}
