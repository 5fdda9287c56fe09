/*
 * Stand-in for a social agent (a sign-in and share service such as WeChat, which is not rebuilt): it
 * signs in one local user and shares or updates at once; every answer has code 0.
 */
package socialagent;

import android.content.Context;

import com.social.api.base.SocialAgent;

import java.util.Collections;
import java.util.HashMap;

import app.callback.Result;
import app.core.callback.ResultCallback;

public class LocalSocialAgent extends SocialAgent {

    public static final int TYPE = 1;
    private Result login;
    private boolean inited;

    @Override
    public void init(Context context, Runnable onReady) {
        inited = true;
        onReady.run();
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public void login(ResultCallback callback) {
        login = new Result(0, "signed in", Collections.singletonMap("openid", "local-user"));
        callback.onResult(login);
    }

    @Override
    public void logout() {
        login = null;
    }

    @Override
    public boolean isLogined() {
        return login != null;
    }

    @Override
    public Result getLoginResult() {
        return login;
    }

    @Override
    public Result getUserInfo() {
        return login == null ? null : new Result(0, "user", Collections.singletonMap("nickname", "Local User"));
    }

    @Override
    public void updateUserInfo(ResultCallback callback) {
        callback.onResult(getUserInfo());
    }

    @Override
    public void share(HashMap<String, String> info, ResultCallback callback) {
        callback.onResult(new Result(0, "shared", info));
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public boolean isInited() {
        return inited;
    }
}
