/*
 * Pairs display text with an optional key, and builds lists of such items from an array or a map
 * for code that reads them through TextSource.
 */
package com.caldalor.sales.model.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class TextItem implements TextSource {

    private String key;
    private String text;

    /**
     * The key stays null for items made this way, as in fromArray.
     */
    public TextItem(String text) {
        this.text = text;
    }

    public TextItem(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String getText() {
        return text;
    }

    public static ArrayList<TextItem> fromArray(String[] stringList) {
        ArrayList<TextItem> texts = new ArrayList<TextItem>();
        for (String s : stringList) {
            texts.add(new TextItem(s));
        }
        return texts;
    }

    /**
     * Items follow the map's key iteration order, so a HashMap gives no fixed order. A null map or
     * array throws.
     */
    public static ArrayList<TextItem> fromMap(Map<String, String> stringMap) {
        ArrayList<TextItem> texts = new ArrayList<TextItem>();
        Iterator<String> iterator = stringMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            texts.add(new TextItem(key, stringMap.get(key)));
        }
        return texts;
    }

}
