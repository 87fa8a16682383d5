/*
 * Shared shape for red packet summaries: totals for money and count plus the list of rows. The row
 * type G is fixed by each subclass, such as GiftBean in ChargeBean or GiftListBean in SendBean.
 */
package com.hyphenate.chatuidemo.ui.mine.readbag;

import java.util.List;

/**
 * A red packet summary (myGift): totals and the rows.
 */
public class GiftTotal<G> {

    /**
     * Both totals are strings, and the adapters put them into the header text unchanged.
     */
    private String total_money;
    private String total_count;
    private List<G> gift_list;

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public List<G> getGift_list() {
        return gift_list;
    }

    public void setGift_list(List<G> gift_list) {
        this.gift_list = gift_list;
    }
}
