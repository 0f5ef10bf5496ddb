/*
 * Describes one option group of a set-meal package, with its candidate products in packageDetails
 * and the local selection state. The string codes optionalRepeat and packageType are read through
 * canRepeat and canOptional, and clone gives a deep copy through Java serialization.
 */
package com.braranor.baselibrary.data.protocol;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示套餐的
 */
public class PackageItemBean implements Serializable {

    public String packageId;
    public int optionalQuantity;
    public String optionalRepeat;
    public String packageContent;
    public String packageType;
    public List<PackageDetailBean> packageDetails;

    /**
     * Unlike position and selectedList, currentCount has no JSONField exclusion, so fastjson
     * writes it out.
     */
    public int currentCount;// 这个是用于本地的标识数
    @JSONField(serialize = false)
    public int position; // 那个位置的选项
    @JSONField(serialize = false)
    public List<PackageDetailBean> selectedList = new ArrayList<>();

    @Override
    public String toString() {
        return "PackageItemBean{" +
                "packageId='" + packageId + '\'' +
                ", optionalQuantity=" + optionalQuantity +
                ", optionalRepeat='" + optionalRepeat + '\'' +
                ", packageContent='" + packageContent + '\'' +
                ", packageType='" + packageType + '\'' +
                ", packageDetails=" + packageDetails +
                ", currentCount=" + currentCount +
                ", position=" + position +
                ", selectedList=" + selectedList +
                '}';
    }

    /**
     * Uses the same stream round trip as PackageDetailBean, so packageDetails and selectedList are
     * copied in full; any failure returns null.
     */
    @Override
    public PackageItemBean clone() {
        try {
            PackageItemBean targetObject = null;
            // 将对象写到流里
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(this);
            out.close();// 关闭流
            // 从流里读出来
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream inStream = new ObjectInputStream(byteIn);
            targetObject = (PackageItemBean) inStream.readObject();
            inStream.close();

            return targetObject;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 是否可以重复
     */
    public boolean canRepeat() {
        // Only the exact, case-sensitive string Y allows repeats; null and every other value,
        // lowercase y included, return false.
        if (optionalRepeat == null)
            return false;
        if ("Y".equals(optionalRepeat))
            return true;
        return false;
    }

    /**
     * 是否是可选项
     */
    public boolean canOptional() {
        // A null packageType counts as optional, as does O; every other value, lowercase o
        // included, returns false.
        if (packageType == null || "O".equals(packageType))
            return true;
        return false;
    }


}
