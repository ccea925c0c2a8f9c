/*
 * Holds one cart line as plain fields with setters and getters and no logic of its own. It covers
 * product identity and names, stock, prices, quantity limits, and attribute groups for a colour,
 * an image and seven numbered text slots. Each group is made of id, termId, tax, name, option,
 * type and value strings. Every String starts as "", so a getter returns "" until a setter stores
 * something else. Only getowbd_regular_price turns a stored null back into "".
 */
package onliner.ir.talebian.woocommerce.pageAddToCard.recyclerAddToCard;

public class AddToCardDataModel {

    private String type = "";
    private String name = "";
    private String enName = "";
    private String product_formule = "";
    /**
     * qty has only a setter; getQuantity reads the separate quantity field below.
     */
    private String qty = "";
    private String id = "";
    private String vendorName = "";
    /**
     * stockQuantity and in_stock are set separately and nothing here ties them together, so a
     * model can hold in_stock false alongside any stockQuantity text.
     */
    private String stockQuantity = "";
    /**
     * getin_stock returns false both when the flag was never set and when it was set to false; the
     * two cases cannot be told apart.
     */
    private boolean in_stock = false;
    /**
     * Kept as a single string and never parsed here; whatever text is stored comes back unchanged.
     */
    private String variation_arr = "";
    private String variationId = "";
    private String quantity = "";
    private String productImage = "";
    private String salePrice = "";
    /**
     * An unset price reads as "" rather than "0".
     */
    private String regularPrice = "";
    private String discount = "";
    /**
     * Can be set through setShippingTotal but has no getter in this class.
     */
    private String shippingTotal = "";
    /**
     * Unlike the other Strings, this one is read through a getter that never returns null.
     */
    private String owbd_regular_price = "";
    private String owbd_total = "";
    /**
     * The quantity limits are doubles, so values such as a step of 0.5 can be held. A fresh model
     * has step 1, min 1, value 1 and max 0 until the setters run.
     */
    private double advancedqtymax = 0;
    private double advancedqtystep = 1;
    /**
     * min and value both start at 1, so a fresh model's value equals its minimum.
     */
    private double advancedqtymin = 1;
    private double advancedqtyvalue = 1;
    private String advancedqtyquantitysuffix = "";
    /**
     * Colour group: of its seven strings, only name, option and value have getters.
     */
    private String colorId = "";
    private String colorTermId = "";
    private String colorTax = "";
    private String colorName = "";
    private String colorOption = "";
    private String colorType = "";
    private String colorValue = "";
    /**
     * Image group: the same seven strings, with getters for tax, name, option and value.
     */
    private String imageId = "";
    private String imageTermId = "";
    private String imageTax = "";
    private String imageName = "";
    private String imageOption = "";
    private String imageType = "";
    private String imageValue = "";
    /**
     * Text slot 1 of 7. Each slot repeats id, termId, tax, name, option, type and value with its
     * number as a suffix, and only tax, name and value can be read back.
     */
    private String textId1 = "";
    private String textTermId1 = "";
    private String textTax1 = "";
    private String textName1 = "";
    private String textOption1 = "";
    private String textType1 = "";
    private String textValue1 = "";
    private String textId2 = "";
    private String textTermId2 = "";
    private String textTax2 = "";
    private String textName2 = "";
    private String textOption2 = "";
    private String textType2 = "";
    private String textValue2 = "";
    private String textId3 = "";
    private String textTermId3 = "";
    private String textTax3 = "";
    private String textName3 = "";
    private String textOption3 = "";
    private String textType3 = "";
    private String textValue3 = "";
    private String textId4 = "";
    private String textTermId4 = "";
    private String textTax4 = "";
    private String textName4 = "";
    private String textOption4 = "";
    private String textType4 = "";
    private String textValue4 = "";
    private String textId5 = "";
    private String textTermId5 = "";
    private String textTax5 = "";
    private String textName5 = "";
    private String textOption5 = "";
    private String textType5 = "";
    private String textValue5 = "";
    private String textId6 = "";
    private String textTermId6 = "";
    private String textTax6 = "";
    private String textName6 = "";
    private String textOption6 = "";
    private String textType6 = "";
    private String textValue6 = "";
    private String textId7 = "";
    private String textTermId7 = "";
    private String textTax7 = "";
    private String textName7 = "";
    private String textOption7 = "";
    private String textType7 = "";
    private String textValue7 = "";

    /**
     * Every setter stores its argument as given, null included, with no trimming or checking.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getEnName() {
        return enName;
    }

    /**
     * Some accessors keep the field's own spelling after set or get, such as setproduct_formule
     * and getin_stock, so callers must match it exactly.
     */
    public void setproduct_formule(String product_formule) {
        this.product_formule = product_formule;
    }

    public String getproduct_formule() {
        return product_formule;
    }

