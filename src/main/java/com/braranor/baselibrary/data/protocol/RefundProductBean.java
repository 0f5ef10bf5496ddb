/*
 * Pairs a product name with an int quantity, the same fields as DishItem; the quantity reads 0 and
 * the name reads null until they are set.
 */
package com.braranor.baselibrary.data.protocol;

import java.io.Serializable;

/** A product name with its quantity, one row of a report list. */
public class RefundProductBean implements Serializable {
    private String productName;
    private int productQuantity;

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public int getProductQuantity() { return productQuantity; }
    public void setProductQuantity(int productQuantity) { this.productQuantity = productQuantity; }
}
