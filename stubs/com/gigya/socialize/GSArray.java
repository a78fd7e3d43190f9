/*
 * Stand-in for the Gigya sign-in SDK's GSArray (not served by any registry): a JSON array of a
 * sign-in response; objects in it come out as GSObject.
 */
package com.gigya.socialize;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GSArray implements Iterable<Object> {

    private final JSONArray json;

    GSArray(JSONArray json) {
        this.json = json;
    }

    @Override
    public Iterator<Object> iterator() {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            items.add(GSObject.wrap(json.opt(i)));
        }
        return items.iterator();
    }
}
