/*
 * Bundles a name, a list of SeriesBag items and three strings, all fixed by the constructor and
 * exposed through getters.
 */
package app.menu;

import java.util.ArrayList;

public class ListHolder {
    String slot1, slot3, slot4,  slot5;
    ArrayList<SeriesBag> items;

    public ListHolder(String slot1, ArrayList<SeriesBag> items, String slot3, String slot4, String slot5) {
        this.slot1 = slot1;
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // through getItems, and changes made through getItems reach the caller.
        this.items = items;
        this.slot3 = slot3;
        this.slot4 = slot4;
        this.slot5 = slot5;
    }

    public String getName() {
        return slot1;
    }

    public String getSlot5() {
        return slot5;
    }

    public ArrayList<SeriesBag> getItems() {
        return items;
    }

    public String getSlot4() {
        return slot4;
    }
}
