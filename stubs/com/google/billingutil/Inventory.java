// Stand-in for the billing service's inventory: no real store here; it answers unpaid.
package com.google.billingutil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Inventory {
    private final List<Purchase> mPurchases;

    Inventory(Collection<Purchase> purchases) {
        mPurchases = new ArrayList<>(purchases);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(mPurchases);
    }
}
