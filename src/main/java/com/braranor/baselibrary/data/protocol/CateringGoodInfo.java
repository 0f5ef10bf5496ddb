/*
 * Models one product line on a catering menu or order, covering price, quantity, icons,
 * specifications and packages, and stock flags. An instance is either filled field by field after
 * the no-argument constructor, or built from an existing CateringOrderGoodInfo order line. That
 * order line becomes the editable starting state, with refunds taken off. Equality combines
 * productId with isNewAdded, so a newly added line and an existing line for the same product stay
 * distinct. clone() gives an independent deep copy for editing.
 */
package com.braranor.baselibrary.data.protocol;

import com.braranor.baselibrary.utils.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CateringGoodInfo implements Serializable {
    public String productId;
    public String productName;
    public double productPrice;
    public double singlePriceWithOthers;
    /**
     * -888888为默认值，该值表示未修改过价格。
     */
    public double updatePrice = DEFAULT_NEW_PRICE;
    public int productStatus;
    public String productUnit;
    public String productFeatures;
    public boolean isNewAdded;//订单详情中新加入的菜品为true
    public int productQuantity = 0;
    public int productQuantityOld = 0;
    public int wantReturnQuantity = 0;
    public String categoryId;
    public String categoryName;
    public String productDesc;//产品详情
    public int monthSaleAmount;//月销量
    public String otherString;//其它说明
    public String productIcon1;//图标
    public String productIcon2;//图标
    public String productIcon3;//图标
    private String productIcon;//图标
    public List<FormatTypeBean> tasteCategoryList;

    /**
     * Falls back to productIcon1 when productIcon is null. For example, the order-line constructor
     * sets only productIcon1, so this getter then returns that copied icon.
     */
    public String getProductIcon() {
        return productIcon ==null?productIcon1:productIcon;
    }

    /**
     * A non-null icon is mirrored into productIcon1 so code reading that public field sees it.
     * Passing null clears productIcon but keeps the old productIcon1, so the getter afterwards
     * returns that older value.
     */
    public void setProductIcon(String productIcon) {
        if(productIcon!=null){
            productIcon1 = productIcon;
        }
        this.productIcon = productIcon;
    }

    public boolean isSelected;
    public String detailStatus = "confirmed";
    public String printName;//打印名称
    public double refundServeAmount;//原有已退的服务费
    public double refundAmount;//原有已退的金额
    public int isDiscount = 1;//是否可打折（0--不可打折；1--可打折）
    public int isUpdatePrice = 1;//是否可改价（0--不可改价；1--可改价）
    public int isWantPrint = 1;//是否要厨打 0:否 1:是
    public int isTakeout = 0;//是否外带 0:否 1:是
    public List<FormatTypeItemBean> tasteList;//规格的详细信息
    public String itemStatus;
    public String productType;//产品类型
    public String isShow;
    public String isShowInApp;

    public List<PackageItemBean> productPackages;
     public List<PackageItemBean> oringeProductPackages;//保存商品一开始的套餐内容
    public String detailId;//订单详情ID
    public boolean isHot;//该值如果是true代表热点菜品，如果是false代表非热点菜品
    public String sourceOrderSerialNo;
    public String sourceTableCode;
    public int stockNum;//剩余可售库存

    public int isShowStock;//是否显示库存提醒
    public int isZeroStockStopSell;//零售停卖 0：否 1：是
    public int isOpenStockManager;//该门店是否开启库存管理 0：否 1：是
    public String timeslotMenuIds;

    /**
     * The default of updatePrice. Compare against it to tell whether a price was
     * changed.
     */
    public static final double DEFAULT_NEW_PRICE = -888888;
    public static final int FOOD_STATUS_NORMAL = 0;//可售卖
    public static final int FOOD_STATUS_STOP = 1;//已暂停
    public static final int FOOD_STATUS_OVER = 2;//售罄

    public String remark;
    public boolean isRechooseFood;

    public List<FlowPrintBean> flowProductList;

    public CateringGoodInfo() {
    }

    public CateringGoodInfo(CateringOrderGoodInfo info, boolean isFromModifyingWithNewUpdatedInfo, boolean newOrder) {
        productId = info.productId;
        productPrice = info.productPrice;
        productIcon1 = info.productIcon;
        productName = info.productName;
        updatePrice = info.updatePrice;
        isDiscount = info.isDiscount;
        isUpdatePrice = info.isUpdatePrice;
        itemStatus = info.itemStatus;
        // The list reference is shared with the order line, not copied, so changing its contents
        // changes both objects; flowProductList below is shared the same way.
        productPackages = info.productPackages;
        // The quantity still held is the ordered quantity minus the refunded quantity; for
        // example, 5 ordered and 2 refunded gives 3 for both productQuantityOld and
        // productQuantity. No check stops this from going below zero.
        productQuantityOld = info.productQuantity - info.refundQuantity;
        productQuantity = productQuantityOld;
        // For an order that is not new, kitchen printing is forced off whatever the source line
        // says.
        isWantPrint = newOrder ? info.isWantPrint : 0;
        isTakeout = info.isTakeout;
        isNewAdded = isFromModifyingWithNewUpdatedInfo;
        isRechooseFood = isFromModifyingWithNewUpdatedInfo;
        remark = info.remark;
        // The taste list is rebuilt only when CommonUtils reports the source list as non-empty;
        // otherwise tasteList stays null.
        if (CommonUtils.INSTANCE.isNotEmpty(info.tasteList)) {
            List<FormatTypeItemBean> list = new ArrayList<>();
            for (CateringOrderGoodInfo.TastyVo tastyVo : info.tasteList) {
                FormatTypeItemBean bean = new FormatTypeItemBean();
                bean.tasteName = tastyVo.tasteName;
                bean.price = tastyVo.price;
                // The source has one id, so it fills both tasteItemId and tasteId.
                bean.tasteItemId = tastyVo.tasteId;
                bean.tasteId = tastyVo.tasteId;
                bean.tasteCategoryId = tastyVo.tasteCategoryId;
                list.add(bean);
            }
            tasteList = list;
        }
        detailId = info.detailId;
        sourceOrderSerialNo = info.sourceOrderSerialNo;
        sourceTableCode = info.sourceTableCode;
        flowProductList = info.flowProductList;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CateringGoodInfo)) {
            return false;
        }
        CateringGoodInfo info = (CateringGoodInfo) obj;
        String newId = info.productId;
        // Requires a non-null productId that matches, and also the same isNewAdded flag. Price,
        // quantity and tastes are ignored.
        return newId != null && newId.equals(productId) && info.isNewAdded == isNewAdded;
    }

    public boolean isCanDiscount() {
        // Only the value 1 allows discounting; any other value, not just 0, returns false.
        return isDiscount == 1;
    }

    public boolean isCanUpdatePrice() {
        return isUpdatePrice == 1;
    }

    // 通过序列化进行深拷贝，失败时返回null
    @Override
    public CateringGoodInfo clone() {
        // Serialization copies the nested lists as well, so their element types must be
        // Serializable. If any element is not, the exception is caught and the method returns
        // null.
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
            objOut.writeObject(this);
            objOut.close();
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream objIn = new ObjectInputStream(byteIn);
            CateringGoodInfo newBean = (CateringGoodInfo) objIn.readObject();
            objIn.close();
            return newBean;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Prints the raw productIcon field, which may be null even when getProductIcon() returns
        // productIcon1.
        return "CateringGoodInfo{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productPrice=" + productPrice +
                ", singlePriceWithOthers=" + singlePriceWithOthers +
                ", updatePrice=" + updatePrice +
                ", productStatus=" + productStatus +
                ", productUnit='" + productUnit + '\'' +
                ", productFeatures='" + productFeatures + '\'' +
                ", isNewAdded=" + isNewAdded +
                ", productQuantity=" + productQuantity +
                ", productQuantityOld=" + productQuantityOld +
                ", wantReturnQuantity=" + wantReturnQuantity +
                ", categoryId='" + categoryId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", monthSaleAmount=" + monthSaleAmount +
                ", otherString='" + otherString + '\'' +
                ", productIcon='" + productIcon + '\'' +
                ", productIcon1='" + productIcon1 + '\'' +
                ", productIcon2='" + productIcon2 + '\'' +
                ", productIcon3='" + productIcon3 + '\'' +
                ", tasteCategoryList=" + tasteCategoryList +
                ", detailStatus='" + detailStatus + '\'' +
                ", printName='" + printName + '\'' +
                ", refundServeAmount=" + refundServeAmount +
                ", refundAmount=" + refundAmount +
                ", isDiscount=" + isDiscount +
                ", isUpdatePrice=" + isUpdatePrice +
                ", isWantPrint=" + isWantPrint +
                ", isTakeout=" + isTakeout +
                ", tasteList=" + tasteList +
                ", itemStatus='" + itemStatus + '\'' +
                ", productType='" + productType + '\'' +
                ", isShow='" + isShow + '\'' +
                ", isShowInApp='" + isShowInApp + '\'' +
                ", productPackages=" + productPackages +
                ", oringeProductPackages=" + oringeProductPackages +
                ", detailId='" + detailId + '\'' +
                ", isHot=" + isHot +
                ", sourceOrderSerialNo='" + sourceOrderSerialNo + '\'' +
                ", sourceTableCode='" + sourceTableCode + '\'' +
                ", stockNum=" + stockNum +
                ", isShowStock=" + isShowStock +
                ", isZeroStockStopSell=" + isZeroStockStopSell +
                ", isOpenStockManager=" + isOpenStockManager +
                ", timeslotMenuIds='" + timeslotMenuIds + '\'' +
                ", remark='" + remark + '\'' +
                ", isSelected=" + isSelected +
                ", isRechooseFood=" + isRechooseFood +
                ", flowProductList=" + flowProductList +
                '}';
    }
}
