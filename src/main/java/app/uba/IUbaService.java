/*
 * Carries event reports and activity and fragment lifecycle calls between processes over Android
 * Binder. A caller holds a Proxy around a remote IBinder. Each Proxy method writes the interface
 * token and its arguments into a pooled Parcel, calls transact with a fixed code and blocks until
 * the reply arrives. On the receiving side, Stub.onTransact checks the token, rebuilds the
 * arguments and hands them to itself viewed as a UbaBinder. It then writes a no-exception header
 * and, for lifecycle calls, the possibly changed object back. The bytes each Proxy method writes
 * and the matching case reads must stay in step, field for field.
 */
package app.uba;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelvivia.uba.mulitprocess.MultiProcessActivity;
import com.pelvivia.uba.mulitprocess.MultiProcessFragment;
import com.pelvivia.uba.service.UbaService.UbaBinder;

/**
 * Binder contract: Stub dispatches incoming transactions and Proxy sends them. Codes pair as 1
 * recordEventWithValue, 2 recordEvent, 3 activity resume, 4 pause, 5 destroy, 6 stop, 7 fragment
 * resume, 8 fragment start, 9 fragment pause; Stub and Proxy must agree on every code.
 */
public interface IUbaService extends IInterface {

    /**
     * The Proxy sends this object, then overwrites it with the state the receiving side writes
     * back. A null argument is accepted and travels as a 0 presence flag.
     */
    void onActivityPause(MultiProcessActivity activity);

    void onActivityStop(MultiProcessActivity activity);

    void onActivityResume(MultiProcessActivity activity);

    void onActivityDestroy(MultiProcessActivity activity);

    /**
     * The only method that declares RemoteException. Its Proxy lets a failed transaction surface
     * as that checked exception, where the other methods rethrow it undeclared.
     */
    void recordEvent(String eventName) throws RemoteException;

    /**
     * Either string may be null, since Parcel.writeString and readString carry null across
     * unchanged.
     */
    void recordEventWithValue(String eventName, String eventValue);

    /**
     * Fragment counterpart of the activity calls: the object travels behind a presence flag and is
     * refreshed in place from the reply.
     */
    void onFragmentResume(MultiProcessFragment fragment);

    void onFragmentStart(MultiProcessFragment fragment);

    void onFragmentPause(MultiProcessFragment fragment);

