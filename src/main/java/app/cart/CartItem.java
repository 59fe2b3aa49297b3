/*
 * Plain record of one cart line, with public fields read and written directly.
 */
package app.cart;

/**
 * A row of the local cart table. An order id of -1 marks a row that is still in the open cart;
 * a null id lets the table assign one on insert.
 */
public class CartItem {

    public Long id;
    /**
     * The -1 default applies to every new instance, whichever constructor is used.
     */
    public long orderId = -1;
    public int productId;
    public String productName;
    public String image;
    public int amount;
    public long stock;
    public double priceItem;
    public long createdAt;
    public String selectedSpinner;
    public String selectedSpinnerPack;
    public String brand;
    public String model;
    public String color;

    /**
     * Leaves orderId at -1 and id null, so an item built this way starts in the open cart without
     * an id.
     */
    public CartItem() {
    }

    /**
     * amount is the quantity, priceItem the unit price, selectedSpinner the chosen pack label
     * (for example "10-20 Pcs") and selectedSpinnerPack the product's price slabs as JSON.
     */
    public CartItem(int productId, String productName, String image, int amount, Long id, double priceItem, long createdAt,
                    String selectedSpinner, String selectedSpinnerPack, String brand, String model, String color) {
        // orderId is not a parameter and stays -1, and stock stays 0, so both must be set
        // afterwards when needed.
        this.productId = productId;
        this.productName = productName;
        this.image = image;
        this.amount = amount;
        this.id = id;
        this.priceItem = priceItem;
        this.createdAt = createdAt;
        this.selectedSpinner = selectedSpinner;
        this.selectedSpinnerPack = selectedSpinnerPack;
        this.brand = brand;
        this.model = model;
        this.color = color;
    }
}
