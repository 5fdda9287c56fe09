/*
 * Click handler for the link button of the connection-failed dialog built in
 * SDKConnectionCallback. It records usage count 2206 and then starts a view of HyUtils.BASE_URL
 * plus context-derived parameters. It shows a short toast when nothing on the device can handle
 * that intent.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import app.text.decode.StringDecoder;

public class HyLinkClickListenerAlt implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SDKConnectionCallback owner;
    public final Context context;

    public HyLinkClickListenerAlt(SDKConnectionCallback owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        OneTrackNumBean build;
        // A supported patch-proxy result means the click was handled there, and nothing below
        // runs; 305 is this method's index for the proxy.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 305, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Tracking happens first, so the count is recorded whether or not the link can be opened.
        build = new OneTrackNumBean.Builder().num(2206).build();
        DataCollectFactory.getInstance().trackNum(build);
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 159), Uri.parse(HyUtils.BASE_URL + HyUtils.getUrlParams(this.context)));
        // Required because the context passed in is only typed as a Context and may not be an
        // Activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting without this check would throw ActivityNotFoundException when no component
        // matches; the toast replaces that failure.
        if (intent.resolveActivity(this.context.getPackageManager()) != null) {
            this.context.startActivity(intent);
            return;
        }
        Toast.makeText(this.context, StringDecoder.decode(new byte[]{}, 158),
                Toast.LENGTH_SHORT).show();
    }
}
