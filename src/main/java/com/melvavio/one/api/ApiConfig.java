/*
 * Holds application-wide constants: a slogan string, two carrier service numbers, three numeric
 * codes and, in ApiUrls, the HTTP endpoints of the backend. Each endpoint is built by appending a
 * path to baseUrl. Every field is a compile-time constant, so nothing here is computed at run
 * time.
 */
package com.melvavio.one.api;

public class ApiConfig {
    public static final String slogan = "好名字快没有啦";
    //联通客服号
    public static final int unicomServiceNumber = 10010;
    //移动客服号
    public static final int mobileServiceNumber = 10086;
    public static final int primaryCode = 5002009;
    public static final int secondaryCode = 5002003;
    public static final int tertiaryCode = 5002005;
    /**
     * ApiUrls is a non-static inner class, which may declare static fields only because every one
     * of them is a constant expression; adding a field whose value is not constant would fail to
     * compile.
     */
    public class ApiUrls{
        /**
         * Every endpoint below is this prefix plus a path, so changing it moves all of them at
         * once; the scheme is plain HTTP.
         */
        public static final String baseUrl = "http://api.example";
        /**
         * App-level endpoints sit under /app; reportUrl further down shares the same prefix.
         */
        public static final String setupUrl = baseUrl+"/app/setup";
        public static final String bootstrapUrl = baseUrl+"/app/bootstrap";
        //推荐专辑
        public static final String recommendAlbumUrl = baseUrl+"/video/getRecommendAlbum";
        //最热专辑
        public static final String hotAlbumUrl = baseUrl+"/video/getHotAlbum";
        //根据专辑查找视频
        public static final String albumVideosUrl = baseUrl+"/video/getVideosByAlbum";
        //推荐玩具
        public static final String toyRecommendUrl = baseUrl+"/toy/getRecommend";
        //热门玩具
        public static final String toyHotUrl = baseUrl+"/toy/getHot";
        //推荐游戏
        public static final String gameRecommendUrl = baseUrl+"/game/getRecommend";
        // 最热游戏
        public static final String gameHotUrl = baseUrl+"/game/getHot";
        //用户玩过的游戏
        public static final String playGameHistoryUrl = baseUrl+"/user/getPlayGameHistory";
        /**
         * Pairs with playGameHistoryUrl above: both sit under /user rather than /game.
         */
        public static final String playGameUrl = baseUrl+"/user/playGame";
        //点赞接口
        public static final String likeGetUrl = baseUrl+"/like/get";
        /**
         * likeGetUrl and likeItUrl share the /like path prefix.
         */
        public static final String likeItUrl = baseUrl+"/like/it";
        //举报
        public static final String reportUrl = baseUrl+"/app/report";
        public static final String getResUrl = baseUrl+"/user/getRes";
        /**
         * Lucky-draw paths are spread out: luckyAwardsUrl and allAwardsForDrawUrl below also use
         * /luckydraw.
         */
        public static final String luckyTipsUrl = baseUrl+"/luckydraw/getTips";
        public static final String taskSignItUrl = baseUrl + "/sign/it";
        public static final String eventsUrl = baseUrl+"/event/getEvents";
        public static final String goodsTipsUrl = baseUrl+"/goods/getGoodsTips";
        public static final String modifyPropertyNickNameUrl = baseUrl+"/property/modifyPropertyNickName";
        //用户所有礼品包中存在于指定商品集合中的商品
        public static final String userPropertiesByProductUrl = baseUrl+"/property/getUserPropertiesAndGoodsByProduct";
        //根据商品列表，获取其分馆
        public static final String brandZoneIdByProductUrl = baseUrl+"/product/getBrandZoneIdByProduct";
        //单个签收接口
        public static final String singleGoodsUrl = baseUrl+"/sign/singleGoods";
        /**
         * Signing endpoints under /sign; singleGoodsUrl above is the single-item counterpart of
         * batchGoodsUrl.
         */
        public static final String signStatusUrl = baseUrl+"/sign/getSignStatus";
        public static final String signedHistoryUrl = baseUrl+"/sign/getSignedHistory";
        public static final String batchGoodsUrl = baseUrl+"/sign/batchGoods";
        public static final String batchGoodsSettlementUrl = baseUrl+"/sign/batchGoodsSettlement";
        public static final String unsignedPropertiesUrl = baseUrl+"/sign/getUnsignedProperties";
        //设置地址
        public static final String setAddressUrl = baseUrl+"/user/setAddressInfo";
        //获得地址
        public static final String getAddressUrl = baseUrl+"/user/getAddressInfo";
        //分馆
        public static final String brandZoneInfosUrl = baseUrl+"/product/getBrandZoneInfos";
        /**
         * Brand-zone lookups under /product, alongside brandZoneInfosUrl and
         * brandZoneIdByProductUrl.
         */
        public static final String brandZoneInfoUrl = baseUrl+"/product/getBrandZoneInfo";
        public static final String brandZoneListUrl = baseUrl+"/product/getBrandZoneList";
        public static final String luckyAwardsUrl = baseUrl+"/luckydraw/getAwards";
        public static final String allAwardsForDrawUrl = baseUrl+"/luckydraw/getAllAwardsForDraw";
        public static final String securityLevelUrl = baseUrl+"/user/getSecurityLevel";
        public static final String activateGoodsUrl = baseUrl+"/user/activateGoods";
        public static final String receiveRewardUrl = baseUrl+"/task/receiveReward";
        public static final String todoListUrl = baseUrl+"/task/todoList";
        public static final String logoutUrl = baseUrl+"/user/logout";
        //修改密码api
        public static final String modifyPwdUrl = baseUrl+"/user/modifyPwd";
        /**
         * Two password-change paths sit under /user; pwdTipsUrl shares the same prefix.
         */
        public static final String modifyPwdByTCodeUrl = baseUrl+"/user/modifyPwdByTCode";
        public static final String pwdTipsUrl = baseUrl+"/user/getPwdTips";
        public static final String hasPropertyUrl = baseUrl+"/user/hasProperty";
        public static final String propertiesUrl = baseUrl+"/user/getProperties";
        /**
         * The only endpoint under /code.
         */
        public static final String scanCodeUrl = baseUrl+"/code/scan";
        //用户中心Api
        public final static String randomUserGiftUrl = baseUrl+"/operation/getRandomUserGift";
        /**
         * Gift endpoints come in user and guest pairs under /operation: a random-gift path and a
         * have-gift path for each.
         */
        public final static String haveUserGiftUrl = baseUrl+"/operation/haveUserGift";
        public final static String randomGuestGiftUrl = baseUrl+"/operation/getRandomGuestGift";
        public final static String haveGuestGiftUrl = baseUrl+"/operation/haveGuestGift";
        /**
         * History endpoints for users; guestVideoHistoryUrl and guestCartoonHistoryUrl below
         * mirror the last two under /guest.
         */
        public final static String watchVideoUrl = baseUrl+"/user/watchVideo";
        public final static String userCartoonHistoryUrl = baseUrl+"/user/getCartoonHistory";
        public final static String userVideoHistoryUrl = baseUrl+"/user/getVideoHistory";

