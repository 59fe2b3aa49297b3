/*
 * Holds one seat's position, size, availability and fare parts, all as text exactly as they were
 * set. Nothing here parses, checks or derives a value: every field is null until its setter runs,
 * and the fare is not worked out from the base fare, tax, markup and charge fields, which are
 * stored only.
 */
package u2;

/**
 * One seat of a bus seat layout.
 */
public class SeatInfo {

    /**
     * Every field is a String, so numbers and flags keep the form they arrived in, and callers
     * parse them when needed.
     */
    private String name, row, column, zIndex, length, width, available, ladies, males, selected, fare, baseFare, serviceTaxAbsolute, serviceTaxPercentage, markupFareAbsolute, markupFarePercentage, operatorServiceChargeAbsolute, operatorServiceChargePercent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }

    /**
     * Row and column give the seat's place in the layout grid, as text.
     */
    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    /**
     * Returned unchanged from setZIndex; null if it was never set.
     */
    public String getZIndex() {
        return zIndex;
    }

    public void setZIndex(String zIndex) {
        this.zIndex = zIndex;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * A text flag, not a boolean: the caller decides what counts as available.
     */
    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getLadies() {
        return ladies;
    }

    /**
     * Stored as given; nothing here checks it against the males field.
     */
    public void setLadies(String ladies) {
        this.ladies = ladies;
    }

    public void setMales(String males) {
        this.males = males;
    }

    /**
     * Selection is kept as text like the other flags, not as a boolean.
     */
    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getFare() {
        return fare;
    }

    /**
     * The fare is set from outside and is never computed from the base fare, tax or markup fields.
     */
    public void setFare(String fare) {
        this.fare = fare;
    }

    /**
     * The base fare and the tax, markup and operator-charge fields below have setters only, in
     * absolute and percentage pairs.
     */
    public void setBaseFare(String baseFare) {
        this.baseFare = baseFare;
    }

    public void setServiceTaxAbsolute(String serviceTaxAbsolute) {
        this.serviceTaxAbsolute = serviceTaxAbsolute;
    }

    public void setServiceTaxPercentage(String serviceTaxPercentage) {
        this.serviceTaxPercentage = serviceTaxPercentage;
    }

    public void setMarkupFareAbsolute(String markupFareAbsolute) {
        this.markupFareAbsolute = markupFareAbsolute;
    }

    public void setMarkupFarePercentage(String markupFarePercentage) {
        this.markupFarePercentage = markupFarePercentage;
    }

    public void setOperatorServiceChargeAbsolute(String operatorServiceChargeAbsolute) {
        this.operatorServiceChargeAbsolute = operatorServiceChargeAbsolute;
    }

    public void setOperatorServiceChargePercent(String operatorServiceChargePercent) {
        this.operatorServiceChargePercent = operatorServiceChargePercent;
    }
}