    /**
     * Receiving side. A concrete subclass must also be a UbaBinder, because each handled code
     * other than 2 casts this to that type and would otherwise throw ClassCastException.
     */
    abstract class Stub extends Binder implements IUbaService {
        /**
         * Interface token written first by every Proxy call and checked by enforceInterface. If it
         * differs between the two sides, every call fails with SecurityException.
         */
        private static final String DESCRIPTOR = "com.pelvivia.uba.IUbaService";

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface returns it
            // directly to callers in the same process and they can skip Proxy and Parcel copying.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Final, so subclasses only supply the handler methods. Returning true tells the Binder
         * framework the code was handled and the reply is complete.
         */
        @Override
        public final boolean onTransact(int theCode, Parcel dataInput, Parcel replyOutput, int flag) throws RemoteException {
            // Answers the framework's descriptor query, as used by getInterfaceDescriptor, before
            // any token check, because that request carries no interface token.
            if (theCode == INTERFACE_TRANSACTION) {
                replyOutput.writeString(DESCRIPTOR);
                return true;
            }

            switch (theCode) {
                case 1: {
                    // Throws SecurityException unless the sender wrote this same token first.
                    // Every case starts with this check, before reading any argument.
                    dataInput.enforceInterface(DESCRIPTOR);
                    // The two strings are read in the order Proxy.recordEventWithValue writes
                    // them, name then value. Swapping either side swaps the values the handler
                    // gets.
                    final String eventName = dataInput.readString();
                    final String eventValue = dataInput.readString();
                    ((UbaBinder) this).recordEventWithValue(eventName, eventValue);
                    // Writes the header that the Proxy's readException consumes; without it the
                    // caller would misread the reply.
                    replyOutput.writeNoException();
                    return true;
                }
                case 2: {
                    dataInput.enforceInterface(DESCRIPTOR);
                    // The event name is consumed but not dispatched.
                    dataInput.readString();
                    // The reply still carries the header, so Proxy.recordEvent's readException
                    // returns normally.
                    replyOutput.writeNoException();
                    return true;
                }
                case 3: {
                    dataInput.enforceInterface(DESCRIPTOR);

                    final MultiProcessActivity mpa;
                    // Presence flag: 0 means the caller passed null. Any other value means a fresh
                    // MultiProcessActivity is filled from the bytes that follow.
                    if (dataInput.readInt() != 0) {
                        mpa = new MultiProcessActivity();
                        // Reads the fields the Proxy's writeToParcel wrote, so both methods must
                        // agree on field order.
                        mpa.readFromParcel(dataInput);
                    } else {
                        mpa = null;
                    }

                    ((UbaBinder) this).onActivityResume(mpa);
                    // The header goes before the object, matching the Proxy's readException then
                    // readInt order. If the handler throws a RuntimeException, this line is
                    // skipped. The Binder framework then writes that exception into the reply, and
                    // the caller's readException rethrows it.
                    replyOutput.writeNoException();
                    if (mpa != null) {
                        replyOutput.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking this write
                        // as a reply. The handler's changes to the object are what the caller
                        // copies in.
                        mpa.writeToParcel(replyOutput, 1);
                    } else {
                        // With a null argument the reply flag is 0, so the Proxy skips
                        // readFromParcel and never touches its null reference.
                        replyOutput.writeInt(0);
                    }
                    return true;
                }
                // Same layout as code 3, dispatched to onActivityPause.
                case 4: {
                    dataInput.enforceInterface(DESCRIPTOR);

                    final MultiProcessActivity mpa;
                    if (dataInput.readInt() != 0) {
                        mpa = new MultiProcessActivity();
                        mpa.readFromParcel(dataInput);
                    } else {
                        mpa = null;
                    }

                    ((UbaBinder) this).onActivityPause(mpa);
                    replyOutput.writeNoException();
                    if (mpa != null) {
                        replyOutput.writeInt(1);
                        mpa.writeToParcel(replyOutput, 1);
                    } else {
                        replyOutput.writeInt(0);
                    }
                    return true;
                }
                // Same layout as code 3, dispatched to onActivityDestroy.
                case 5: {
                    dataInput.enforceInterface(DESCRIPTOR);

                    final MultiProcessActivity mpa;
                    if (dataInput.readInt() != 0) {
                        mpa = new MultiProcessActivity();
                        mpa.readFromParcel(dataInput);
                    } else {
                        mpa = null;
                    }

                    ((UbaBinder) this).onActivityDestroy(mpa);
                    replyOutput.writeNoException();
                    if (mpa != null) {
                        replyOutput.writeInt(1);
                        mpa.writeToParcel(replyOutput, 1);
                    } else {
                        replyOutput.writeInt(0);
                    }
                    return true;
                }
                // Same layout as code 3, dispatched to onActivityStop.
                case 6: {
                    dataInput.enforceInterface(DESCRIPTOR);

                    final MultiProcessActivity mpa;
                    if (dataInput.readInt() != 0) {
                        mpa = new MultiProcessActivity();
                        mpa.readFromParcel(dataInput);
                    } else {
                        mpa = null;
                    }

                    ((UbaBinder) this).onActivityStop(mpa);
                    replyOutput.writeNoException();
                    if (mpa != null) {
                        replyOutput.writeInt(1);
                        mpa.writeToParcel(replyOutput, 1);
                    } else {
                        replyOutput.writeInt(0);
                    }
                    return true;
                }
                // Cases 7 to 9 repeat the code 3 layout with MultiProcessFragment in place of
                // MultiProcessActivity; only the handler called differs.
                case 7: {
                    dataInput.enforceInterface(DESCRIPTOR);

                    final MultiProcessFragment mpf;
                    if (dataInput.readInt() != 0) {
                        mpf = new MultiProcessFragment();
                        mpf.readFromParcel(dataInput);
                    } else {
                        mpf = null;
                    }

                    ((UbaBinder) this).onFragmentResume(mpf);
                    replyOutput.writeNoException();
                    if (mpf != null) {
                        replyOutput.writeInt(1);
                        mpf.writeToParcel(replyOutput, 1);
                    } else {
                        replyOutput.writeInt(0);
                    }
                    return true;
                }
                case 8: {
                    dataInput.enforceInterface(DESCRIPTOR);

                    final MultiProcessFragment mpf;
                    if (dataInput.readInt() != 0) {
                        mpf = new MultiProcessFragment();
                        mpf.readFromParcel(dataInput);
                    } else {
                        mpf = null;
                    }

                    ((UbaBinder) this).onFragmentStart(mpf);
                    replyOutput.writeNoException();
                    if (mpf != null) {
                        replyOutput.writeInt(1);
                        mpf.writeToParcel(replyOutput, 1);
                    } else {
                        replyOutput.writeInt(0);
                    }
                    return true;
                }
                case 9: {
                    dataInput.enforceInterface(DESCRIPTOR);

                    final MultiProcessFragment mpf;
                    if (dataInput.readInt() != 0) {
                        mpf = new MultiProcessFragment();
                        mpf.readFromParcel(dataInput);
                    } else {
                        mpf = null;
                    }

                    ((UbaBinder) this).onFragmentPause(mpf);
                    replyOutput.writeNoException();
                    if (mpf != null) {
                        replyOutput.writeInt(1);
                        mpf.writeToParcel(replyOutput, 1);
                    } else {
                        replyOutput.writeInt(0);
                    }
                    return true;
                }
            }

            // Codes outside 1 to 9 go to Binder.onTransact, which serves framework codes and
            // returns false for unknown ones.
            return super.onTransact(theCode, dataInput, replyOutput, flag);
        }