        // Guest Api
        public final static String guestGetUrl = baseUrl+"/guest/get";

        /**
         * Guest counterparts of userVideoHistoryUrl and userCartoonHistoryUrl, differing only in
         * the /guest prefix.
         */
        public final static String guestVideoHistoryUrl = baseUrl+"/guest/getVideoHistory";
        public final static String guestCartoonHistoryUrl = baseUrl+"/guest/getCartoonHistory";

        //获取用户信息
        public final static String getUserUrl = baseUrl+"/user/get";
        /**
         * From here to the end are login, registration and profile endpoints, all under /user
         * except awardsUrl, which uses /award.
         */
        public final static String switchAccountUrl = baseUrl+"/user/switchAccount";
        public static final String loginByRegedQQUrl = baseUrl+"/user/loginByRegedQQ";
        public static final String completeRegByQQUrl = baseUrl+"/user/completeRegByQQ";
        public static final String completeRegUrl = baseUrl + "/user/completeReg";
        public static final String registerUrl = baseUrl+"/user/register";
        public static final String loginUrl = baseUrl+"/user/login";
        public static final String setAvatarUrl = baseUrl+"/user/setAvatar";
        public static final String defaultAvatarsUrl = baseUrl+"/user/getDefaultAvatars";
        public static final String awardsUrl = baseUrl+"/award/getAwards";
        public static final String bindRegIdUrl = baseUrl + "/user/bindRegId";
        public static final String loginByUserIdUrl = baseUrl + "/user/loginByUserId";
    }
}
