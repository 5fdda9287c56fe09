package app.core.module.api.registry.ads;

/** Registry key of the ad base module. */
public interface AdBase {
}
