/*
 * Defines one share option as an icon resource plus a title, and builds the fixed set of five
 * options offered for sharing.
 */
package net.lannevio.copymaster.share;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.lannevio.marketmaster.appdemo.mt4.R;

public class ShareItem {
    public int iconRes;
    public String title;

    public ShareItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }
    public static List<ShareItem> getShareItems(Context context) {
        List<ShareItem> items = new ArrayList<>();
        // List order sets each option's index, which ShareGridAdapter uses as its grid position;
        // reordering these lines changes which index means which option.
        items.add(new ShareItem(R.mipmap.app_logo, "Copy Master"));
        items.add(new ShareItem(R.mipmap.share_facebook, "Facebook"));
        items.add(new ShareItem(R.mipmap.share_qq, "QQ"));
        // The only localized title, which is why a Context is needed.
        items.add(new ShareItem(R.mipmap.share_wechat_circle, context.getString(R.string.str_wechat_circle)));
        items.add(new ShareItem(R.mipmap.share_wechat, "WeChat"));
        return items;
    }
}
