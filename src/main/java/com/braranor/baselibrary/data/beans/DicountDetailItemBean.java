/*
 * Carries one product line of a discount record: which product, how many, and its price and
 * discount figures. Each field has a getter and a setter, and the class has no logic of its own.
 */
package com.braranor.baselibrary.data.beans;

import java.io.Serializable;

/** One discounted product line of a discount record. */
public class DicountDetailItemBean implements Serializable {
    private String productId;
    private String productName;
    /**
     * The quantity and the two amounts are primitives, so a line that was never set reads as 0 and
     * 0.0 rather than null, unlike the String fields.
     */
    private int productQuantity;
    private double productSourcePrice;
    private double productDiscount;
    /**
     * The rate is kept as text, apart from the numeric amounts, and nothing here converts it.
     */
    private String productDiscountRate;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public int getProductQuantity() { return productQuantity; }
    public void setProductQuantity(int productQuantity) { this.productQuantity = productQuantity; }
    public double getProductSourcePrice() { return productSourcePrice; }
    public void setProductSourcePrice(double productSourcePrice) { this.productSourcePrice = productSourcePrice; }
    public double getProductDiscount() { return productDiscount; }
    public void setProductDiscount(double productDiscount) { this.productDiscount = productDiscount; }
    public String getProductDiscountRate() { return productDiscountRate; }
    public void setProductDiscountRate(String productDiscountRate) { this.productDiscountRate = productDiscountRate; }
}
