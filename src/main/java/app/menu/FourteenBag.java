package app.menu;

/**
 * All fourteen slots have setters, but slot13 has no getter, so it is write-only from outside this
 * class.
 */
public class FourteenBag {
    /**
     * Every slot is null until its setter is called.
     */
    private String slot1,slot2,slot3,slot4,slot5,slot6,slot7,slot8,slot9,slot10,slot11,slot12,slot13,slot14;

    public void setSlot1(String slot1) {
        this.slot1 = slot1;
    }

    public String getSlot12() {
        return slot12;
    }

    public String getSlot4() {
        return slot4;
    }

    public String getSlot3() {
        return slot3;
    }

    public String getSlot2() {
        return slot2;
    }



    public String getSlot7() {
        return slot7;
    }

    public String getSlot11() {
        return slot11;
    }

    public String getSlot10() {
        return slot10;
    }

    public String getSlot8() {
        return slot8;
    }

    public String getSlot5() {
        return slot5;
    }

    public String getSlot14() {
        return slot14;
    }

    public String getSlot9() {
        return slot9;
    }

    public String getSlot6() {
        return slot6;
    }

    public String getSlot1() {
        return slot1;
    }

    public void setSlot12(String slot12) {
        this.slot12 = slot12;
    }

    public void setSlot4(String slot4) {
        this.slot4 = slot4;
    }

    public void setSlot3(String slot3) {
        this.slot3 = slot3;
    }

    public void setSlot2(String slot2) {
        this.slot2 = slot2;
    }

    public void setSlot13(String slot13) {
        this.slot13 = slot13;
    }

    public void setSlot7(String slot7) {
        this.slot7 = slot7;
    }

    public void setSlot11(String slot11) {
        this.slot11 = slot11;
    }

    public void setSlot10(String slot10) {
        this.slot10 = slot10;
    }

    public void setSlot8(String slot8) {
        this.slot8 = slot8;
    }

    public void setSlot5(String slot5) {
        this.slot5 = slot5;
    }

    public void setSlot14(String slot14) {
        this.slot14 = slot14;
    }

    public void setSlot9(String slot9) {
        this.slot9 = slot9;
    }

    public void setSlot6(String slot6) {
        this.slot6 = slot6;
    }

    public String getUserId() {
        return slot1;
    }

    public String getNumber() {
        return slot1;
    }


    public void setUserId(String userId) {
        this.slot1 = userId;
    }

    public void setAccount(String account) {
        this.slot1 = account;
    }

    public String getName() {
        return slot2;
    }



    public void setName(String name) {
        this.slot2 = name;
    }

    public void setMobile(String mobile) {
        this.slot3 = mobile;
    }

    public String getDate() {
        return slot4;
    }


    public void setDate(String date) {
        this.slot4 = date;
    }

    public String getRoleName() {
        return slot5;
    }

    public void setRoleName(String roleName) {
        this.slot5 = roleName;
    }


    public String getReversalAmount() {
        return slot8;
    }


    public void setReversalAmount(String reversalAmount) {
        this.slot8 = reversalAmount;
    }

    public String getStock() {
        return slot9;
    }

    public void setStock(String stock) {
        this.slot9 = stock;
    }

    public String getReturnAmount() {
        return slot10;
    }

    public void setReturnAmount(String returnAmount) {
        this.slot10 = returnAmount;
    }

    public String getTopup() {
        return slot11;
    }


    public String getTopupAmount() {
        return slot11;
    }

    public void setPayment(String payment) {
        this.slot11 = payment;
    }

    public void setTopupAmount(String topupAmount) {
        this.slot11 = topupAmount;
    }

    public String getBalance() {
        return slot12;
    }

    public void setBalance(String balance) {
        this.slot12 = balance;
    }


    public String getSalesAmount() {
        return slot14;
    }


    public void setSalesAmount(String salesAmount) {
        this.slot14 = salesAmount;
    }
}
