/*
 * Holds one brand from the brand wall reply, with its shortcut entries and a background image.
 * Nested Images and Banner objects hold the parts of the reply that are themselves objects or
 * lists. Every field has only a getter, so values are set when the object is built and this code
 * never changes them. BannerPresenter reads only the id.
 */
package com.melvavio.one.modules.brandzone.bean;

import com.melvavio.one.base.bean.BaseBean;

import java.util.List;

/**
 * 品牌墙上的一个品牌: {"id", "name", "images": {"homeBg"}, "relatedContent": [{"cmd", "name", "pic"}]}
 */
public class BannerDataBean extends BaseBean {
    private int id;
    private String name;
    private Images images;
    private List<Banner> relatedContent;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Images getImages() {
        return images;
    }

    public List<Banner> getRelatedContent() {
        return relatedContent;
    }

    /**
     * 品牌卡片的图片
     */
    public static class Images {
        private String homeBg;

        public String getHomeBg() {
            return homeBg;
        }
    }

    /**
     * 快捷入口: cmd 是要打开的链接
     */
    public static class Banner {
        /**
         * Kept as the raw text the server sends; this class neither checks nor resolves it.
         */
        private String cmd;
        private String name;
        private String pic;

        public String getCmd() {
            return cmd;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }
    }
}
