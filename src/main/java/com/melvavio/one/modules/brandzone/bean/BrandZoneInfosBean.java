/*
 * Carries everything a brand floor shows: its content cards, the lottery pool, the product id, and
 * image and sound addresses grouped in nested beans. The class holds data only and makes no
 * decisions. Every field is exposed through a getter alone, so values are fixed once the object is
 * built from the reply.
 */
package com.melvavio.one.modules.brandzone.bean;

import com.melvavio.one.base.bean.BaseBean;

import java.util.List;

/**
 * 品牌楼层下的内容: {"relatedContent": [{"type", "name", "cmd", "pic"}], "awardPoolId", "productId",
 * "images": {"detailFirstBg", "brandLogo", "brandFigure"}, "sounds": {"bg", "ipSlogan"}}
 */
public class BrandZoneInfosBean extends BaseBean {
    /**
     * Cards in the order the server sends them. Each card's type picks what kind of content it
     * opens, using the codes listed on RelateContentBean.
     */
    private List<RelateContentBean> relatedContent;
    /**
     * 品牌奖池, 小于0表示没有抽奖活动
     */
    private long awardPoolId;
    private int productId;
    private ImageBean images;
    private SoundBean sounds;

    public List<RelateContentBean> getRelatedContent() {
        return relatedContent;
    }

    public long getAwardPoolId() {
        return awardPoolId;
    }

    public int getProductId() {
        return productId;
    }

    public ImageBean getImages() {
        return images;
    }

    public SoundBean getSounds() {
        return sounds;
    }

    /**
     * 内容卡片, type: 1 视频, 3 游戏, 4 玩具, 5 活动
     */
    public static class RelateContentBean {
        private int type;
        private String name;
        private String cmd;
        private String pic;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getCmd() {
            return cmd;
        }

        public String getPic() {
            return pic;
        }
    }

    /**
     * Addresses of the brand detail page's first background, the brand logo and the brand figure,
     * all kept as plain strings.
     */
    public static class ImageBean {
        private String detailFirstBg;
        private String brandLogo;
        private String brandFigure;

        public String getDetailFirstBg() {
            return detailFirstBg;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public String getBrandFigure() {
            return brandFigure;
        }
    }

    /**
     * 背景音乐和IP口号的地址
     */
    public static class SoundBean {
        private String bg;
        private String ipSlogan;

        public String getBg() {
            return bg;
        }

        public String getIpSlogan() {
            return ipSlogan;
        }
    }
}
