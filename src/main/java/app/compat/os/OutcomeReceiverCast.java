/*
 * Casts an object to the raw OutcomeReceiver type; null passes, mismatches throw
 * ClassCastException.
 */
package app.compat.os;

import android.os.OutcomeReceiver;

public final class OutcomeReceiverCast {
    public static OutcomeReceiver toOutcomeReceiver(Object receiver) {
        return (OutcomeReceiver) receiver;
    }
}
