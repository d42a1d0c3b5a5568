/*
 * Looks up localized message strings by reflecting over the public static int fields of
 * MessageStrings and resolving the found id through Android Resources. Each lookup first switches
 * the Resources configuration to the requested locale, and that change stays in place for later
 * users of the same Resources.
 */
package net.lannevio.copymaster.convert;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.util.Locale;

public class LocalizedStrings {

    public static String getMessageByKey(Resources resources, String key, Locale locale) {
        try {
            // Locales are compared by reference, so an equal but distinct Locale object still
            // triggers an update.
            if(resources.getConfiguration().locale != locale) {
                Configuration cf = resources.getConfiguration();
                cf.locale = locale;
                resources.updateConfiguration(cf, null);
            }
            Field f = net.lannevio.copymaster.res.MessageStrings.class.getField("msg_" + key);
            int stringResource = f.getInt(null);
            return resources.getString(stringResource);
        } catch(Exception e) {
            return key; // fallback
        }
    }

    public static String getMessageByField(Resources resources, String field, Locale locale) {
        try {
            if(resources.getConfiguration().locale != locale) {
                Configuration cf = resources.getConfiguration();
                cf.locale = locale;
                resources.updateConfiguration(cf, null);
            }
            Field f = net.lannevio.copymaster.res.MessageStrings.class.getField(field);
            int stringResource = f.getInt(null);
            return resources.getString(stringResource);
        } catch(Exception e) {
            return field; // fallback
        }
    }

    public static String getMessageById(Resources resources, int id, Locale locale) {
        // A numeric id is turned into a key; for example, 12 looks up field msg_12.
        return getMessageByKey(resources, String.valueOf(id), locale);
    }
}
