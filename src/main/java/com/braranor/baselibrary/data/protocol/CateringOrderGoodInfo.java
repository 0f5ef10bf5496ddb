/*
 * Represents one item line of a catering order: price, tastes, package contents, refund counts and
 * print flags. equals treats two lines as the same when either the detail id or the product id
 * matches, and this rule drives lookups in item lists. corvetOrderMenuGoodToOrderGood maps the
 * line into a CateringGoodInfo, nets out the refunded quantity and reshapes the tastes into
 * FormatTypeItemBean entries. clone gives a deep copy via serialization, while TastyVo, the
 * per-line taste entry, is copied field by field with Object.clone.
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

public class CateringOrderGoodInfo implements Serializable {

    public String detailId;
    public String productId;
    public String parentName;		//套餐主品名称
    public String productName;//商品名称
    public String printName;
    public String productIcon;
    public double productPrice;//商品金额
    public double updatePrice;//改价  为0时不要显示改  不然是改价为0  而是（-888888 为退菜 ）  （-888889 为赠菜）
    public String remark; // 商品备注
    public List<TastyVo> tasteList;//口味
    public List<PackageItemBean> productPackages;//商品

    public boolean isChangePrice;
    public List<FlowPrintBean> flowProductList;
    /**
     * isDiscount, isUpdatePrice and isWantPrint start at 1 on a new line.
     */
    public int isDiscount = 1;
    public int isUpdatePrice = 1;
    public int isTakeout;
    public int isNewAdd;//是否为新点
    public int quantity;
    public int productQuantity; //商品份数
    public int isWantPrint = 1;
    public int isSingForPrint;
    public String itemStatus; //菜品状态
    public String productCategoryId; //菜谱分类id
    public boolean isHomePackage;//是否是套餐BOM单品
    public boolean isFromPackage;//是否是从套餐来的

    public String sourceOrderSerialNo;/// 来源订单编号
    public String sourceTableCode;/// 来源订单的桌台编号
    public long createTime;/// 商品最后下单或操作退菜的时间
    public String detailStatus;/// 商品状态:0--未下单,1-未做,2--制作中,3--已做
    public int refundQuantity; // 退菜数量
    public double refundAmount; // 退菜金额
    public double refundServeAmount; // 退菜服务费
    public String refundReason; // 退菜原因

    public double productDiscountAmount;//Double	商品单品优惠金额
    public String printDeviceIp;
    public int parentQuantity;

    @Override
    public boolean equals(Object obj) {
        // Lines match when the argument's non-null detailId equals this one's, or else when the
        // argument's non-null productId does. For example, lines with detailIds "a" and "b" but
        // the same productId "p" are equal. A null id on the argument side never matches, and
        // List.contains, indexOf and remove all use this rule.
        boolean ret = false;
        if (obj != null && (obj instanceof CateringOrderGoodInfo)) {
            CateringOrderGoodInfo tmp = (CateringOrderGoodInfo) obj;
            if ((tmp.detailId != null && tmp.detailId.equals(detailId)) || (tmp.productId != null && tmp.productId.equals(productId))) {
                ret = true;
            }
        }
        return ret;
    }


    /**
     * Builds a fresh CateringGoodInfo from this line, with quantities net of refunds: 3 ordered
     * and 1 refunded gives 2 for both productQuantity and productQuantityOld. productPackages and
     * flowProductList are assigned by reference, so the result shares those lists with this line.
     * isWantPrint is set to 0 whatever this line holds.
     */
    public CateringGoodInfo corvetOrderMenuGoodToOrderGood() {
        CateringGoodInfo tmp = new CateringGoodInfo();
        tmp.productId = productId;
        tmp.productPrice = productPrice;
        tmp.productIcon1 = productIcon;
        tmp.productName = productName;
        tmp.updatePrice = updatePrice;
        tmp.isDiscount = isDiscount;
        tmp.isUpdatePrice = isUpdatePrice;
        tmp.itemStatus = itemStatus;

        tmp.productPackages = productPackages;
        tmp.productQuantityOld = productQuantity - refundQuantity;
        tmp.productQuantity = productQuantity - refundQuantity;
        tmp.isWantPrint = 0;
        tmp.remark = remark;
        // Tastes are converted only when CommonUtils reports the list non-empty; otherwise
        // tasteList on the new object is left as constructed.
        if (CommonUtils.INSTANCE.isNotEmpty(tasteList)) {
            List<FormatTypeItemBean> tasteTmp = new ArrayList<>();
            for (TastyVo t : tasteList) {
                FormatTypeItemBean tmpf = new FormatTypeItemBean();
                tmpf.tasteName = t.tasteName;
                tmpf.price = t.price;
                // Both tasteItemId and tasteId take the source tasteId. FormatTypeItemBean.equals
                // compares tasteItemId, so converted tastes match by taste id.
                tmpf.tasteItemId = t.tasteId;
                tmpf.tasteId = t.tasteId;
                tmpf.tasteCategoryId = t.tasteCategoryId;
                tasteTmp.add(tmpf);
            }
            tmp.tasteList = tasteTmp;
        }
        tmp.detailId = detailId;
        tmp.sourceOrderSerialNo = sourceOrderSerialNo;
        tmp.sourceTableCode = sourceTableCode;
        tmp.flowProductList = flowProductList;
        return tmp;
    }


    @Override
    public CateringOrderGoodInfo clone() {
        // Uses the same serialization round trip as CateringOrderDetailInfo.clone. It returns null
        // if anything reachable cannot be serialized or cannot be read back.
        try {
            // Serialize to a byte array
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this);
            oos.close();

            // Deserialize from a byte array
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            CateringOrderGoodInfo clone = (CateringOrderGoodInfo) ois.readObject();
            ois.close();

            return clone;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * super.clone copies the four fields one to one; they are Strings and a double, so the copy
     * shares only immutable String objects.
     */
    public static class TastyVo implements Serializable, Cloneable {
        public String tasteName;    //名称
        public double price;        //价格
        public String tasteId;// 口味Id
        public String tasteCategoryId;      //口味分类Id

        @Override
        public TastyVo clone() throws CloneNotSupportedException {
            return (TastyVo) super.clone();
        }
    }

}
