/*
 * Holds one product inside a set-meal package, both as received in JSON and as edited locally
 * while package options are chosen. Two copy paths exist: cloneData copies a fixed subset of
 * fields into a fresh bean, and clone makes a full deep copy through Java serialization.
 * corvetToGoods combines the bean with the parent order line passed in to build a
 * CateringOrderGoodInfo flagged as coming from a package, and decides from the parent's prices
 * whether the price was changed. Equality rests only on productId.
 */
package com.braranor.baselibrary.data.protocol;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.braranor.baselibrary.utils.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 套餐详细的商品数据.
 *
 */
public class PackageDetailBean implements Serializable {
    public String packageId;
    public double adjustPrice;
    public String productId;
    public String productName;
    public String printName;
    public int quantity;
    public String productIcon1; // 商品主图

    public int count = 0;  // 是否超过限额数量，大于0即表示超过 0.小于0表示不够
    public String categoryId; //分类id
    public String categoryName;//分类名字
    public String detailId;//明细主键
    public int optionalQuantity;//可选数量
    public int productStatus; //套餐是否可选状态 参考 SelectStatus
    public boolean isCanRepeat; // 是否允许重复

    public List<FormatTypeItemBean> tasteList;
    public List<FormatTypeBean> tasteCategoryList; // 口味列表返回数据.根据这个再进行解析
    public List<FlowPrintBean> flowProductList; // 流水打印多规都地点数据

    /**
     * Left out of fastjson output but still written by Java serialization, so clone carries the
     * selection along.
     */
    @JSONField(serialize = false)
    public List<PackageDetailBean> selected = new ArrayList<>();

    @JSONField(serialize = false)
    public boolean isSelected;

    public PackageDetailBean() {
    }


    /**
     * Copies only the id, name, print name and category from the catalog item and starts at
     * quantity 1; adjustPrice stays 0 and the taste lists stay null.
     */
    public PackageDetailBean(CateringGoodInfo goodInfo) {
        this.productId = goodInfo.productId;
        this.productName = goodInfo.productName;
        this.categoryId = goodInfo.categoryId;
        this.categoryName = goodInfo.categoryName;
        this.printName = goodInfo.printName;
        this.quantity = 1;
    }

    /**
     * Copies only some fields: price, ids, names, quantity, icon and isSelected. printName,
     * detailId, tasteList and the rest keep their defaults, and selected is a new empty list.
     */
    public PackageDetailBean cloneData() {
        PackageDetailBean bean = new PackageDetailBean();
        bean.adjustPrice = this.adjustPrice;
        bean.packageId = this.packageId;
        bean.productId = this.productId;
        bean.productName = this.productName;
        bean.categoryId = this.categoryId;
        bean.categoryName = this.categoryName;
        bean.quantity = this.quantity;
        bean.productIcon1 = this.productIcon1;
        bean.isSelected = this.isSelected;
        return bean;
    }

