/*
 * Turns the login result ProfileData into EventBus events and clears demo mode first either way. A
 * stat of "success" posts event 68 and resets loginParam to a blank LoginParam; any other status
 * posts event 64 with the message localized from msgcd1.
 */
package net.lannevio.copymaster.MFConnection.service.handlers;

import com.blankj.utilcode.util.LogUtils;

import java.util.Locale;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;
import net.lannevio.copymaster.bean.LoginParam;
import net.lannevio.copymaster.bean.MessageEvent;
import net.lannevio.copymaster.convert.LocalizedStrings;
import net.lannevio.copymaster.convert.ProfileData;

import org.greenrobot.eventbus.EventBus;

/**
 * @Brief: 登录回执处理
 */
public class LoginResultHandler extends ResponseTask {

    public LoginResultHandler(FxMobileTraderService service) {
        super(service);
    }

    @Override
    public void handleResponse(ProfileData resp) {
        // resp must not be null: its JSON is logged before any field is read.
        LogUtils.iTag("login", "登录结果原始值 login:"+resp.getJson());
        service.app.demoMode = false;
        String acid = resp.getString("ac");
        String errcode = resp.getString("msgcd1");

        String username = resp.getString("username");
        String pwdTokn = resp.getString("pwdToken");
        String faildCnt = resp.getString("failcount");

        String status = "";
        try {
            status = resp.getString("stat");
            // A missing stat also takes the failure branch, since the literal's equals returns
            // false for null.
            if ("success".equals(status)) {
                MessageEvent<String> event = new MessageEvent<>(68, "");
                EventBus.getDefault().post(event);

                service.app.loginParam = new LoginParam("", "", "", null, "", false, "", "", "", "",
                        "", "", "",0, "", "", "", 0, "","",0);
            } else {
                // errcode is msgcd1, e.g. "303" from LoginProcessor, looked up for the default
                // locale.
                String message = LocalizedStrings.getMessageByKey(service.getMessageContext(), errcode, Locale.getDefault());
                MessageEvent<String> event = new MessageEvent<>(64, message);
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            // An exception here still posts event 64, with an empty message.
            LogUtils.iTag("login", "登录结果处理异常:" + e);
            EventBus.getDefault().post(new MessageEvent<>(64, ""));
        }

    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public boolean isWaitForCompletion() {
        return false;
    }
}
