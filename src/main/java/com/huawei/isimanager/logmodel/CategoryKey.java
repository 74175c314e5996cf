/*
 * Wraps a logger name as a map key that compares by name text and returns a hash computed once at
 * construction.
 */
package com.huawei.isimanager.logmodel;

class CategoryKey {
    String name;
    int hashCache;

    CategoryKey(String name) {
        this.name = name.intern();
        // Equal names give equal cached hashes, which keeps hashCode consistent with equals.
        this.hashCache = name.hashCode();
    }

    @Override
    public final int hashCode() {
        return this.hashCache;
    }

    @Override
    public final boolean equals(Object rArg) {
        if(this == rArg) {
            return true;
        } else if(rArg != null && rArg instanceof CategoryKey) {
            return this.name.equals(((CategoryKey)rArg).name);
        } else {
            return false;
        }
    }
}
