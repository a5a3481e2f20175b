/*
 * Saves and restores the list fragment's page counter and warehouse id in a Bundle, under keys
 * made of a fixed prefix plus each field name, so both survive fragment recreation.
 */
package cn.zenrorel.eky.fragment.stock;

import android.os.Bundle;

import icepick.Injector;

public class StockListFragment$$Icepick<T extends StockListFragment> extends Injector.Object<T> {
    private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.stock.StockListFragment$$Icepick.");

    @Override
    public void restore(T target, Bundle state) {
        // No saved state means a fresh creation, so the fields keep their declared defaults.
        if(state == null) { return; }

        target._index = H.getInt(state, "_index");
        target._warehoseId = H.getLong(state, "_warehoseId");

        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        // Keys and value types mirror restore exactly, so renaming a key on one side breaks the
        // other.
        super.save(target, state);

        H.putInt(state, "_index", target._index);
        H.putLong(state, "_warehoseId", target._warehoseId);
    }
}
