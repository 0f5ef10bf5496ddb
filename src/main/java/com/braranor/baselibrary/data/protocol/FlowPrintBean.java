/*
 * Describes a product attached to a parent item, with its name, category and count, and turns it
 * into extra CateringOrderGoodInfo lines that sit beside that parent. The CateringGoodInfo
 * constructor seeds it with a count of 1. corvetToGoods derives a child line from a plain item,
 * and corvetToGoods2 derives one from an item inside a package, scaling the quantities by the
 * package entry's quantity. equals compares only flowProductId.
 */
package com.braranor.baselibrary.data.protocol;

import com.braranor.baselibrary.R;
import com.braranor.baselibrary.common.BaseApplication;

import java.io.Serializable;

/**
 * 流水类
 */
public class FlowPrintBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = -1343875430703859998L;
    public String flowProductId;
    public String flowProductName;
    public String flowCategoryId;
    public String flowCategoryName;
    public int flowProductNum;

    /**
     * Copies id, name and category from the good and starts flowProductNum at 1.
     */
    public FlowPrintBean(CateringGoodInfo good) {
        this.flowProductId = good.productId;
        this.flowProductName = good.productName;
        this.flowCategoryId = good.categoryId;
        this.flowCategoryName = good.categoryName;
        this.flowProductNum = 1;
    }

    public FlowPrintBean() {
    }

    /**
     * The child line keeps the parent's detailId, status, time and print flags but takes its
     * product id, category and count from this bean. Its names append a string resource to
     * flowProductName, so BaseApplication.context must be set before calling.
     */
    public CateringOrderGoodInfo corvetToGoods(CateringOrderGoodInfo good) {
        CateringOrderGoodInfo tmp = new CateringOrderGoodInfo();
        tmp.isFromPackage = false;
        tmp.productName = this.flowProductName + BaseApplication.context.getString(R.string.gensdykk);
        tmp.printName = this.flowProductName + BaseApplication.context.getString(R.string.gensdykk);
        tmp.productQuantity = good.productQuantity;
        tmp.refundQuantity = good.refundQuantity;
        tmp.quantity = flowProductNum;
        tmp.detailId = good.detailId;
        tmp.detailStatus = good.detailStatus;//商品状态:0--未下单,1-未做,2--制作中,3--已做
        tmp.productId = this.flowProductId;
        tmp.isTakeout = good.isTakeout;
        // parentName prefers printName and falls back to productName when printName is null.
        tmp.parentName = good.printName != null ? good.printName : good.productName;
        // The parent's net count is used here, e.g. 3 ordered minus 1 refunded gives 2.
        tmp.parentQuantity = good.productQuantity - good.refundQuantity;
        tmp.remark = good.remark;
        // Sets the -888888 value listed on CateringOrderGoodInfo.updatePrice.
        tmp.updatePrice = -888888;
        tmp.isNewAdd = good.isNewAdd;
        tmp.createTime = good.createTime;
        tmp.productCategoryId = this.flowCategoryId;
        tmp.isWantPrint = good.isWantPrint;
        tmp.itemStatus = good.itemStatus;//菜品状态:0--已取消;1--已点;2--已叫起;3--已划菜;4--待划菜;5--已打印;6--已退菜

        return tmp;
    }

    /**
     * Handles a product inside a package, so quantities are the package entry's quantity times the
     * parent's. With bean.quantity 2, 3 ordered and 1 refunded, productQuantity is 6 and
     * refundQuantity is 2. parentName comes from the package entry, printName first.
     */
    public CateringOrderGoodInfo corvetToGoods2(PackageDetailBean bean, CateringOrderGoodInfo good) {
        CateringOrderGoodInfo tmp = new CateringOrderGoodInfo();
        tmp.isFromPackage = false;
        tmp.productName = this.flowProductName + BaseApplication.context.getString(R.string.gensdykk);
        tmp.printName = this.flowProductName + BaseApplication.context.getString(R.string.gensdykk);
        tmp.productQuantity = bean.quantity * good.productQuantity;
        tmp.refundQuantity = bean.quantity * good.refundQuantity;
        tmp.quantity = flowProductNum;
        tmp.detailStatus = good.detailStatus;
        tmp.productId = this.flowProductId;
        tmp.detailId = good.detailId;
        tmp.parentName = bean.printName != null ? bean.printName : bean.productName;
        tmp.remark = good.remark;
        tmp.updatePrice = -888888;
        tmp.isNewAdd = good.isNewAdd;
        tmp.createTime = good.createTime;
        tmp.productCategoryId = this.flowCategoryId;
        tmp.isWantPrint = good.isWantPrint;
        tmp.itemStatus = good.itemStatus;
        return tmp;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj != null && (obj instanceof FlowPrintBean)) {
            FlowPrintBean tmp = (FlowPrintBean) obj;
            if (tmp.flowProductId != null && tmp.flowProductId.equals(this.flowProductId)) {
                ret = true;
            }
        }
        return ret;
    }
}