        @Override
        public final IBinder asBinder() {
            // The local side is its own binder, and this is the object handed to other processes.
            return this;
        }

        /**
         * Sender side wrapping a remote IBinder. Each method makes one synchronous transaction and
         * blocks the calling thread until the remote handler has finished and replied.
         */
        public static final class Proxy implements IUbaService {
            /**
             * Target of every transact call and the value asBinder returns.
             */
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onActivityPause(MultiProcessActivity mpa) {
                try {
                    // Parcels come from a shared pool. The finally block returns both even when
                    // transact or the read-back throws.
                    Parcel data2 = Parcel.obtain();
                    Parcel reply2 = Parcel.obtain();

                    try {
                        // The token must come first, because the Stub's enforceInterface reads it
                        // before anything else.
                        data2.writeInterfaceToken(DESCRIPTOR);
                        // A non-null object is preceded by 1 and null by 0, the layout that Stub
                        // case 4 reads.
                        if (mpa != null) {
                            data2.writeInt(1);
                            // Flag 0 marks an ordinary write, unlike the Stub's reply, which
                            // passes 1.
                            mpa.writeToParcel(data2, 0);
                        } else {
                            data2.writeInt(0);
                        }

                        // Flags 0 make this a two-way call, so reply2 is filled before transact
                        // returns.
                        this.remote.transact(4, data2, reply2, 0);

                        // Rethrows any exception the remote side wrote. After writeNoException it
                        // only consumes the header.
                        reply2.readException();

                        // Trace: the caller passes a non-null activity, Stub reads flag 1,
                        // rebuilds the object, runs onActivityPause and replies header, 1, body.
                        // Here 1 is read and readFromParcel overwrites the caller's object with
                        // the returned state. A null argument gets a 0 reply, so mpa is never
                        // dereferenced.
                        if (reply2.readInt() != 0) {
                            mpa.readFromParcel(reply2);
                        }
                    } finally {
                        reply2.recycle();
                        data2.recycle();
                    }
                } catch (Throwable undeclared) {
                    // Catches everything, including RemoteException from transact or
                    // readException, and rethrows it unchanged and unwrapped, though this method
                    // declares no checked exception.
                    throw rethrow(undeclared);
                }
            }

