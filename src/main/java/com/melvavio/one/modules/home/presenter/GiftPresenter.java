/*
 * Loads state for a HomeView and pushes results back into it: gifts, resource balance, a sign-in
 * hint and a task hint. Each load reads the current user id from AccountApi, starts an API call
 * and acts in the data callback. The gift flow chains two calls: a check, then a random draw only
 * when the check reports a gift. Only a drawn gift of type 1 is shown as a message.
 */
package com.melvavio.one.modules.home.presenter;

import android.content.Context;

import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.home.bean.GiftBean;
import com.melvavio.one.modules.home.gift.GiftApi;
import com.melvavio.one.modules.home.view.HomeView;
import com.melvavio.one.modules.operation.sign.bean.SignedDaysBean;
import com.melvavio.one.modules.operation.sign.api.SignApi;
import com.melvavio.one.modules.operation.task.api.TaskApi;
import com.melvavio.one.modules.operation.task.bean.TasksBean;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.bean.ResourceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftPresenter {
    AccountApi accountApi =null;
    private HomeView view;
    private GiftApi giftApi;

    /**
     * The view also serves as the request tag for GiftApi and AccountApi.
     */
    public GiftPresenter(HomeView view) {
        this.view = view;
        this.giftApi =new GiftApi(view);
        accountApi=new AccountApi(view);
    }

    /**
     * 检查礼物
     * @param context
     */
    public void checkGift(Context context){
        // The id is read once and captured by the callback, so the draw after the check uses the
        // same id.
        final long userId = accountApi.getUserId();
        // The cast to int keeps only the low 32 bits of the long id.
        giftApi.haveUserGift((int) userId, new ResultCallback<GiftBean>() {
            @Override
            public void onData(int code, GiftBean data) {
                // A null result, or haveGift false, ends the flow without a draw.
                if (data !=null && data.isHaveGift()){
                    fetchRandomUserGift((int)userId);
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    /**
     * 参与抽取礼物
     */
    private void fetchRandomUserGift(int userId){
        giftApi.randomUserGift(userId, new ResultCallback<GiftBean>() {
            @Override
            public void onData(int code, GiftBean data) {
                if (data!=null){
                    GiftBean.GiftContBean gift = data.getGift();
                    int type =data.getType();
                    // Only type 1 with a gift present shows its exp text. For example, type 1 with
                    // exp "50" shows "50", while type 2 shows nothing.
                    if (gift!=null && type ==1){
                        view.showMessage(gift.getExp());
                    }
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    /**
     * 参与抽取礼物
     */
    private void fetchRandomGuestGift(String deviceId){
        giftApi.randomGuestGift(deviceId, new ResultCallback<GiftBean>() {
            @Override
            public void onData(int code, GiftBean data) {
                if (data!=null){
                    GiftBean.GiftContBean gift = data.getGift();
                    int type =data.getType();
                    if (gift!=null && type ==1){
                        view.showMessage(gift.getExp());
                    }
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    public void loadBalance(){
        long userId = accountApi.getUserId();
        accountApi.getResources(userId, new ResultCallback<ResourceBean>() {
            @Override
            public void onData(int code, ResourceBean data) {
                // This code shows the user-does-not-exist toast instead of the resources. Every
                // other code, not only 200, passes data to showResource.
                if (code==5002003){
                    ToastUtils.show("用户不存在");
                }else {
                    view.showResource(data);
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    /**
     * 获取签到状态
     */
    public void loadSignState(){
        long userId = accountApi.getUserId();
        // This call passes the presenter as the tag, while the other API calls pass the view.
        new SignApi(this).getSignStatus(userId, -1, new ResultCallback<SignedDaysBean>() {
            @Override
            public void onData(int code, SignedDaysBean data) {
                if (code==200 && data!=null){
                    // The hint is on while the user has not signed yet: isSigned false gives
                    // showSignHint(true).
                    boolean state =!data.isSigned();
                    view.showSignHint(state);
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    public void loadTaskState(){

        Map<String,Object> params =new HashMap<>();
        long userId = accountApi.getUserId();
        params.put("userId",userId);
        new TaskApi(view).loadTodoList(params, new ResultCallback<TasksBean>() {
            @Override
            public void onData(int code, TasksBean data) {
                // Starts false, so a list with no status-1 task turns the hint off.
                Boolean hasRewardTask=false;
                if (code==200){
                    List<TasksBean.Task> list = data.getList();
                    // Stops at the first task with status 1. For example, statuses 0, 1, 2 set the
                    // hint at the second task.
                    for (int j=0;j<list.size();j++){
                        TasksBean.Task task = list.get(j);
                        int status = task.getStatus();
                        if (status==1){
                            hasRewardTask=true;
                            break;
                        }
                    }

                    // Only code 200 updates the hint; any other code leaves the view as it was.
                    view.showTaskHint(hasRewardTask);
                }

            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }
}
