/*
 * Holds one favorited product's display values as plain strings: two titles, an image reference,
 * sale and regular prices, an id and a currency. Each field starts as an empty string, so a getter
 * returns "" rather than null until its setter is called, while setters store whatever they
 * receive, null included.
 */
package onliner.ir.talebian.woocommerce.pageFavoriteProduct;

public class FavoriteProductDataModel {

    private String titleProductFA = "";
    private String titleProductEN = "";
    private String imgRes = "";
    /**
     * Prices stay as text exactly as given, and nothing here parses or formats them.
     */
    private String salePrice = "";
    private String reqularPrice = "";
    private String id = "";
    private String currency = "";

    public void setTitleProductFA(String titleProductFA) {
        this.titleProductFA = titleProductFA;
    }

    public String getTitleProductFA() {
        return titleProductFA;
    }

    public void setTitleProductEN(String titleProductEN) {
        this.titleProductEN = titleProductEN;
    }

    public String getTitleProductEN() {
        return titleProductEN;
    }

    public void setImgRes(String imgRes) {
        this.imgRes = imgRes;
    }

    public String getImgRes() {
        return imgRes;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setReqularPrice(String reqularPrice) {
        this.reqularPrice = reqularPrice;
    }

    public String getReqularPrice() {
        return reqularPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
