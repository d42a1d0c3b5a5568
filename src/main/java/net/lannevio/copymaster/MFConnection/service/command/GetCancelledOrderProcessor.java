/*
 * Queries cancelled orders between two dates read from the bundle and posts them to the service as
 * a ProfileData. A failed query posts an empty list under the same tags, so a reply always goes
 * out.
 */
package net.lannevio.copymaster.MFConnection.service.command;

import android.os.Bundle;
import android.os.Message;

import io.reactivex.rxjava3.core.Single;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;
import net.lannevio.copymaster.convert.ProfileData;

public class GetCancelledOrderProcessor implements CommandProcessor {

    private final String processorName = "GetCancelledOrderProcessor";

    @Override
    public boolean process(Message msg, FxMobileTraderService service) {

        Bundle bundle = msg.getData();
        // Both bounds are eight-digit year, month, day strings; LocalDate.parse throws
        // DateTimeParseException on any other form and also throws on null text.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
        String from = bundle.getString("closeposition_start");
        String to = bundle.getString("closeposition_end");
        LocalDate start = LocalDate.parse(from, formatter);
        LocalDate end = LocalDate.parse(to, formatter) ;
        Single.wrap(service.app.quoteSource)
                .flatMap(loginResponse -> service.app.tradeListener.getCancelledOrders(start, end))
                .subscribe((r, e)->{
            if (r!=null) {
                ProfileData info = new ProfileData(8, 4);
                info.setData(r);
                service.postResult(info);
            } else {
                ProfileData info = new ProfileData(8, 4);
                info.setData(new ArrayList<>());
                service.postResult(info);
            }
        });
        return true;
    }
}
