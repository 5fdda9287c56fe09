/*
 * An immutable set of three debug flags, built through the nested Builder, which starts with
 * upload and retry on and verbose off; only verbose can be read back.
 */
package app.ads.core.manager.impl;

/** The debug mode's settings: whether events are uploaded, logged verbosely and retried. */
public class DebugConfig {

    private final boolean upload;
    private final boolean verbose;
    private final boolean retry;

    private DebugConfig(Builder builder) {
        upload = builder.upload;
        verbose = builder.verbose;
        retry = builder.retry;
    }

    public boolean getVerbose() {
        return verbose;
    }

    public static class Builder {
        private boolean upload = true;
        private boolean verbose;
        private boolean retry = true;

        public Builder withoutUpload() {
            upload = false;
            return this;
        }

        public Builder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public Builder withoutRetry() {
            retry = false;
            return this;
        }

        /**
         * Each build copies the builder's current flags, so one builder can yield configs that
         * differ after further calls.
         */
        public DebugConfig build() {
            return new DebugConfig(this);
        }
    }
}
