/*
 * Holds one catering order as it is passed around the app: header amounts and status, the ordered
 * and cancelled item lines, payments, discounts, member and coupon data, and print flags. Its only
 * behaviour is clone. clone makes an independent deep copy by writing the whole object graph
 * through Java serialization and reading it back. The nested lists, maps and item objects are
 * therefore duplicated rather than shared between the original and the copy.
 */
package com.braranor.baselibrary.data.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CateringOrderDetailInfo implements Serializable {

    public String orderId;
    public List<CateringOrderGoodInfo> orderItemList;
    public MemberInfo member;	//会员信息,不为空时返回该节点
    public String orderStatus;
    public String tableCode;    //订单餐台号
    public String orderSerialNo;//订单序列号
    public String dinnerTime;//就餐
    public String comsumerName;//顾客名称
    public String comsumerPhone;// 顾客电话
    public long createTime;//结账时间
    public double orderAmount;//订单总金额
    public double orderDiscountAmount;//单品折扣金额
    public double orderDiscountTotalAmount;//订单总优惠金额
    public double couponAmount;//优惠券优惠金额
    public double integralDeductionCash;
    public double payedAmount;//支付金额
    public String payWay;//付款方式
    public double nopayAmount;
    public String orderMenuNumber;
    public long invoiceTime;//发票时间
    public String invoiceNumber;//发票号码
    public String operatorCode;//收银员
    public double memberDiscountAmount;//会员折扣金额
    public double serveAmount;
    public double seatAmount;

    public String payWayName;
    public String printDeviceStatus;
    public long bespeakStartTime;
    public List<CateringOrderGoodInfo> cancelOrderItemList;
    public List<CateringPayWayInfo> orderPayList;
    public List<CateringDiscountInfo> discountList;

    /**
     * 赠送 改为售价  不包含优惠
     */
    public double rebateAmount;
    public String seatNum;

    public String wayName;

    public boolean isPrintBack;

    public int printStatus;
    public int isAddProduct;
    public String orderRemark;//订单备注
    public int orderMode;
    public String updateTime;
    public Map<String, Boolean> isPrintMap;
    public double discountSrvAmount;
    public boolean isPrintAdd;
    public CouponInfo myCoupon;        //优惠券 (myCoupon不存在返回null)
    public int orderSource; //订单来源 0--收银系统，1--第三方平台，2--自助点菜小程序
    /**
     * isPrintCash and isPrintKitchenAll start true on a new instance, and the three String fields
     * below that have initialisers start as empty strings rather than null.
     */
    public boolean isPrintCash = true;
    public boolean isPrintKitchenAll = true;
    public String diningWay; // 0:堂食，1:外带
    public boolean rePrint;
    public String displayId = "";
    public String estimatedReadyForPickupAt = "";
    public int isRefund;
    public int togoStatus;
    public String companyCode = "";
    /**
     * The map's values are lists of item lines, and clone copies every value list and item in them
     * like the rest of the order.
     */
    public Map<String, List<CateringOrderGoodInfo>> orderItemByIpMap;

    @Override
    public CateringOrderDetailInfo clone() {
        // Every object reachable from this order must be Serializable, otherwise writeObject
        // throws. Any exception is swallowed, so the caller gets null and has to check for it.
        try {
            // Serialize to a byte array
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this);
            // Closing the object stream flushes its buffered data, so toByteArray sees the
            // complete serialized form.
            oos.close();

            // Deserialize from a byte array
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            // The stream holds only the object written above, so the cast matches.
            CateringOrderDetailInfo clone = (CateringOrderDetailInfo) ois.readObject();
            ois.close();

            return clone;
        } catch (Exception e) {
            return null;
        }
    }
}
