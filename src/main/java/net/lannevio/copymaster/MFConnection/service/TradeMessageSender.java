/*
 * Builds Android Messages for the trading operations (login, market and pending orders, position
 * changes, order deletion, history queries, heartbeats) and sends them to a service Messenger.
 * Every public request first runs prepareRequest, which signals onStart and reports an empty
 * result when there is no network. Each request fills the message's data Bundle with string
 * fields, plus one int field in login. sendMessage then delivers the message and turns any send
 * failure into an empty onResult. The optional callback is shared by all requests, so setting it
 * before a call determines who is notified.
 */
package net.lannevio.copymaster.MFConnection.service;

import android.os.Message;
import android.os.Messenger;

import com.blankj.utilcode.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import net.lannevio.copymaster.basic.BaseActivity;
import net.lannevio.copymaster.bean.DeleteOrder;
import net.lannevio.copymaster.bean.MarketOrder;
import net.lannevio.copymaster.bean.ModifyPosition;
import net.lannevio.copymaster.bean.NewPendingOrder;
import net.lannevio.copymaster.bean.UpdateOrder;
import net.lannevio.copymaster.util2.ResultCallback;

public class TradeMessageSender {
    /**
     * Optional listener; every use is null-checked, so requests still go out when none is set.
     */
    private ResultCallback<Object> callback;
    private Messenger serviceMessenger;
    private Messenger replyMessenger;

    public TradeMessageSender(Messenger serviceMessenger, Messenger replyMessenger) {
        // The fallback messenger is read once, here, so later changes to the shared one do not
        // reach this instance.
        this.serviceMessenger = serviceMessenger == null ? BaseActivity.Companion.getServiceMessenger() : serviceMessenger;
        // Stored as given and copied into replyTo by most requests; sendStatusQuery and
        // sendKeepAlive leave replyTo unset.
        this.replyMessenger = replyMessenger;
    }

    //在请求开始时调用
    private void prepareRequest() {
        if (callback != null) {
            callback.onStart();
        }
        // When the check fails an empty result is reported, but the request is still sent
        if (!NetworkUtils.isConnected()) {
            if (callback != null) {
                callback.onResult("");
            }
        }
    }

    public void setCallback(ResultCallback<Object> cb) {
        this.callback = cb;
    }

    public void closePosition(MarketOrder order) {
        prepareRequest();
        // Message.obtain with a null handler takes a pooled message that carries only the what
        // code; getData() creates its Bundle on first use.
        Message msg = Message.obtain(null, 8);
        msg.replyTo = replyMessenger;

        // The quantity sent is the product of volume and contract size, e.g. volume 0.5 with
        // contract size 100000 gives 50000.
        msg.getData().putString("qty", String.valueOf((order.getVolume() * order.getContractSize())));
        msg.getData().putString("price", String.valueOf(order.getOrderPrice()));
        msg.getData().putString("order_pricetag", order.getPriceTag());
        msg.getData().putString("order_no", String.valueOf(order.getPositionID()));
        msg.getData().putString("order_slippage", String.valueOf(order.getDev()));

        sendMessage(msg);
    }

    public void sendHeartbeat() {
        prepareRequest();
        Message m = Message.obtain(null, 3);
        m.replyTo = replyMessenger;
        sendMessage(m);
    }

    public void login(String account, String password, String otp, String isBySDK, int platformDemo0Production1) {
        prepareRequest();
        Message msg = Message.obtain(null, 2);
        msg.replyTo = replyMessenger;
        msg.getData().putString("type", "-1");
        msg.getData().putString("level", "2");
        msg.getData().putString("email", account);
        msg.getData().putString("passwd", password);
        msg.getData().putString("pwdToken", otp);
        // Stored as an int, unlike every other login field, so the receiver must read it with
        // getInt.
        msg.getData().putInt("connidx", -1);
        msg.getData().putString("byManual", isBySDK);
        // A value other than 0 or 1 adds no "ptype" key to the message.
        if(platformDemo0Production1==0){
            msg.getData().putString("ptype", "DEMO");
        }else if(platformDemo0Production1==1){
            msg.getData().putString("ptype", "PRODUCTION");
        }

        sendMessage(msg);
    }

