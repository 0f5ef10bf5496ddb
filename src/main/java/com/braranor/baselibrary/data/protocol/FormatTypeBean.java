/*
 * Models one taste category: its selectable items, the selection mode, and counters for the
 * portions chosen. Two categories are identified by their category id. clone gives an independent
 * copy of the category and its item list through serialization, and toString prints every field
 * for logging.
 */
package com.braranor.baselibrary.data.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class FormatTypeBean implements Serializable {

    public String tasteCategoryId;
    public List<FormatTypeItemBean> tasteItemList;

    public String categoryName;
    public int price;
    public int isChoose;    //1 单选     2 多选      口味分类类型,1代表单选,2代表多选
    public int tasteNumber;//选某口味的份数
    public int currentCount;

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj != null && (obj instanceof FormatTypeBean)) {
            FormatTypeBean tmp = (FormatTypeBean) obj;
            if (tmp.tasteCategoryId != null && tmp.tasteCategoryId.equals(tasteCategoryId)) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public FormatTypeBean clone() {
        try {
            // Serialize to a byte array
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this);
            // Closing flushes the object stream so the byte array is complete before it is read
            // back.
            oos.close();

            // Deserialize from a byte array
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            FormatTypeBean clone = (FormatTypeBean) ois.readObject();
            ois.close();

            return clone;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "FormatTypeBean{" +
                "tasteCategoryId='" + tasteCategoryId + '\'' +
                ", tasteItemList=" + tasteItemList +
                ", categoryName='" + categoryName + '\'' +
                ", price=" + price +
                ", isChoose=" + isChoose +
                ", tasteNumber=" + tasteNumber +
                ", currentCount=" + currentCount +
                '}';
    }
}
