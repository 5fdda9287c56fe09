package service;

import app.core.base.module.api.listener.ServiceListener;

/** The default service module of the quatavan registry. */
public class DefaultServiceImpl implements ServiceListener {
}