    /* 1 = from one day back
       2 = from one month back
       3 = from three months back
       negative = startDate/endDate (yyyy-MM-dd)
    * */
    public void requestClosedPositions(int timeRange,String startDate,String endDate) {
        prepareRequest();
        Message msg = Message.obtain(null, 12);
        msg.replyTo = replyMessenger;

        String start = "";
        String end = "";
        // Any non-negative range, including 0 or values above 3, takes this branch; a range
        // outside 1–3 leaves the start at the current day.
        if(timeRange>=0){
            Calendar calStart = Calendar.getInstance();
            Calendar calEnd = Calendar.getInstance();
            // The end is one day ahead of now, so a window reaching into the future covers today.
            // With a range of 1 run on day D, the window is D-1 to D+1.
            calEnd.add(Calendar.DATE,1);
            Date newDateEnd = calEnd.getTime();
            if (timeRange == 1) {
                calStart.add(Calendar.DATE,-1);
            } else if (timeRange == 2) {
                calStart.add(Calendar.MONTH,-1);
            } else if (timeRange == 3) {
                calStart.add(Calendar.MONTH,-3);
            }
            Date newDateStart = calStart.getTime();
            // Only calendar days are sent in this compact form; the time of day is dropped.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");// 设置日期格式
            start = sdf.format(newDateStart);
            end = sdf.format(newDateEnd);
            msg.getData().putString("closeposition_start", start);
            msg.getData().putString("closeposition_end", end);

        }else{
            try {
                // Input must be in yyyy-MM-dd form. A null or unparsable string throws here, and
                // the catch returns without sending.
                Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(startDate);
                Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(endDate);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");// 设置日期格式
                start = sdf.format(date1);
                end = sdf.format(date2);
                msg.getData().putString("closeposition_start", start);
                msg.getData().putString("closeposition_end", end);
            } catch (Exception e) {
                e.printStackTrace();
                // onStart has already fired, so on this path the callback gets no onResult.
                return;
            }
        }


        sendMessage(msg);

    }

    public void sendMarketOrder(MarketOrder order) {
        prepareRequest();
        Message msg = Message.obtain(null, 6);
        msg.replyTo = replyMessenger;

        msg.getData().putString("product_code", order.getSymbol());
        msg.getData().putString("order_type", String.valueOf(order.getType()));
        // Same volume times contract size product as closePosition.
        msg.getData().putString("qty", String.valueOf((order.getVolume() * order.getContractSize())));
        msg.getData().putString("price", String.valueOf(order.getOrderPrice()));
        msg.getData().putString("order_sl", String.valueOf(order.getSL()));
        msg.getData().putString("order_tp", String.valueOf(order.getTP()));
        msg.getData().putString("order_pricetag", order.getPriceTag());
        msg.getData().putString("order_slippage", String.valueOf(order.getDev()));
        sendMessage(msg);
    }

    public void sendPendingOrder(NewPendingOrder order) {
        prepareRequest();
        Message msg = Message.obtain(null, 7);
        msg.replyTo = replyMessenger;

        msg.getData().putString("product_code", order.getSymbol());
        msg.getData().putString("order_type", String.valueOf(order.getType()));
        msg.getData().putString("qty", String.valueOf((order.getVolume() * order.getContractSize())));
        msg.getData().putString("price", String.valueOf(order.getOrderPrice()));
        msg.getData().putString("order_sl", String.valueOf(order.getSL()));
        msg.getData().putString("order_tp", String.valueOf(order.getTP()));


        // Only a typeTime of 1 maps to "2"; every other value sends "1".
        if(order.getTypeTime()==1){
            msg.getData().putString("order_goodtil", "2");
        }else {
            order.getTypeTime();
            msg.getData().putString("order_goodtil", "1");
        }
        sendMessage(msg);
    }

    public void sendStatusQuery() {
        prepareRequest();
        Random rd = new Random();
        // Sent without replyTo, so the service cannot reply through the reply messenger.
        Message m = Message.obtain(null, 10078);
        sendMessage(m);
    }

    public void modifyPosition(ModifyPosition position) {
        prepareRequest();
        Message msg = Message.obtain(null, 9);
        msg.replyTo = replyMessenger;
        // Unlike sendMarketOrder, the type is passed through as a string rather than converted
        // with String.valueOf.
        msg.getData().putString("order_type", position.getType());
        msg.getData().putString("product_code", String.valueOf(position.getContract()));
        msg.getData().putString("order_no", String.valueOf(position.getTicket()));
        msg.getData().putString("order_sl", String.valueOf(position.getSL()));
        msg.getData().putString("order_tp", String.valueOf(position.getTP()));
        sendMessage(msg);
    }

