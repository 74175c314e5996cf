/*
 * Creates a fresh Logger per requested name, with no caching, so repeated names give distinct
 * instances.
 */
package com.huawei.isimanager.logmodel;

import com.huawei.isimanager.logmodel.spi.LoggerFactory;

class DefaultCategoryFactory implements LoggerFactory {
    DefaultCategoryFactory() {
    }

    @Override
    public Logger makeNewLoggerInstance(String name) {
        return new Logger(name);
    }
}
