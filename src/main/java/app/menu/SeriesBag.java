/*
 * Stores seven strings once through the constructor and exposes them only through getters. It
 * implements Serializable, so instances such as those in ListHolder's item list can be serialized.
 */
package app.menu;

import java.io.Serializable;

public class SeriesBag implements Serializable {

    String slot1, slot2, slot3, slot4,slot5,slot6,slot7;

    /**
     * Arguments are stored in order, so the first comes back from getTitle and the seventh from
     * getId. Since every parameter is a String, swapping two arguments silently swaps their
     * values.
     */
    public SeriesBag(String slot1, String slot2, String slot3, String slot4,String slot5,String slot6,String slot7 ){
        this.slot1 = slot1;
        this.slot2 = slot2;
        this.slot3 = slot3;
        this.slot4 = slot4;
        this.slot5 = slot5;
        this.slot6 = slot6;
        this.slot7 = slot7;

    }

    public String getTitle() {
        return slot1;
    }

    public String getTag() {
        return slot2;
    }

    public String getNewTag() {
        return slot3;
    }

    public String getUrl() {
        return slot4;
    }

    public String getType() {
        return slot5;
    }

    public String getIcon() {
        return slot6;
    }

    public String getId() {
        return slot7;
    }
}