    /**
     * No getQty exists, so this value can only be written through this class.
     */
    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setvendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getvendorName() {
        return vendorName;
    }

    public void setStockQuantity(String stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public String getStockQuantity() {
        return stockQuantity;
    }

    public void setin_stock(boolean in_stock) {
        this.in_stock = in_stock;
    }

    public boolean getin_stock() {
        return in_stock;
    }

    public void setvariation_arr(String variation_arr) {
        this.variation_arr = variation_arr;
    }

    public String getvariation_arr() {
        return variation_arr;
    }

    public void setVariationId(String variationId) {
        this.variationId = variationId;
    }

    public String getVariationId() {
        return variationId;
    }

    /**
     * The quantity string is independent of the numeric advancedqtyvalue below; setting one does
     * not change the other.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setRegularPrice(String regularPrice) {
        this.regularPrice = regularPrice;
    }

    public String getRegularPrice() {
        return regularPrice;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setShippingTotal(String shippingTotal) {
        this.shippingTotal = shippingTotal;
    }

    public void setowbd_regular_price(String owbd_regular_price) {
        this.owbd_regular_price = owbd_regular_price;
    }

    /**
     * After setowbd_regular_price(null) this returns "", whereas getowbd_total returns null after
     * the same call on its own field.
     */
    public String getowbd_regular_price() {
        return owbd_regular_price == null ? "" : owbd_regular_price;
    }

    public void setowbd_total(String owbd_total) {
        this.owbd_total = owbd_total;
    }

    public String getowbd_total() {
        return owbd_total;
    }

    /**
     * Any double is accepted, including 0 or negatives, and nothing checks min against max.
     */
    public void setadvancedqtymax(double advancedqtymax) {
        this.advancedqtymax = advancedqtymax;
    }

    public double getadvancedqtymax() {
        return advancedqtymax;
    }

    public void setadvancedqtystep(double advancedqtystep) {
        this.advancedqtystep = advancedqtystep;
    }

    public double getadvancedqtystep() {
        return advancedqtystep;
    }

    public void setadvancedqtymin(double advancedqtymin) {
        this.advancedqtymin = advancedqtymin;
    }

    public double getadvancedqtymin() {
        return advancedqtymin;
    }

    public void setadvancedqtyvalue(double advancedqtyvalue) {
        this.advancedqtyvalue = advancedqtyvalue;
    }

    /**
     * Returns the stored double as is: after setadvancedqtyvalue(2.5) it returns 2.5, with no
     * rounding to the step.
     */
    public double getadvancedqtyvalue() {
        return advancedqtyvalue;
    }

    public void setadvancedqtyquantitysuffix(String advancedqtyquantitysuffix) {
        this.advancedqtyquantitysuffix = advancedqtyquantitysuffix;
    }

    public String getadvancedqtyquantitysuffix() {
        return advancedqtyquantitysuffix;
    }

    /**
     * Colour id, termId, tax and type can be set but not read back through this class.
     */
    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public void setColorTermId(String colorTermId) {
        this.colorTermId = colorTermId;
    }

    public void setColorTax(String colorTax) {
        this.colorTax = colorTax;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorOption(String colorOption) {
        this.colorOption = colorOption;
    }

    public String getColorOption() {
        return colorOption;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }

    public String getColorValue() {
        return colorValue;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageTermId(String imageTermId) {
        this.imageTermId = imageTermId;
    }

    public void setImageTax(String imageTax) {
        this.imageTax = imageTax;
    }

    /**
     * Image tax has a getter, unlike colour tax.
     */
    public String getImageTax() {
        return imageTax;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageOption(String imageOption) {
        this.imageOption = imageOption;
    }

    public String getImageOption() {
        return imageOption;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setImageValue(String imageValue) {
        this.imageValue = imageValue;
    }

    public String getImageValue() {
        return imageValue;
    }

    /**
     * Slot 1 accessors. Slots 2 to 7 repeat them with only the suffix changed, so a field added to
     * one slot has to be added to all seven by hand.
     */
    public void setTextId1(String textId1) {
        this.textId1 = textId1;
    }

    public void setTextTermId1(String textTermId1) {
        this.textTermId1 = textTermId1;
    }

    public void setTextTax1(String textTax1) {
        this.textTax1 = textTax1;
    }

    public String getTextTax1() {
        return textTax1;
    }

    public void setTextName1(String textName1) {
        this.textName1 = textName1;
    }

    public String getTextName1() {
        return textName1;
    }

    public void setTextOption1(String textOption1) {
        this.textOption1 = textOption1;
    }

    public void setTextType1(String textType1) {
        this.textType1 = textType1;
    }

    public void setTextValue1(String textValue1) {
        this.textValue1 = textValue1;
    }

    public String getTextValue1() {
        return textValue1;
    }

    public void setTextId2(String textId2) {
        this.textId2 = textId2;
    }

    public void setTextTermId2(String textTermId2) {
        this.textTermId2 = textTermId2;
    }

    public void setTextTax2(String textTax2) {
        this.textTax2 = textTax2;
    }

    public String getTextTax2() {
        return textTax2;
    }

    public void setTextName2(String textName2) {
        this.textName2 = textName2;
    }

    public String getTextName2() {
        return textName2;
    }

    public void setTextOption2(String textOption2) {
        this.textOption2 = textOption2;
    }

    public void setTextType2(String textType2) {
        this.textType2 = textType2;
    }

    public void setTextValue2(String textValue2) {
        this.textValue2 = textValue2;
    }

    public String getTextValue2() {
        return textValue2;
    }

    public void setTextId3(String textId3) {
        this.textId3 = textId3;
    }

    public void setTextTermId3(String textTermId3) {
        this.textTermId3 = textTermId3;
    }

    public void setTextTax3(String textTax3) {
        this.textTax3 = textTax3;
    }

    public String getTextTax3() {
        return textTax3;
    }

    public void setTextName3(String textName3) {
        this.textName3 = textName3;
    }

    public String getTextName3() {
        return textName3;
    }

    public void setTextOption3(String textOption3) {
        this.textOption3 = textOption3;
    }

    public void setTextType3(String textType3) {
        this.textType3 = textType3;
    }

    public void setTextValue3(String textValue3) {
        this.textValue3 = textValue3;
    }

    public String getTextValue3() {
        return textValue3;
    }

    public void setTextId4(String textId4) {
        this.textId4 = textId4;
    }

    public void setTextTermId4(String textTermId4) {
        this.textTermId4 = textTermId4;
    }

    public void setTextTax4(String textTax4) {
        this.textTax4 = textTax4;
    }

    public String getTextTax4() {
        return textTax4;
    }

    public void setTextName4(String textName4) {
        this.textName4 = textName4;
    }

    public String getTextName4() {
        return textName4;
    }

    public void setTextOption4(String textOption4) {
        this.textOption4 = textOption4;
    }

    public void setTextType4(String textType4) {
        this.textType4 = textType4;
    }

    public void setTextValue4(String textValue4) {
        this.textValue4 = textValue4;
    }

    public String getTextValue4() {
        return textValue4;
    }

    public void setTextId5(String textId5) {
        this.textId5 = textId5;
    }

    public void setTextTermId5(String textTermId5) {
        this.textTermId5 = textTermId5;
    }

    public void setTextTax5(String textTax5) {
        this.textTax5 = textTax5;
    }

    public String getTextTax5() {
        return textTax5;
    }

    public void setTextName5(String textName5) {
        this.textName5 = textName5;
    }

    public String getTextName5() {
        return textName5;
    }

    public void setTextOption5(String textOption5) {
        this.textOption5 = textOption5;
    }

    public void setTextType5(String textType5) {
        this.textType5 = textType5;
    }

    public void setTextValue5(String textValue5) {
        this.textValue5 = textValue5;
    }

    public String getTextValue5() {
        return textValue5;
    }

    public void setTextId6(String textId6) {
        this.textId6 = textId6;
    }

    public void setTextTermId6(String textTermId6) {
        this.textTermId6 = textTermId6;
    }

    public void setTextTax6(String textTax6) {
        this.textTax6 = textTax6;
    }

    public String getTextTax6() {
        return textTax6;
    }

    public void setTextName6(String textName6) {
        this.textName6 = textName6;
    }

    public String getTextName6() {
        return textName6;
    }

    public void setTextOption6(String textOption6) {
        this.textOption6 = textOption6;
    }

    public void setTextType6(String textType6) {
        this.textType6 = textType6;
    }

    public void setTextValue6(String textValue6) {
        this.textValue6 = textValue6;
    }

    public String getTextValue6() {
        return textValue6;
    }

    public void setTextId7(String textId7) {
        this.textId7 = textId7;
    }

    public void setTextTermId7(String textTermId7) {
        this.textTermId7 = textTermId7;
    }

    public void setTextTax7(String textTax7) {
        this.textTax7 = textTax7;
    }

    public String getTextTax7() {
        return textTax7;
    }

    public void setTextName7(String textName7) {
        this.textName7 = textName7;
    }

    public String getTextName7() {
        return textName7;
    }

    public void setTextOption7(String textOption7) {
        this.textOption7 = textOption7;
    }

    public void setTextType7(String textType7) {
        this.textType7 = textType7;
    }

    public void setTextValue7(String textValue7) {
        this.textValue7 = textValue7;
    }

    /**
     * Slot 7 is the highest text slot; the class holds at most seven text attributes.
     */
    public String getTextValue7() {
        return textValue7;
    }

}
