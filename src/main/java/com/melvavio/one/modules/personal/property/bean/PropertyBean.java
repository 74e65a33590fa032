/*
 * Holds one toy in the user's toy box: its own id, the product it belongs to, its name and its
 * picture address.
 */
package com.melvavio.one.modules.personal.property.bean;

/**
 * 玩具箱中的一件玩具
 */
public class PropertyBean {
    private int id;
    private int productId;
    private String name;
    private String pic;

    public int getId() {
        return id;
    }

    public int getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
