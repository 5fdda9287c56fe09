package app.callback;

import app.core.base.common.registry.key.ComponentKey;

/** The lifecycle service module of the welnofen registry. */
public class LifecycleServiceImpl implements ComponentKey {
}
