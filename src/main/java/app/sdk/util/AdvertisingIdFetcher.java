/*
 * Reads the device's advertising ID by binding to the Google Play services identifier service and
 * making one raw Binder call on the IBinder it returns. The connection object passes the binder
 * from the service callback to the calling thread through a one-slot blocking queue. The stub then
 * writes the interface token and reads back a string. The service is unbound afterwards whether
 * the call succeeds or fails, and checked exceptions, such as a missing Play Store package, are
 * rethrown unchanged through sneakyThrow.
 */
package app.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdFetcher {
        public static String fetchAdvertisingId(Context context) {
            try {
                // Connection callbacks are delivered on the main thread, so waiting for the binder
                // there in takeBinder could never finish.
                if(Looper.getMainLooper() == Looper.myLooper()) //在主线程中调用时直接返回提示信息
                    return "Cannot call in the main thread, You must call in the other thread";

                // Throws PackageManager.NameNotFoundException when the Play Store package is
                // absent, and sneakyThrow passes that to the caller.
                context.getPackageManager().getPackageInfo("com.android.vending", 0);  //判断是否是google设备
                final AdvertisingServiceConnection connection = new AdvertisingServiceConnection();
                final Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
                intent.setPackage("com.google.android.gms");
                // Binding is asynchronous: the binder exists only once onServiceConnected runs,
                // and takeBinder waits for that.
                if(context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    //请求接入，成功接入
                    try {
                        // Blocks the current thread until the service connects and hands over its
                        // binder.
                        final AdvertisingIdStub stub = new AdvertisingIdStub(connection.takeBinder());
                        return stub.readAdvertisingId();
                    } finally {
                        context.unbindService(connection); //取消连接
                    }
                }
                // A refused bind still holds the connection until it is unbound.
                context.unbindService(connection);
                // An empty string means the bind request was refused.
                return "";
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        // 不声明受检异常，原样抛出
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Minimal IInterface wrapped around the service binder; readAdvertisingId performs its
         * single transaction.
         */
        private static final class AdvertisingIdStub implements IInterface {
            private IBinder remoteBinder;

            public AdvertisingIdStub(IBinder binder){
                this.remoteBinder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remoteBinder;
            }

            public String readAdvertisingId() {
                try {
                    String advertisingId = "";
                    final Parcel parcel = Parcel.obtain();
                    final Parcel reply = Parcel.obtain();
                    try {
                        // The token must match the descriptor the remote side checks before it
                        // answers the call.
                        parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        // FIRST_CALL_TRANSACTION selects the first method of the remote interface,
                        // and flags 0 make the call synchronous, so reply is filled when transact
                        // returns.
                        remoteBinder.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, reply, 0);
                        // Rethrows any exception the service wrote into the reply, before the
                        // string is read.
                        reply.readException();
                        advertisingId = reply.readString();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                    return advertisingId;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }


        }

        /**
         * Carries the binder from the asynchronous service callback to the thread waiting in
         * takeBinder; one instance serves one bind.
         */
        private static final class AdvertisingServiceConnection implements ServiceConnection {
            /**
             * Set by the first takeBinder call, so any later call on the same connection fails
             * with IllegalStateException.
             */
            boolean bound = false;

            // LinkedBlockingQueue是一个线程安全的队列
            private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

            public final IBinder takeBinder() {
                try {
                    if(this.bound) {
                        throw new IllegalStateException();
                    } else {
                        this.bound = true;
                        // take has no timeout; it waits until onServiceConnected puts the binder.
                        return binderQueue.take();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    // The queue holds one binder, which takeBinder removes.
                    this.binderQueue.put(service);
                } catch (InterruptedException e) {

                }
            }

            /**
             * Nothing is cleared on disconnect; the stub keeps the binder it already took.
             */
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }


        }
    }
