/*
 * Holds one catalogue product: text fields such as name, price, pack size and status, plus a
 * quantity, a timestamp, a rating and a list of nested sub-products. It implements Serializable,
 * so Java serialization can write the whole object, nested products included, as long as the list
 * assigned to it is itself serializable. Access is mixed: some fields are public and can be read
 * directly, while others are reached only through get and set methods that copy the value in or
 * out with no checks. Prices stay as text, so nothing here does arithmetic on them.
 */
package app.cart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Product implements Serializable {
    private String category;
    private String name;
    private String url;
    public String description;
    public String productCode;
    private String variant;
    private String title;
    public String subtitle;
    private String originalPrice;
    /**
     * Price and original price are kept exactly as supplied; SuggestedPriceAdapter puts a rupee
     * sign in front of getPrice when it displays it.
     */
    private String price;
    private String discount;
    private String currency;
    private String packSize;
    private String sku;
    private String offer;
    private String status;
    public String thumbnail;
    public String sellerName;
    private String brand;
    /**
     * Starts as an empty ArrayList, so getSubItems returns a non-null list unless setSubItems is
     * later given null.
     */
    public List<Product> subItems = new ArrayList<>();
    private String slug;
    /**
     * quantity defaults to 0, while the boxed timestamp and rating stay null until they are
     * assigned.
     */
    public int quantity;
    public Long timestamp;
    public Double rating;

    public List<Product> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<Product> subItems) {
        this.subItems = subItems;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }

    public String getPackSize() {
        return packSize;
    }

    public String getStatus() {
        return status;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPackSize(String packSize) {
        this.packSize = packSize;
    }
    /**
     * Stores its argument in productCode, not in sellerName; sellerName is set through
     * setSellerName2.
     */
    public void setSellerName(String productCode) {
        this.productCode = productCode;
    }
    public void setOffer(String offer) {
        this.offer = offer;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBrand() {
        return brand;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSellerName2(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
