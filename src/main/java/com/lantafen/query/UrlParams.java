/*
 * A mutable name-to-value map for query parameters with a chainable put. toString joins the
 * entries as &name=value in HashMap iteration order, with no escaping, so the output order is not
 * the insertion order.
 */
package com.lantafen.query;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UrlParams
{
    private Map<String, String> params;

    public UrlParams()
    {
        this.params = new HashMap<>();
    }

    public UrlParams put(String paramName, String param)
    {
        // A repeated name replaces its earlier value, and a null value prints as the text null.
        this.params.put(paramName, param);
        return this;
    }

    public String get(String paramName)
    {
        return this.params.get(paramName);
    }

    public Set<String> keys()
    {
        // Returns the map's live key set, so removing keys through it changes these params.
        return this.params.keySet();
    }

    public boolean isEmpty()
    {
        return this.params.isEmpty();
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        Iterator<String> names = this.params.keySet().iterator();
        while (names.hasNext())
        {
            String param = names.next();
            // Every pair, including the first, gets a leading &: a=1 alone prints &a=1, and an
            // empty map prints an empty string.
            sb.append("&").append(param + "=" + this.params.get(param));
        }
        return sb.toString();
    }
}
