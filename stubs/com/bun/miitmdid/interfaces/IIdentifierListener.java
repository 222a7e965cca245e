// Stand-in for the MSA OAID SDK's result listener (the device's OAID service is not available here).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
