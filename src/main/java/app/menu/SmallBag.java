package app.menu;

/**
 * Only the bank name can be read back. The other five fields are write-only through this API and
 * stay null unless set.
 */
public class SmallBag {
    private String id,bank,imps,status,isDown,logo;

    public String getBank() {
        return bank;
    }
    public void setBank(String bank) {
        this.bank = bank;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setImps(String imps) {
        this.imps = imps;
    }
    public void setIsDown(String isDown) {
        this.isDown = isDown;
    }
    public void setLogo(String logo) {
        this.logo = logo;
    }
    public void setStatus(String status) {
        this.status = status;
    }
}
