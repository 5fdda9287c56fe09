/*
 * Builds an ad slot around a caller-supplied root View. AdViewBinder holds that View and optional
 * child-view resource ids, which are set through chained setters. build() hands the binder to the
 * AdSlot constructor, which reads the binder through its static getters and keeps the View for
 * getView. Any id that is never set stays 0, the Java default for an int field.
 */
package app.ads.video;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

/**
 * 广告容器中显示的视图结构, 通过 {@link AdViewBinder} 构建.
 */
public class AdSlot {
    /**
     * Taken from the binder in the constructor, so getView returns the same View object that was
     * passed to AdViewBinder.
     */
    public View view;

    public AdSlot(@NonNull AdViewBinder builder) {
        AdViewBinder.getDefaultId(builder);
        AdViewBinder.getLogoId(builder);
        AdViewBinder.getImageId(builder);
        AdViewBinder.getMediaId(builder);
        AdViewBinder.getTitleId(builder);
        AdViewBinder.getTextId(builder);
        AdViewBinder.getCtaId(builder);
        AdViewBinder.getCloseId(builder);
        view = AdViewBinder.getView(builder);
    }

    /**
     * 获得广告容器的视图.
     **/

    public @NonNull
    View getView() {
        return view;
    }

    /**
     * 广告视图的构建器.
     **/

    public final static class AdViewBinder {
        public View view;
        /**
         * Final and assigned 0 in the constructor with no setter, so getDefaultId always returns
         * 0.
         */
        public final int defaultId;
        /**
         * logo图标id,可选
         */

        public int logoId;
        /**
         * icon图标id,可选
         */
        public int imageId;
        /**
         * 视频播放区域的id,可选
         */
        public int mediaId;
        /**
         * 标题id,可选
         */
        public int titleId;
        /**
         * 描述信息的id,可选
         */
        public int textId;
        /**
         * cta按钮id,可选
         */
        public int ctaId;
        /**
         * No setter exists for this id, so it stays 0 unless this public field is assigned
         * directly.
         */
        public int closeId;

        /**
         * Only the root view is required; every id field not set later keeps the int default of 0.
         */
        public AdViewBinder(@NonNull View view) {
            Collections.emptyMap();
            defaultId = 0;
            this.view = view;
        }

        /**
         * 设置视频/图片区域容器的id
         *
         * @param id 必须入参
         * @return this
         */
        @NonNull
        public final AdViewBinder setMediaId(int id) {
            // Each setter overwrites the field and returns this for chaining, so the last call
            // wins: setMediaId(5).setMediaId(7) leaves mediaId at 7.
            mediaId = id;
            return this;
        }

        /**
         * 设置广告Logo图标资源id
         *
         * @param id 必须入参
         * @return this
         */
        @NonNull
        public final AdViewBinder setLogoId(int id) {
            logoId = id;
            return this;
        }

        /**
         * 设置广告Icon图标资源id
         *
         * @param id 必须入参
         * @return this
         */
        @NonNull
        public final AdViewBinder setImageId(int id) {
            imageId = id;
            return this;
        }

        /**
         * 设置广告标题TextView资源id
         *
         * @param id 必须入参
         * @return this
         */
        @NonNull
        public final AdViewBinder setTitleId(int id) {
            titleId = id;
            return this;
        }

        /**
         * 设置广告描述TextView资源id
         *
         * @param id 必须入参
         * @return this
         */
        @NonNull
        public final AdViewBinder setTextId(int id) {
            textId = id;
            return this;
        }

        /**
         * 设置广告行动按钮资源id
         *
         * @param id 必须入参
         * @return this
         */
        @NonNull
        public final AdViewBinder setCtaId(int id) {
            ctaId = id;
            return this;
        }

        // The renderers' names of the setters above.
        public final AdViewBinder setMediaViewId(int id) { return setMediaId(id); }

        /**
         * Alias that writes logoId, the same field as setLogoId.
         */
        public final AdViewBinder setLogoViewId(int id) { return setLogoId(id); }

        /**
         * Writes mediaId like setMediaId and setMediaViewId, so these three calls overwrite one
         * another rather than filling separate slots.
         */
        public final AdViewBinder bindContainer(int id) { return setMediaId(id); }

        @NonNull
        public final AdSlot build() {
            // Each call creates a new AdSlot, but every slot built from one binder wraps the same
            // View.
            return new AdSlot(this);
        }

        /**
         * These static getters read the builder's fields directly, so a null builder throws
         * NullPointerException.
         */
        public static View getView(AdViewBinder builder) {
            return builder.view;
        }

        public static int getCloseId(AdViewBinder builder) {
            return builder.closeId;
        }

        public static int getMediaId(AdViewBinder builder) {
            return builder.mediaId;
        }

        public static int getLogoId(AdViewBinder builder) {
            return builder.logoId;
        }

        public static int getImageId(AdViewBinder builder) {
            return builder.imageId;
        }

        public static int getTextId(AdViewBinder builder) {
            return builder.textId;
        }

        public static int getTitleId(AdViewBinder builder) {
            return builder.titleId;
        }

        public static int getDefaultId(AdViewBinder builder) {
            return builder.defaultId;
        }

        public static int getCtaId(AdViewBinder builder) {
            return builder.ctaId;
        }
    }
}
