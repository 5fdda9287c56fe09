/*
 * Shared constants for the mediation package: decoded text values, two TextSpec instances built
 * from decoded strings, and limits derived from Dimens.
 */
package com.xiaomi.ad.mediation.sdk;

import app.text.decode.StringDecoder;

public class AdConstants {
    public static final String NULL_TEXT = null;

    public static final TextSpec PRIMARY_SPEC = new TextSpec(StringDecoder.decode(new byte[]{}, 133));

    public static final TextSpec SECONDARY_SPEC = new TextSpec(StringDecoder.decode(new byte[]{}, 234));

    /**
     * Always thirty times Dimens.BASE_UNIT, whatever that unit's value is.
     */
    public static final int CACHE_TTL = Dimens.BASE_UNIT * 30;

    /**
     * Mirrors Dimens.RETRY_LIMIT.
     */
    public static final int MAX_RETRY = Dimens.RETRY_LIMIT;

    public static final String TEXT_PRIMARY = StringDecoder.decode(new byte[]{}, 194);

    public static final String TEXT_SECONDARY = StringDecoder.decode(new byte[]{}, 85);

    public static final String TEXT_TERTIARY = StringDecoder.decode(new byte[]{}, 152);
}