    public void updateOrder(UpdateOrder order) {
        prepareRequest();
        Message msg = Message.obtain(null, 10);
        msg.replyTo = replyMessenger;

        msg.getData().putString("order_type", order.getType());
        // Uses the amount field, not volume, multiplied by contract size.
        msg.getData().putString("qty", String.valueOf((order.getAmount() * order.getContractSize())));
        msg.getData().putString("order_no", String.valueOf(order.getTicket()));
        msg.getData().putString("price", String.valueOf(order.getOrderPrice()));
        // Passed through as is, whereas sendPendingOrder maps typeTime to "1" or "2".
        msg.getData().putString("order_goodtil", String.valueOf(order.getGoodTil()));
        msg.getData().putString("order_sl", String.valueOf(order.getSL()));
        msg.getData().putString("order_tp", String.valueOf(order.getTP()));

        sendMessage(msg);
    }

    public void deleteOrder(DeleteOrder order) {
        prepareRequest();
        Message msg = Message.obtain(null, 11);
        msg.replyTo = replyMessenger;
        // Only the ticket is sent; no type, quantity or price goes with the delete request.
        msg.getData().putString("order_no", String.valueOf(order.getTicket()));
        sendMessage(msg);
    }
    /* 1 = from one day back
       2 = from one month back
       3 = from three months back
       negative = startDate/endDate (yyyy-MM-dd), an empty one means today
    * */
    public void requestOrderHistory(int timeRange,String startDate,String endDate) {
        prepareRequest();
        Message msg = Message.obtain(null, 13);
        msg.replyTo = replyMessenger;
        String start = "";
        String end = "";
        // Same window as requestClosedPositions, and the dates are also sent under the
        // closeposition_* keys.
        if(timeRange>=0){
            Calendar calStart = Calendar.getInstance();
            Calendar calEnd = Calendar.getInstance();
            calEnd.add(Calendar.DATE,1);
            Date newDateEnd = calEnd.getTime();
            if (timeRange == 1) {
                calStart.add(Calendar.DATE,-1);
            } else if (timeRange == 2) {
                calStart.add(Calendar.MONTH,-1);
            } else if (timeRange == 3) {
                calStart.add(Calendar.MONTH,-3);
            }
            Date newDateStart = calStart.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");// 设置日期格式
            start = sdf.format(newDateStart);
            end = sdf.format(newDateEnd);
            msg.getData().putString("closeposition_start", start);
            msg.getData().putString("closeposition_end", end);

        }else{
            Date date1 = null;
            Date date2 = null;
            Date today = null;

            Calendar calendar = Calendar.getInstance();
            today = calendar.getTime();
            // Both ends default to now, so an empty start, end or both means today. For example,
            // an empty end with start 2000-01-05 gives the window from that day to today.
            date1 = today;
            date2 = today;


        try {


            // A null start or end throws here and is caught below; only an empty string falls back
            // to today.
            if(!startDate.isEmpty()){
                date1 = new SimpleDateFormat("yyyy-MM-dd").parse(startDate);
            }

            if(!endDate.isEmpty()){
                date2 = new SimpleDateFormat("yyyy-MM-dd").parse(endDate);
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");// 设置日期格式
            start = sdf.format(date1);
            end = sdf.format(date2);
            msg.getData().putString("closeposition_start", start);
            msg.getData().putString("closeposition_end", end);
        } catch (Exception e) {
            e.printStackTrace();
            // As in requestClosedPositions, a failed parse leaves the callback with onStart but no
            // result.
            return;
        }

        }

        sendMessage(msg);
    }

    public void sendKeepAlive() {
        prepareRequest();
        Random r = new Random();
        Message m = Message.obtain(null, 10077);
        // arg2 carries a random int drawn per call, so consecutive keep-alive messages differ.
        m.arg2 = r.nextInt();
        sendMessage(m);
    }

    private void sendMessage(Message msg) {
        try {
            // Messenger.send passes the message to the target handler, so a message instance must
            // not be sent or reused again after this call.
            serviceMessenger.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult("");
            }
        }
    }
}
