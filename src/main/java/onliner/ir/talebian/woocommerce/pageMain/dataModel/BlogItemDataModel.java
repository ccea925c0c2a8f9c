/*
 * Carries a blog item's id, title, url and regular_price as strings, each starting empty so
 * getters return "" until set, and setters store values unchanged, null included.
 */
package onliner.ir.talebian.woocommerce.pageMain.dataModel;

public class BlogItemDataModel {

    private String id = "";
    private String title = "";
    private String url = "";
    /**
     * Kept as text like the other fields, with no numeric checks.
     */
    private String regular_price = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRegular_price() {
        return regular_price;
    }

    public void setRegular_price(String regular_price) {
        this.regular_price = regular_price;
    }
}
