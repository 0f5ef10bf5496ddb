/*
 * Describes a dining table: its area, status codes for the cashier and the self-order mini
 * program, a selection flag, and the orders currently on it. Tables are equal when their tableId
 * matches, so lists of tables can find one by id. OrderInTable holds the summary of each order on
 * the table and prints its fields through toString.
 */
package com.braranor.baselibrary.data.protocol;

import java.io.Serializable;
import java.util.List;

public class OrderTableInfo implements Serializable {
    public String tableCode;    //桌号
    public String tableId;
    public String partitionId;          //分区id
    public int isDisable;   // 0 启用（空闲态    l--占用    2--停用
    public int tableStatus;   //自助点菜小程序使用  1空闲态  2占用  3停用
    public boolean selected;        //选中

    public List<OrderInTable> orderList; //可能存在多个订单号

    @Override
    public boolean equals(Object obj) {
        // Equal only when the argument's tableId is non-null and equals this one's. tableCode,
        // status and selection are ignored.
        boolean ret = false;
        if (obj != null && (obj instanceof OrderTableInfo)) {
            OrderTableInfo tmp = (OrderTableInfo) obj;
            if (tmp.tableId != null && tmp.tableId.equals(tableId)) {
                ret = true;
            }
        }
        return ret;
    }

    public static class OrderInTable implements Serializable {
        public String orderId;//订单id
        public String orderSerialNo;//订单序列号
        public String orderStatus;
        public String tableCode;
        public String seatNum;
        /**
         * dinnerTime is a long here, while CateringOrderDetailInfo stores its dinnerTime as a
         * String.
         */
        public long dinnerTime;
        public boolean isChecked;

        @Override
        public String toString() {
            return "OrderInTable{" +
                    "orderId='" + orderId + '\'' +
                    ", orderSerialNo='" + orderSerialNo + '\'' +
                    ", orderStatus='" + orderStatus + '\'' +
                    ", tableCode='" + tableCode + '\'' +
                    ", seatNum='" + seatNum + '\'' +
                    ", dinnerTime=" + dinnerTime +
                    ", isChecked=" + isChecked +
                    '}';
        }
    }
}
