/*
 * Static helpers that send the like, collect, share and interaction-count requests through
 * InteractService and report each result to a ResultListener. No state is kept between calls. Each
 * helper calls the listener's onFinish first, then, once the call completes, onSuccess or onError
 * followed by onStart. Only loadInteractCount works without a login param; the other three read
 * the access token and account id from it directly, so they need a logged-in user.
 */
package net.lannevio.copymaster.callback.api;

import java.util.HashMap;
import java.util.Map;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.bean.LoginParam;
import net.lannevio.copymaster.callback.ResultCallback;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.group_news.bean.AddCollectNum;
import net.lannevio.copymaster.group_news.bean.AddLikeNum;
import net.lannevio.copymaster.group_news.bean.AddShareNum;
import net.lannevio.copymaster.group_news.bean.ProfessionalReviews;
import net.lannevio.copymaster.service.InteractService;

/**
 * 交互的请求：点赞，收藏，分享等
 */
public class InteractRequests{

    /**
     * 加载点赞，收藏等数量
     * @param srcId 源id
     * @param srcType 源类型
     */
    public static void loadInteractCount(String srcId, int srcType, final ResultListener<ProfessionalReviews> listener){
        listener.onFinish();
        LoginParam loginParam = App.getInstance().getLoginParam();
        Map<String,String> map = new HashMap<>();
        map.put("srcId",srcId);
        // srcType goes out as its decimal string, e.g. 2 becomes "2".
        map.put("srcType",String.valueOf(srcType));
        if(loginParam != null){
            map.put("tradeAccount",loginParam.getAccountId());    //交易账号(如果用户未登录则不传)
        }
        // A new InteractService is created from the app's Retrofit instance on every call, and the
        // request is handed to enqueue with a callback.
        App.getInstance().getRetrofit()
                .create(InteractService.class)
                .getInteractCount(map)
                .enqueue(new ResultCallback<ProfessionalReviews>() {
                    @Override
                    public void onSuccess(ProfessionalReviews bean) {
                        // The bean is passed on unexamined; the listener decides what its contents
                        // mean.
                        listener.onSuccess(bean);
                        listener.onStart();
                    }

                    @Override
                    public void showError(String msg) {
                        super.showError(msg);
                        listener.onError(msg);
                        listener.onStart();
                    }
                });
    }

    /**
     * 点赞/取消点赞
     * @param srcId 源id
     * @param srcType 源类型
     * @param liked true：已点赞，false：未点赞
     */
    public static void toggleLike(String srcId, int srcType, boolean liked, final ResultListener<AddLikeNum> listener){
        listener.onFinish();

        LoginParam loginParam = App.getInstance().getLoginParam();
        Map<String,String> map = new HashMap<>();
        map.put("srcId",srcId);
        map.put("srcType",String.valueOf(srcType));
        // The current state is sent, not the wanted one: liked true gives actionType "0" and liked
        // false gives "1".
        map.put("actionType",liked?"0":"1");
        // The token goes in the token header and the account id in the URL path; srcId, srcType
        // and actionType travel in the query string.
        App.getInstance().getRetrofit()
                .create(InteractService.class)
                .likeInteract(loginParam.getAccessToken(),
                        loginParam.getAccountId(),
                        map)
                .enqueue(new ResultCallback<AddLikeNum>() {

                    @Override
                    public void onSuccess(AddLikeNum bean) {

                        listener.onSuccess(bean);
                        listener.onStart();
                    }

                    @Override
                    public void showError(String msg) {
                        super.showError(msg);
                        listener.onError(msg);
                        listener.onStart();
                    }
                });
    }

    /**
     * 收藏/取消收藏
     */
    public static void toggleCollect(String srcId, int srcType, boolean isCollect, final ResultListener<AddCollectNum> listener){
        // Mirrors toggleLike but posts to the collect endpoint and returns an AddCollectNum.
        listener.onFinish();

        LoginParam loginParam = App.getInstance().getLoginParam();
        Map<String,String> map = new HashMap<>();
        map.put("srcId",srcId);
        map.put("srcType",String.valueOf(srcType));
        // Same mapping as the like toggle: isCollect true sends "0" and false sends "1".
        map.put("actionType",isCollect?"0":"1");
        App.getInstance().getRetrofit()
                .create(InteractService.class)
                .collectInteract(loginParam.getAccessToken(),
                        loginParam.getAccountId(),
                        map)
                .enqueue(new ResultCallback<AddCollectNum>() {
                    @Override
                    public void onSuccess(AddCollectNum bean) {
                        listener.onSuccess(bean);
                        listener.onStart();
                    }
                    @Override
                    public void showError(String msg) {
                        super.showError(msg);
                        listener.onError(msg);

                        listener.onStart();
                    }
                });
    }

    /**
     * 转发到对应平台
     */
    public static void shareContent(String srcId, int srcType, String shareTarget, final ResultListener<AddShareNum> listener){
        // Unlike the toggles, no actionType is sent; each call makes one POST to the share
        // endpoint.
        listener.onFinish();

        LoginParam loginParam = App.getInstance().getLoginParam();
        Map<String,String> map = new HashMap<>();
        // shareTarget is passed through as given, with no check on its value.
        map.put("shareTarget",shareTarget);
        map.put("srcId",srcId);
        map.put("srcType",String.valueOf(srcType));
        // Token in the header, account id in the path, and the three map entries in the query
        // string.
        App.getInstance().getRetrofit()
                .create(InteractService.class)
                .shareInteract(loginParam.getAccessToken(),
                        loginParam.getAccountId(),map)
                .enqueue(new ResultCallback<AddShareNum>() {
                    @Override
                    public void onSuccess(AddShareNum entity) {
                        listener.onSuccess(entity);
                        listener.onStart();
                    }

                    @Override
                    public void showError(String msg) {
                        super.showError(msg);
                        listener.onError(msg);
                        listener.onStart();
                    }
                });
    }

}
