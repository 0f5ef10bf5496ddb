package com.solsatia.k206.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MapUtils {

    /**
     * The MAC input: the values of the F-fields in sorted key order, joined without separators;
     * a null value adds nothing.
     */
    public static String createIposMacData(Map<String, String> map) {
        List<String> fields = new ArrayList<>(map.keySet());
        Collections.sort(fields);
        StringBuilder ret = new StringBuilder();
        for (String f : fields) {
            if (f.startsWith("F") && map.get(f) != null) {
                ret.append(map.get(f));
            }
        }
        return ret.toString();
    }
}
