/*
 * Queries closed positions for a date range read from the bundle, using the same keys and format
 * as the cancelled-order query, and posts the list to the service as a ProfileData tagged 8 and 9.
 */
package net.lannevio.copymaster.MFConnection.service.command;

import android.os.Bundle;
import android.os.Message;

import io.reactivex.rxjava3.core.Single;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;
import net.lannevio.copymaster.convert.ProfileData;

public class GetClosePositionProcessor implements CommandProcessor {

    private final String processorName = "GetClosePositionProcessor";

    @Override
    public boolean process(Message msg, FxMobileTraderService service) {
        Bundle bundle = msg.getData();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
        String from = bundle.getString("closeposition_start");
        String to = bundle.getString("closeposition_end");
        LocalDate start = LocalDate.parse(from, formatter);
        LocalDate end = LocalDate.parse(to, formatter) ;
        Single.wrap(service.app.quoteSource)
                .flatMap(loginResponse -> service.app.tradeListener.getClosedPositions(start, end))
                .subscribe((r, e)->{
            // Only a successful result is posted; on error the subscriber does nothing, so no
            // reply goes out.
            if (r!=null) {
                ProfileData info = new ProfileData(8, 9);
                info.setData(r);
                service.postResult(info);
            }
        });
        return true;
    }
}
