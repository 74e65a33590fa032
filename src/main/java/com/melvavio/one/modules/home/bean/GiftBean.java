/*
 * Holds a gift check or gift draw result that GsonUtils parses from response data. It says whether
 * a gift is available and gives a numeric type. It also holds a nested gift whose only field is
 * the string exp, and that nested class is static, so it can be built without a GiftBean.
 */
package com.melvavio.one.modules.home.bean;

public class GiftBean {
    private boolean haveGift;
    private int type;
    private GiftContBean gift;

    public boolean isHaveGift() {
        return haveGift;
    }

    public void setHaveGift(boolean haveGift) {
        this.haveGift = haveGift;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GiftContBean getGift() {
        return gift;
    }

    public void setGift(GiftContBean gift) {
        this.gift = gift;
    }

    @Override
    public String toString() {
        return "GiftBean{" +
                "haveGift=" + haveGift +
                ", type=" + type +
                ", gift=" + gift +
                '}';
    }

    public static class GiftContBean {
        private String exp;

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        @Override
        public String toString() {
            return "GiftContBean{" +
                    "exp='" + exp + '\'' +
                    '}';
        }
    }
}
