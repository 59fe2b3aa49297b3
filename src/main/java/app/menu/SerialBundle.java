/*
 * Holds fifteen private strings, written by numbered and named setters and read mostly by named
 * getters. A getter's name often differs from the setter that fills the same field. Because it
 * implements Serializable, an instance can pass through Java serialization with all fifteen
 * fields. The pairs are fixed by slot: setParent feeds getApproverId, setType feeds getStockType,
 * setReqAmount feeds getRequestAmount, setAppAmount feeds getAmount, setReqDate feeds
 * getRequestDate, and setProcessDate feeds getResponseDate.
 */
package app.menu;

import java.io.Serializable;

public class SerialBundle implements Serializable {

    /**
     * With no explicit serialVersionUID, the serialization id is computed from the class
     * structure, so adding, removing or renaming members changes it.
     */
    private String slot1,slot2,slot3,slot4,slot5,slot6,slot7,slot8,slot9,slot10,slot11,slot12,slot13,slot14,slot15;

    public void setSlot3(String slot3) {
        this.slot3 = slot3;
    }

    public String getSlot11() {
        return slot11;
    }

    public String getSlot8() {
        return slot8;
    }

    public String getSlot1() {
        return slot1;
    }

    public String getSlot7() {
        return slot7;
    }

    public String getSlot4() {
        return slot4;
    }

    public String getSlot13() {
        return slot13;
    }

    public String getSlot14() {
        return slot14;
    }

    public String getSlot12() {
        return slot12;
    }

    public String getSlot9() {
        return slot9;
    }

    public String getSlot10() {
        return slot10;
    }

    public String getSlot6() {
        return slot6;
    }

    public String getSlot3() {
        return slot3;
    }

    public void setSlot11(String slot11) {
        this.slot11 = slot11;
    }

    public void setSlot8(String slot8) {
        this.slot8 = slot8;
    }

    public void setSlot2(String slot2) {
        this.slot2 = slot2;
    }

    public void setSlot1(String slot1) {
        this.slot1 = slot1;
    }

    public void setSlot7(String slot7) {
        this.slot7 = slot7;
    }

    public void setSlot4(String slot4) {
        this.slot4 = slot4;
    }

    public void setSlot15(String slot15) {
        this.slot15 = slot15;
    }

    public void setSlot13(String slot13) {
        this.slot13 = slot13;
    }

    public void setSlot14(String slot14) {
        this.slot14 = slot14;
    }

    public void setSlot12(String slot12) {
        this.slot12 = slot12;
    }

    public void setSlot9(String slot9) {
        this.slot9 = slot9;
    }

    public void setSlot10(String slot10) {
        this.slot10 = slot10;
    }

    public void setSlot6(String slot6) {
        this.slot6 = slot6;
    }

    public void setSlot5(String slot5) {
        this.slot5 = slot5;
    }

    /**
     * getRequestId and getSlot1 return slot1, which setId and setSlot1 both write; the later call
     * wins.
     */
    public String getRequestId() {
        return slot1;
    }

    public void setId(String id) {
        this.slot1 = id;
    }

    /**
     * Writes slot2, the same field setSlot2 fills.
     */
    public void setDevice(String device) {
        this.slot2 = device;
    }

    /**
     * getUserId and getSlot3 share slot3 with setUserId and setSlot3.
     */
    public String getUserId() {
        return slot3;
    }

    public void setUserId(String userId) {
        this.slot3 = userId;
    }

    public String getApproverId() {
        return slot4;
    }

    public void setParent(String parent) {
        this.slot4 = parent;
    }

    /**
     * Writes slot5, the same field setSlot5 writes.
     */
    public void setUserRole(String userRole) {
        this.slot5 = userRole;
    }

    public String getStockType() {
        return slot6;
    }

    public void setType(String type) {
        this.slot6 = type;
    }

    public String getName() {
        return slot7;
    }

    public void setName(String name) {
        this.slot7 = name;
    }

    public String getBalance() {
        return slot8;
    }

    public void setBalance(String balance) {
        this.slot8 = balance;
    }

    public String getRequestAmount() {
        return slot9;
    }

    public void setReqAmount(String reqAmount) {
        this.slot9 = reqAmount;
    }

    public String getStatus() {
        return slot10;
    }

    public void setStatus(String status) {
        this.slot10 = status;
    }

    public String getAmount() {
        return slot11;
    }

    public void setAppAmount(String appAmount) {
        this.slot11 = appAmount;
    }

    public String getRequestDate() {
        return slot12;
    }

    public void setReqDate(String reqDate) {
        this.slot12 = reqDate;
    }

    public String getResponseDate() {
        return slot13;
    }

    public void setProcessDate(String processDate) {
        this.slot13 = processDate;
    }

    public String getRemarks() {
        return slot14;
    }

    public void setRemarks(String remarks) {
        this.slot14 = remarks;
    }

    /**
     * Writes slot15, the field setSlot15 also fills. These remarks are kept apart from slot14,
     * which getRemarks returns.
     */
    public void setParentRemarks(String parentRemarks) {
        this.slot15 = parentRemarks;
    }
}
