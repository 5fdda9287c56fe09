package com.xiaomi.gamecenter.sdk.notice;

/** Told of a notice request: each notice's id as it comes, then the end. */
public abstract class RequestListener {

    public abstract void onComplete();

    public abstract void onResult(String noticeId);
}