            /**
             * Same sequence as onActivityPause, sent as code 6.
             */
            @Override
            public final void onActivityStop(MultiProcessActivity mpa) {
                try {
                    Parcel data2 = Parcel.obtain();
                    Parcel reply2 = Parcel.obtain();

                    try {
                        data2.writeInterfaceToken(DESCRIPTOR);
                        if (mpa != null) {
                            data2.writeInt(1);
                            mpa.writeToParcel(data2, 0);
                        } else {
                            data2.writeInt(0);
                        }

                        this.remote.transact(6, data2, reply2, 0);

                        reply2.readException();

                        if (reply2.readInt() != 0) {
                            mpa.readFromParcel(reply2);
                        }
                    } finally {
                        reply2.recycle();
                        data2.recycle();
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Same sequence as onActivityPause, sent as code 3.
             */
            @Override
            public final void onActivityResume(MultiProcessActivity mpa) {
                try {
                    Parcel data2 = Parcel.obtain();
                    Parcel reply2 = Parcel.obtain();

                    try {
                        data2.writeInterfaceToken(DESCRIPTOR);

                        if (mpa != null) {
                            data2.writeInt(1);
                            mpa.writeToParcel(data2, 0);
                        } else {
                            data2.writeInt(0);
                        }

                        this.remote.transact(3, data2, reply2, 0);

                        reply2.readException();

                        if (reply2.readInt() != 0) {
                            mpa.readFromParcel(reply2);
                        }
                    } finally {
                        reply2.recycle();
                        data2.recycle();
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Same sequence as onActivityPause, sent as code 5.
             */
            @Override
            public final void onActivityDestroy(MultiProcessActivity mpa) {
                try {
                    Parcel data2 = Parcel.obtain();
                    Parcel reply2 = Parcel.obtain();

                    try {
                        data2.writeInterfaceToken(DESCRIPTOR);

                        if (mpa != null) {
                            data2.writeInt(1);
                            mpa.writeToParcel(data2, 0);
                        } else {
                            data2.writeInt(0);
                        }

                        this.remote.transact(5, data2, reply2, 0);

                        reply2.readException();

                        if (reply2.readInt() != 0) {
                            mpa.readFromParcel(reply2);
                        }
                    } finally {
                        reply2.recycle();
                        data2.recycle();
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public final void recordEvent(String eventName) throws RemoteException {
                // Unlike the other methods there is no catch here. A RemoteException from transact
                // or readException propagates as declared, and the finally block still recycles
                // both parcels.
                Parcel data2 = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();

                try {
                    data2.writeInterfaceToken(DESCRIPTOR);

                    data2.writeString(eventName);

                    // No object comes back for this code; only the exception header is checked.
                    this.remote.transact(2, data2, reply2, 0);

                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data2.recycle();
                }
            }

            @Override
            public final void recordEventWithValue(String eventName, String eventValue) {
                try {
                    Parcel data2 = Parcel.obtain();
                    Parcel reply2 = Parcel.obtain();

                    try {
                        data2.writeInterfaceToken(DESCRIPTOR);

                        data2.writeString(eventName);

                        data2.writeString(eventValue);

                        // Same sequence without an object: the reply holds just the header, so
                        // nothing is read after readException.
                        this.remote.transact(1, data2, reply2, 0);

                        reply2.readException();
                    } finally {
                        reply2.recycle();
                        data2.recycle();
                    }
                } catch (Throwable undeclared) {
                    // Same undeclared rethrow as the lifecycle methods, so a RemoteException
                    // reaches the caller unchanged.
                    throw rethrow(undeclared);
                }
            }

            /**
             * Same sequence as onActivityPause with a MultiProcessFragment, sent as code 7; the
             * reply object is read back into the argument.
             */
            @Override
            public final void onFragmentResume(MultiProcessFragment multiProcessFragment) {
                try {
                    Parcel data2 = Parcel.obtain();
                    Parcel reply2 = Parcel.obtain();

                    try {
                        data2.writeInterfaceToken(DESCRIPTOR);

                        if (multiProcessFragment != null) {
                            data2.writeInt(1);
                            multiProcessFragment.writeToParcel(data2, 0);
                        } else {
                            data2.writeInt(0);
                        }

                        this.remote.transact(7, data2, reply2, 0);

                        reply2.readException();

                        if (reply2.readInt() != 0) {
                            multiProcessFragment.readFromParcel(reply2);
                        }
                    } finally {
                        reply2.recycle();
                        data2.recycle();
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Same sequence as onFragmentResume, sent as code 8, with the reply written back into
             * the argument.
             */
            @Override
            public final void onFragmentStart(MultiProcessFragment multiProcessFragment) {
                try {
                    Parcel data2 = Parcel.obtain();
                    Parcel reply2 = Parcel.obtain();

                    try {
                        data2.writeInterfaceToken(DESCRIPTOR);

                        if (multiProcessFragment != null) {
                            data2.writeInt(1);
                            multiProcessFragment.writeToParcel(data2, 0);
                        } else {
                            data2.writeInt(0);
                        }

                        this.remote.transact(8, data2, reply2, 0);

                        reply2.readException();

                        if (reply2.readInt() != 0) {
                            multiProcessFragment.readFromParcel(reply2);
                        }
                    } finally {
                        reply2.recycle();
                        data2.recycle();
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Same sequence as onFragmentResume, sent as code 9, with the reply written back into
             * the argument.
             */
            @Override
            public final void onFragmentPause(MultiProcessFragment multiProcessFragment) {
                try {
                    Parcel data2 = Parcel.obtain();
                    Parcel reply2 = Parcel.obtain();

                    try {
                        data2.writeInterfaceToken(DESCRIPTOR);

                        if (multiProcessFragment != null) {
                            data2.writeInt(1);
                            multiProcessFragment.writeToParcel(data2, 0);
                        } else {
                            data2.writeInt(0);
                        }

                        this.remote.transact(9, data2, reply2, 0);

                        reply2.readException();

                        if (reply2.readInt() != 0) {
                            multiProcessFragment.readFromParcel(reply2);
                        }
                    } finally {
                        reply2.recycle();
                        data2.recycle();
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            // Rethrows checked exceptions such as RemoteException without declaring them.
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast is unchecked and erased, so the original throwable is thrown as is. T
                // is inferred as RuntimeException at each call site, so callers need no throws
                // clause. The RuntimeException return type only lets them write throw
                // rethrow(...), which the compiler treats as ending the path; the method never
                // returns normally.
                throw (T) thrown;
            }
        }
    }
}
