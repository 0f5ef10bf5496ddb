/*
 * Loads the city and area list from the area.json asset and caches it in a static field for later
 * calls. The asset is read whole as UTF-8 text and parsed with fastjson into CityAreaBean objects.
 */
package com.braranor.baselibrary.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.braranor.baselibrary.data.beans.CityAreaBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

public class CityAreaLoader {

    private static List<CityAreaBean> cityAreas;

    public static List<CityAreaBean> getCityAreas(Context context) {
        // A missing or empty cache triggers a reload, so an empty result is read again on the next
        // call.
        if (cityAreas == null || cityAreas.size() == 0)
            cityAreas = JSONObject.parseArray(readAreaJson(context), CityAreaBean.class);
        return cityAreas;
    }

    private static String readAreaJson(Context context) {
        try {
            InputStream stream = context.getAssets().open("area.json");
            return readStream(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure opening or reading the asset is printed and yields null.
        return null;
    }

    private static String readStream(InputStream inputStream) {
        String result = null;
        Scanner s;
        try {
            // The \A delimiter makes the whole stream a single token; an empty stream leaves
            // result null.
            s = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
            if (s.hasNext()) {
                result = s.next();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
