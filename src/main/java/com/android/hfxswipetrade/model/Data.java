/*
 * One card's five text values, each set once through the constructor; the fields stay public.
 */
package com.android.hfxswipetrade.model;

/** One card of the signal stack. */
public class Data {
    public String description;
    public String name;
    public String buy;
    public String date;
    public String orderType;

    public Data(String description, String name, String buy, String date, String orderType) {
        this.description = description;
        this.name = name;
        this.buy = buy;
        this.date = date;
        this.orderType = orderType;
    }
}