    /**
     * Makes a deep copy by writing this bean to an in-memory object stream and reading it back, so
     * nested lists are copied too. Every object reachable from the bean must be Serializable. Any
     * failure while writing, reading or casting is caught and null is returned, so callers must
     * check the result.
     */
    @Override
    public PackageDetailBean clone() {
        try {
            PackageDetailBean targetObject = null;
            // 将对象写到流里
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(this);
            out.close();// 关闭流
            // 从流里读出来
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream inStream = new ObjectInputStream(byteIn);
            targetObject = (PackageDetailBean) inStream.readObject();
            inStream.close();

            return targetObject;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 赋值
     */
    public CateringOrderGoodInfo corvetToGoods(CateringOrderGoodInfo orderInfo) {

        // Builds a new order line and leaves orderInfo unchanged. Name, price, detail id, quantity
        // and tastes come from this bean. Quantities, status, remark, time and print flags come
        // from the parent line.
        CateringOrderGoodInfo goodInfo = new CateringOrderGoodInfo();
        goodInfo.isFromPackage = true;
        goodInfo.productName = this.productName;
        // A null or empty printName falls back to productName.
        if (!TextUtils.isEmpty(printName)) {
            goodInfo.printName = this.printName;
        } else {
            goodInfo.printName = this.productName;
        }
        goodInfo.productPrice = this.adjustPrice;
        // 这里的productQuantity.包括了退单的数量
        goodInfo.productQuantity = orderInfo.productQuantity;
        goodInfo.refundQuantity = orderInfo.refundQuantity;
        goodInfo.detailId = this.detailId;
        goodInfo.quantity = this.quantity;
        goodInfo.detailStatus = orderInfo.detailStatus;
        goodInfo.productId = this.productId;
        goodInfo.isTakeout = orderInfo.isTakeout;
        goodInfo.parentName = orderInfo.printName != null ? orderInfo.printName : orderInfo.productName;
        goodInfo.parentQuantity = orderInfo.productQuantity - orderInfo.refundQuantity; // 这个数量是减去退单的数量
        goodInfo.remark = orderInfo.remark;

        // Each taste's tasteItemId becomes tasteId. With a null tasteList, the new line's taste
        // list is left unset.
        if (tasteList != null) {
            List<CateringOrderGoodInfo.TastyVo> list = new ArrayList<>();
            for (FormatTypeItemBean typeItemBean : tasteList) {
                CateringOrderGoodInfo.TastyVo tastyVo = new CateringOrderGoodInfo.TastyVo();
                tastyVo.tasteName = typeItemBean.tasteName;
                tastyVo.price = typeItemBean.price;
                tastyVo.tasteId = typeItemBean.tasteItemId;
                tastyVo.tasteCategoryId = typeItemBean.tasteCategoryId;
                list.add(tastyVo);
            }
            goodInfo.tasteList = list;
        }
        goodInfo.updatePrice = -888888;

        goodInfo.isNewAdd = orderInfo.isNewAdd;
        goodInfo.createTime = orderInfo.createTime;
        goodInfo.productCategoryId = this.categoryId;
        goodInfo.isWantPrint = orderInfo.isWantPrint;
        //处理票据中发送问题
        goodInfo.itemStatus = orderInfo.itemStatus;
        //红色字体显示
        double price = 0;
        //单品价钱+口味价钱*商品数量：确定这个商品的总价
        price += orderInfo.productQuantity * orderInfo.productPrice;
        // Parent tastes and package contents are alternatives: package details are added only when
        // the parent has no tastes. Example: parent quantity 2 at price 10, one taste priced 1 and
        // this.quantity 3 gives 20 + 3*2*1 = 26.
        if (orderInfo.tasteList != null && orderInfo.tasteList.size() > 0) {
            for (CateringOrderGoodInfo.TastyVo vo : orderInfo.tasteList) {
                price += this.quantity * orderInfo.productQuantity * vo.price;
            }
        } else if (orderInfo.productPackages != null && orderInfo.productPackages.size() > 0) {
            // Example: a detail with price 4, quantity 2 and one taste of 0.5, under a parent
            // quantity of 2, adds 4*2 + 2*0.5*2 = 10.
            for (PackageItemBean itemBean : orderInfo.productPackages) {
                for (PackageDetailBean detailBean : itemBean.packageDetails) {
                    // 单价
                    price += detailBean.adjustPrice * orderInfo.productQuantity;
                    // 口味
                    if (detailBean.tasteList != null && detailBean.tasteList.size() > 0) {
                        for (FormatTypeItemBean typeItemBean : detailBean.tasteList) {
                            price += detailBean.quantity * typeItemBean.price * orderInfo.productQuantity;
                        }
                    }
                }
            }
        }

        // With a zero parent quantity the division is skipped, and any nonzero updatePrice counts
        // as a change. Otherwise the total goes back to a per-unit value through roundOneDecimal
        // and is compared exactly with updatePrice. In the example above, 26 / 2 = 13.
        if (orderInfo.productQuantity == 0) {
            goodInfo.isChangePrice = orderInfo.updatePrice != 0;
        } else {
            goodInfo.isChangePrice = orderInfo.updatePrice != CommonUtils.INSTANCE.roundOneDecimal(price / orderInfo.productQuantity);
        }
        return goodInfo;
    }


    @Override
    public boolean equals(Object obj) {

        // The beans are equal only when the other bean's productId is non-null and matches this
        // one. A bean with a null productId is therefore unequal to every bean, itself included.
        if (obj == null || !(obj instanceof PackageDetailBean))
            return false;
        String productID = ((PackageDetailBean) obj).productId;
        if (productID != null && productID.equals(productId))
            return true;

        return false;
    }

    @Override
    public String toString() {
        return "PackageDetailBean{" +
                "adjustPrice=" + adjustPrice +
                ", packageId='" + packageId + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", quantity=" + quantity +
                ", productStatus=" + productStatus +
                ", count=" + count +
                ", categoryId='" + categoryId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", printName='" + printName + '\'' +
                ", detailId='" + detailId + '\'' +
                ", optionalQuantity=" + optionalQuantity +
                ", isCanRepeat=" + isCanRepeat +
                ", tasteList=" + tasteList +
                ", tasteCategoryList=" + tasteCategoryList +
                ", flowProductList=" + flowProductList +
                ", selected=" + selected +
                ", isSelected=" + isSelected +
                ", productIcon1='" + productIcon1 + '\'' +
                '}';
    }
}
