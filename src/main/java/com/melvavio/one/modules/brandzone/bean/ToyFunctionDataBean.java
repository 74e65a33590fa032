/*
 * Holds one product's toy catalogue for the current user, as ToyFunctionPresenter loads it and
 * hands it to its view. The top level carries the brand's name, pictures, media links, background
 * music and lottery pool. Each entry of list describes one toy: its ids, whether the user owns it,
 * its pictures, a purchase link and an optional list of animated figures. Every value is read
 * through getters only.
 */
package com.melvavio.one.modules.brandzone.bean;

import com.melvavio.one.base.bean.BaseBean;

import java.util.List;

/**
 * 用户在一个产品下的玩具 (/property/getUserPropertiesAndGoodsByProduct)
 */
public class ToyFunctionDataBean extends BaseBean {
    private String name;
    private long awardPoolId;
    private int brandId;
    private String namePic;
    private String relCartoon;
    private String relGame;
    private String bgImg;
    private String bgMusic;
    /**
     * One entry per toy. It is filled from a request for page 1 with a page size of 300, so it
     * holds at most one page of that size.
     */
    private List<ToyFunctionList> list;

    public List<ToyFunctionList> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public long getAwardPoolId() {
        return awardPoolId;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getNamePic() {
        return namePic;
    }

    public String getRelCartoon() {
        return relCartoon;
    }

    public String getRelGame() {
        return relGame;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getBgMusic() {
        return bgMusic;
    }

    /**
     * 一个玩具; owned 表示当前用户已拥有
     */
    public static class ToyFunctionList {
        private String pic;
        private int propertyId;
        private int goodsId;
        private boolean owned;
        /**
         * Extra pictures of the toy, kept in server order, in addition to the single pic field
         * above.
         */
        private List<String> pics;
        private String purchaseUrl;
        private String namePic;
        private String relVideo;
        private boolean haveCode;
        /**
         * The frames of the toy's figure. Each frame holds a still picture, a gif and a sound, as
         * described on Figure.
         */
        private List<Figure> figure;

        public String getPic() {
            return pic;
        }

        public int getPropertyId() {
            return propertyId;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public boolean isOwned() {
            return owned;
        }

        public List<String> getPics() {
            return pics;
        }

        public String getPurchaseUrl() {
            return purchaseUrl;
        }

        public String getNamePic() {
            return namePic;
        }

        public String getRelVideo() {
            return relVideo;
        }

        public boolean isHaveCode() {
            return haveCode;
        }

        public List<Figure> getFigure() {
            return figure;
        }
    }

    /**
     * 玩具形象的一帧: 静态图, gif 和声音
     */
    public static class Figure {
        private String gifpic;
        private String sound;
        private String pic;

        public String getGifpic() {
            return gifpic;
        }

        public String getSound() {
            return sound;
        }

        public String getPic() {
            return pic;
        }
    }
}
