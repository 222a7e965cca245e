/*
 * Builds ThreadFactory instances that wrap a backing factory, which defaults to
 * Executors.defaultThreadFactory(). Each wrapped factory adjusts every new thread's name, daemon
 * flag, priority and uncaught-exception handler. A setting is applied only when its field is
 * non-null, so unset fields keep whatever the backing factory chose. buildFactory copies the
 * fields into locals when it builds, so later changes to the builder do not reach factories
 * already built.
 */
package app.push;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class ThreadFactoryBuilder {
   public ThreadFactory backingFactory = null;
   public Boolean daemon = null;
   public Thread.UncaughtExceptionHandler exceptionHandler = null;
   public String namePattern = null;
   public Integer priority = null;

   public static ThreadFactory buildFactory(ThreadFactoryBuilder builder) {
      final String pattern = builder.namePattern;
      final Boolean isDaemon = builder.daemon;
      final Integer threadPriority = builder.priority;
      final Thread.UncaughtExceptionHandler handler = builder.exceptionHandler;
      ThreadFactory source = builder.backingFactory;
      if(source == null) {
         source = Executors.defaultThreadFactory();
      }

      ThreadFactory factory;
      final AtomicLong counter;
      // Each built factory gets its own counter, created only when a pattern is set, so numbering
      // restarts at 0 per factory.
      if(pattern != null) {
         counter = new AtomicLong(0L);
      } else {
         counter = null;
      }

      final ThreadFactory delegate = source;
      factory = new ThreadFactory() {
         @Override
         public Thread newThread(Runnable runnable) {
            Thread thread = delegate.newThread(runnable);
            if(pattern != null) {
               // getAndIncrement is atomic, so concurrent calls get distinct numbers; with
               // "log-pool-%d" the first two threads are named log-pool-0 and log-pool-1.
               thread.setName(String.format(pattern, new Object[]{Long.valueOf(counter.getAndIncrement())}));
            }

            if(isDaemon != null) {
               thread.setDaemon(isDaemon.booleanValue());
            }

            if(threadPriority != null) {
               thread.setPriority(threadPriority.intValue());
            }

            if(handler != null) {
               thread.setUncaughtExceptionHandler(handler);
            }

            return thread;
         }
      };
      return factory;
   }

   /**
    * Each call returns a new factory with a fresh counter.
    */
   public ThreadFactory build() {
      return buildFactory(this);
   }

   /**
    * Returns this so setters can be chained before build().
    */
   public ThreadFactoryBuilder setNamePattern(String pattern) {
      // validates the pattern early; throws if it is not a valid format
      String.format(pattern, new Object[]{Integer.valueOf(0)});
      this.namePattern = pattern;
      return this;
   }
}
