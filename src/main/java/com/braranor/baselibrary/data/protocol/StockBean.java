/*
 * Holds a product name with its stock count; stockNum is an int, so it reads 0 until set and
 * cannot hold a missing value.
 */
package com.braranor.baselibrary.data.protocol;

import java.io.Serializable;

/** Stock on hand of one product in the stock report. */
public class StockBean implements Serializable {
    private String productName;
    private int stockNum;

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public int getStockNum() { return stockNum; }
    public void setStockNum(int stockNum) { this.stockNum = stockNum; }
}
