package app.core.base.module.api.listener;

/** Registry key of the default service module. */
public interface ServiceListener {
}
