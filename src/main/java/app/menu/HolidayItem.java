/*
 * Three text values, each set and returned unchanged. The date stays a String, so ordering
 * holidays by date means parsing it first.
 */
package app.menu;

/**
 * A bank holiday: date, description and zone.
 */
public class HolidayItem {

    private String date, description, zone;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
