/*
 * Wraps four video endpoints: recommended albums, hot albums, an album's episodes (each paged) and
 * reporting a watched episode. Each method puts its arguments in a parameter map and sends it
 * through the inherited request with an AccountResponseHandler. On success the response data
 * becomes a typed result passed to the caller with the response state code; on error the code and
 * message go to the caller unchanged.
 */
package com.melvavio.one.modules.video.api;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.melvavio.one.Utils.GsonUtils;
import com.melvavio.one.Utils.SafeConfigUtils;
import com.melvavio.one.base.api.BaseApi;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.AccountResponseHandler;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.one.modules.video.bean.VideoBean;
import com.melvavio.one.modules.video.bean.VideoDetailBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 电影加载的网络连接类
 */

public class VideoApi extends BaseApi {

    /**
     * The tag is handed to BaseApi unchanged; every request below goes through
     * BaseApi.request.
     */
    public VideoApi(Object tag) {
        super(tag);
    }

    /**
     * 请求「推荐的专辑」
     *
     * @param page     第几页
     * @param pageSize 每页多少条
     * @param result   结果回调
     */
    public void getRecommendAlbums(int page, int pageSize, final ResultCallback<ListBean> result) {
        // page and pageSize are put in the map without any range check here.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        request("http://api.example/video/getRecommendAlbum", params,
                new AccountResponseHandler() {
                    @Override
                    public void onSuccess(ResponseData response) {
                        // The anonymous TypeToken subclass keeps the full ListBean<VideoBean>
                        // type, which Gson needs because generic arguments are erased at runtime;
                        // the typed list is then handed to a raw ListBean callback.
                        ListBean<VideoBean> albums =
                                GsonUtils.fromJsonType(response.getData(), new TypeToken<ListBean<VideoBean>>() {
                                }.getType());
                        result.onData(response.getState().getCode(), albums);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Error codes and messages reach the caller as received; nothing is
                        // retried.
                        result.onError(code, msg);
                    }
                });
    }

    /**
     * 请求「最热门的专辑」
     *
     * @param page     第几页
     * @param pageSize 每页多少条
     * @param result   结果回调
     */
    public void getHotAlbums(int page, int pageSize, final ResultCallback<ListBean> result) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        // Same flow as getRecommendAlbums; only the endpoint differs.
        request("http://api.example/video/getHotAlbum", params,
                new AccountResponseHandler() {
                    @Override
                    public void onSuccess(ResponseData response) {
                        ListBean<VideoBean> albums =
                                GsonUtils.fromJsonType(response.getData(), new TypeToken<ListBean<VideoBean>>() {
                                }.getType());
                        result.onData(response.getState().getCode(), albums);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        result.onError(code, msg);
                    }
                });
    }

    /**
     * 根据专辑 id，分页获取视频的list
     *
     * @param result 结果回调
     */
    public void getVideosByAlbum(int albumId, int page, int pageSize, final ResultCallback<ListBean> result) {
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", albumId);
        params.put("page", page);
        params.put("pageSize", pageSize);

        request("http://api.example/video/getVideosByAlbum", params,
                new AccountResponseHandler() {
                    @Override
                    public void onSuccess(ResponseData response) {
                        // Episodes parse as VideoDetailBean, the type the detail adapter binds,
                        // unlike the album calls, which parse VideoBean.
                        ListBean<VideoDetailBean> episodes =
                                GsonUtils.fromJsonType(response.getData(), new TypeToken<ListBean<VideoDetailBean>>() {
                                }.getType());
                        result.onData(response.getState().getCode(), episodes);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        result.onError(code, msg);
                    }
                });
    }

    /**
     * 观看视频时，上报用户的观看视频历史
     *
     * @param albumId albumId 专辑ID
     * @param setsNo  集数
     * @param userId  用户ID
     * @param result  结果回调
     */
    public void watchVideo(int albumId, int setsNo, int userId, final ResultCallback<Long> result) {
        // Sends album, episode and user ids; the answer carries a watch sequence id rather than a
        // list.
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", albumId);
        params.put("userId", userId);
        params.put("setsNo", setsNo);
        request("http://api.example/user/watchVideo", params,
                new AccountResponseHandler() {
                    @Override
                    public void onSuccess(ResponseData response) {
                        // watchSeqId is read from the data with SafeConfigUtils.getLongValue and
                        // passed on boxed, together with the state code.
                        Long watchSeqId = SafeConfigUtils.getLongValue(response.getData(), "watchSeqId");
                        result.onData(response.getState().getCode(), watchSeqId);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The failure is logged before being forwarded, so it stays visible even
                        // if the callback ignores it.
                        Log.e("hehe","上报观看视频历史的errCode=" + code+",errMsg:"+msg);
                        result.onError(code, msg);
                    }
                });
    }
}
