/*
 * Holds an item id, type and quantity as one entry in the coin records' item lists; those records
 * only check that a list is non-empty, so these values go out unchecked.
 */
package com.weltazo.model.coin;

/** One kind of virtual item and how many of it. */
public class VirtualItemType {
    private String id;
    private String type;
    private int quantity;

    public VirtualItemType() {
    }

    public VirtualItemType(String id, String type, int quantity) {
        this.id = id;
        this.type = type;
        this.quantity = quantity;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getQuantity() {
        return quantity;
    }
}
