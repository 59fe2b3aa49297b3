/*
 * A tree node made of nine package-visible strings and a list of child TreeNode objects, so nodes
 * can nest to any depth. Named setters write the same fields as the numbered ones. setTypes writes
 * the same field as setChildren, so a node's children are whichever list was set last.
 */
package app.menu;

import java.util.ArrayList;

public class TreeNode {
    String slot1, slot2, slot3, slot4, slot5, slot6, slot7, slot8, slot9;
    /**
     * Public and null until setChildren or setTypes runs. Code that walks the tree must check for
     * null before iterating, because a leaf may hold either null or an empty list.
     */
    public ArrayList<TreeNode> children;

    public TreeNode(){

    }

    public String getSlot2() {
        return slot2;
    }

    public String getSlot3() {
        return slot3;
    }

    public String getSlot4() {
        return slot4;
    }

    public String getSlot9() {
        return slot9;
    }

    public String getSlot1() {
        return slot1;
    }

    public String getSlot6() {
        return slot6;
    }

    public String getSlot5() {
        return slot5;
    }

    public String getSlot7() {
        return slot7;
    }

    public String getSlot8() {
        return slot8;
    }

    /**
     * Returns the stored list itself, so adding to it changes this node's children.
     */
    public ArrayList<TreeNode> getChildren() {
        return children;
    }

    public void setSlot2(String slot2) {
        this.slot2 = slot2;
    }

    public void setSlot3(String slot3) {
        this.slot3 = slot3;
    }

    public void setSlot4(String slot4) {
        this.slot4 = slot4;
    }

    public void setSlot9(String slot9) {
        this.slot9 = slot9;
    }

    public void setSlot1(String slot1) {
        this.slot1 = slot1;
    }

    public void setSlot6(String slot6) {
        this.slot6 = slot6;
    }

    public void setSlot5(String slot5) {
        this.slot5 = slot5;
    }

    public void setSlot7(String slot7) {
        this.slot7 = slot7;
    }

    public void setSlot8(String slot8) {
        this.slot8 = slot8;
    }

    public void setChildren(ArrayList<TreeNode> children) {
        this.children = children;
    }

    /**
     * Writes slot1, the same field setSlot1 writes, and getSlot1 reads it.
     */
    public void setId(String id) {
        this.slot1 = id;
    }

    public void setAeps(String aeps) {
        this.slot2 = aeps;
    }

    public void setFormat(String format) {
        this.slot3 = format;
    }

    public void setAepsType(String aepsType) {
        this.slot4 = aepsType;
    }

    public void setMType(String mType) {
        this.slot5 = mType;
    }

    /**
     * getMName and getSlot6 return slot6, written by setMName or setSlot6.
     */
    public String getMName() {
        return slot6;
    }

    public void setMName(String mName) {
        this.slot6 = mName;
    }

    public void setTType(String tType) {
        this.slot7 = tType;
    }

    public void setTTypeName(String tTypeName) {
        this.slot8 = tTypeName;
    }

    public void setFType(String fType) {
        this.slot9 = fType;
    }

    /**
     * Stores the given list reference in children, replacing any list set before through either
     * setter.
     */
    public void setTypes(ArrayList<TreeNode> types) {
        this.children = types;
    }
}
