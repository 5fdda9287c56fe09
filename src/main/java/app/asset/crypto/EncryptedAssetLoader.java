package app.asset.crypto;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import adbridge.core.HostState;
import app.config.loader.SplashConfig;

/**
 * Reads the texts that ship in the app's assets: the named file, or each file of the named folder.
 * The assets ship plain (load mode 3); in other modes a bundled page is stored Base64-encoded twice,
 * which WebViewActivity takes off with TextEncoder.
 */
public final class EncryptedAssetLoader {

    /** The assets are stored as plain text. */
    public static final int MODE_PLAIN = 3;
    private static final String TAG = "EncryptedAssetLoader";

    private EncryptedAssetLoader() {
    }

    /** The texts of the asset file or folder; empty when there is none (an empty name names none). */
    public static List<String> loadAssets(Context context, String name) {
        List<String> texts = new ArrayList<>();
        if (TextUtils.isEmpty(name)) {
            return texts;
        }
        AssetManager assets = context.getAssets();
        try {
            String[] children = assets.list(name);
            if (children != null && children.length > 0) {
                for (String child : children) {
                    texts.add(read(assets, name + "/" + child));
                }
            } else {
                texts.add(read(assets, name));
            }
        } catch (IOException e) {
            Logger2.warn(TAG, "no asset " + name, e);
        }
        return texts;
    }

    /** The assets of one owner (the app's ad unit): under its folder, then the sub-folder, then the name. */
    public static List<String> loadAssetsFor(String owner, String folder, String name) {
        StringBuilder path = new StringBuilder();
        for (String part : new String[]{owner, folder, name}) {
            if (!TextUtils.isEmpty(part)) {
                path.append(path.length() > 0 ? "/" : "").append(part);
            }
        }
        return loadAssets(HostState.getManager().getContext(), path.toString());
    }

    /** How the bundled pages are stored, from the settings ("assetLoadMode"); plain by default. */
    public static int getLoadMode() {
        String mode = SplashConfig.getInstance().getConfigValue("assetLoadMode");
        return TextUtils.isEmpty(mode) ? MODE_PLAIN : Integer.parseInt(mode);
    }

    private static String read(AssetManager assets, String path) throws IOException {
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
