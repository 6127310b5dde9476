// Stand-in for the billing library's (not served) product list, with the list prices it offers.
package com.meditation.billing.bill;

import java.util.ArrayList;
import java.util.List;

public enum Sku {
    sub_vip_lifetime_noad("sub_vip_lifetime_noad", 9.99),
    cmlite_vpn_yearly_nofree("cmlite_vpn_yearly_nofree", 29.99),
    cmlite_vpn_monthly_nofree("cmlite_vpn_monthly_nofree", 4.99);

    private final String id;
    final double price;

    Sku(String id, double price) {
        this.id = id;
        this.price = price;
    }

    public String sku() {
        return id;
    }

    public static Sku of(String id) {
        for (Sku sku : values()) {
            if (sku.id.equals(id)) {
                return sku;
            }
        }
        return null;
    }

    public static List<String> getAllFormalSku() {
        List<String> ids = new ArrayList<>();
        for (Sku sku : values()) {
            ids.add(sku.id);
        }
        return ids;
    }
}
