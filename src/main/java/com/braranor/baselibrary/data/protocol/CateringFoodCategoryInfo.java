/*
 * Groups a list of CateringGoodInfo products under one menu category, with flags for choosing
 * specifications and for selection in the UI. Two categories count as the same when either their
 * categoryId or their tasteCategoryId matches.
 */
package com.braranor.baselibrary.data.protocol;

import java.util.List;

public class CateringFoodCategoryInfo {

    public String categoryId;
    public String tasteCategoryId;
    public String braId;

    public int isChoose;//是否选选规格
    public int isChooseMulti;//是否多选选规格

    public String categoryName;
    public List<CateringGoodInfo> productList;
    public int index;

    public boolean isHot = false;
    public int tasteNumber;

    public boolean selected = false;
    public boolean isAllselected = false;//全选true 表示该类别商品已经全部添加至购物车

    public CateringFoodCategoryInfo() {
    }

    public CateringFoodCategoryInfo(String categoryName, List<CateringGoodInfo> productList) {
        this.categoryName = categoryName;
        this.productList = productList;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CateringFoodCategoryInfo)) {
            return false;
        }
        String newId = ((CateringFoodCategoryInfo) obj).categoryId;
        String newIdByTs = ((CateringFoodCategoryInfo) obj).tasteCategoryId;
        // Either id matching is enough. A null id on the other object never matches, and a null id
        // on this object only fails to match.
        return (newId != null && newId.equals(categoryId))
                || (newIdByTs != null && newIdByTs.equals(tasteCategoryId));
    }
}
