/*
 * Holds one package entry: a name, a code, a subtitle and two child lists of further PackageItems,
 * exposed through getters. PackageListAdapter shows the name and passes extraItems to
 * SubmenuAdapter, which shows each child's subtitle.
 */
package app.packages;

import java.util.ArrayList;

public class PackageItem {
    private String name;
    private  String code;
    private String subtitle;
    /**
     * Both lists are kept exactly as passed, with no copy and no null check, and are also
     * reachable directly within the package.
     */
    ArrayList<PackageItem> subItems;
    ArrayList<PackageItem> extraItems;

    public PackageItem(String name, String code, String subtitle,ArrayList<PackageItem> subItems,ArrayList<PackageItem> extraItems ) {
        this.name=name;
        this.code=code;
        this.subtitle=subtitle;
        this.subItems=subItems;
        this.extraItems = extraItems;




    }

    public String getCode()
    {
        return  this.code;
    }

    public String getName()
    {
        return this.name;
    }

    public ArrayList<PackageItem> getSubItems() {
        return subItems;
    }
    public ArrayList<PackageItem> getExtraItems() {
        return extraItems;
    }
    public String getSubtitle() {
        return subtitle;
    }
}
