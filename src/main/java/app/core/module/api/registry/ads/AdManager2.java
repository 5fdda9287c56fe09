package app.core.module.api.registry.ads;

/** Registry key of the ad manager module. */
public interface AdManager2 {
}
