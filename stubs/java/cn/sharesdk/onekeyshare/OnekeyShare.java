// Stand-in for ShareSDK's one-key share (the sharing service is not rebuilt): show() hands the
// text and the link to Android's share chooser (ACTION_SEND, text/plain). The title link, site
// link and comment served only the service's own platforms, so they are not sent.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

    private String mText;
    private String mUrl;

    /** There is no single sign-on to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setText(String text) {
        mText = text;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setComment(String comment) {
    }

    public void show(Context context) {
        String text = mText == null ? "" : mText;
        if (mUrl != null) {
            text = text.isEmpty() ? mUrl : text + "\n" + mUrl;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
