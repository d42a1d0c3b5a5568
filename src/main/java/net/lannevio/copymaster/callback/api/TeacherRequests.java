/*
 * Fetches one expert's detail for the current account and relays it to a ResultListener: onFinish
 * first, then onSuccess or onError, then onStart.
 */
package net.lannevio.copymaster.callback.api;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.callback.ResultCallback;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.group_news.bean.TeacherDetail;
import net.lannevio.copymaster.service.ExpertDetailService;

/**
 * 老师的请求
 */
public class TeacherRequests {

    public static void loadTeacherDetail(String expertId,final ResultListener<TeacherDetail> listener){
        listener.onFinish();
        // Needs a login param: its account id is read without a null check and sent as the
        // tradeAccount query value next to expertId.
        App.getInstance()
                .getRetrofit()
                .create(ExpertDetailService.class)
                .getExpertDetail(expertId,
                        App.getInstance().getLoginParam().getAccountId())
                .enqueue(new ResultCallback<TeacherDetail>() {
                    @Override
                    public void onSuccess(TeacherDetail bean) {
                        listener.onSuccess(bean);
                        listener.onStart();
                    }

                    @Override
                    public void showError(String msg) {
                        // The base class handles the message before the listener sees it.
                        super.showError(msg);
                        listener.onError(msg);
                        listener.onStart();
                    }
                });
    }
}
