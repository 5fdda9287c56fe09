package app.core.base.common.registry.key;

/** Registry key of the lifecycle service module. */
public interface ComponentKey {
}
