/*
 * Holds a won prize and also acts as a Comparator over prizes. Sorting therefore needs an
 * instance, for example Collections.sort(list, new AwardBean()).
 */
package com.melvavio.one.modules.personal.award.bean;

import java.util.Comparator;

/**
 * 奖品：status 0 未提交地址，1 已提交地址，其他 已发货
 */
public class AwardBean implements Comparator<AwardBean> {
    private String name;
    private String pic;
    private long luckyDate;
    private int status;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public long getLuckyDate() {
        return luckyDate;
    }

    public int getStatus() {
        return status;
    }

    // 待处理的奖品在前（按状态从小到大），同状态的新中奖在前
    @Override
    public int compare(AwardBean a, AwardBean b) {
        if (a.status != b.status) {
            // Statuses are compared directly instead of subtracted. Statuses 0 and 2 give -1.
            return a.status < b.status ? -1 : 1;
        }
        // Dates of 5 and 3 give -1, so the larger and later date sorts first. Equal dates give 0.
        return a.luckyDate > b.luckyDate ? -1 : (a.luckyDate == b.luckyDate ? 0 : 1);
    }
}
