/*
 * Provides a lazily created singleton proxy whose default delegate is a BufferedLogger. Every
 * interface method forwards to getDelegate(), so setting overrideDelegate redirects all calls at
 * once. initWithPath runs its body once, passing the app's debuggable flag to a(boolean) and a log
 * path to a(String); with the default delegate these turn on logcat echo and set the tag used to
 * open the log writer.
 */
package app.push;

import android.content.Context;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.d.f;

public class LoggerProxy extends DelegateProxy<f> implements f {
   /**
    * volatile makes the double-checked locking in getInstance publish a fully constructed proxy.
    */
   public static volatile LoggerProxy instance;
   public boolean initialized;

   public LoggerProxy(f defaultLogger) {
      super(defaultLogger);
      this.initialized = false;
   }

   /**
    * The lock is taken only while instance is still null, so later calls return without
    * synchronizing.
    */
   public static LoggerProxy getInstance() {
      if(instance == null) {
         synchronized(LoggerProxy.class) {
            if(instance == null) {
               instance = new LoggerProxy(new BufferedLogger());
            }
         }
      }

      return instance;
   }

   @Override
   public void a(String path) {
      this.getDelegate().a(path);
   }

   @Override
   public void a(String tag, String message) {
      this.getDelegate().a(tag, message);
   }

   @Override
   public void a(String tag, String message, Throwable error) {
      this.getDelegate().a(tag, message, error);
   }

   @Override
   public void a(boolean debug) {
      this.getDelegate().a(debug);
   }

   @Override
   public boolean a() {
      return this.getDelegate().a();
   }

   @Override
   public void b(String tag, String message) {
      this.getDelegate().b(tag, message);
   }

   @Override
   public void b(boolean async) {
      this.getDelegate().b(async);
   }

   @Override
   public void c(String tag, String message) {
      this.getDelegate().c(tag, message);
   }

   @Override
   public void d(String tag, String message) {
      this.getDelegate().d(tag, message);
   }

   public void init(Context context) {
      // Passing null selects the default path built in initWithPath.
      this.initWithPath(context, (String)null);
   }

   public void initWithPath(Context context, String logPath) {
      // The flag is never reset, so a later call with a different path is ignored.
      if(!this.initialized) {
         this.initialized = true;
         // flag 2 is ApplicationInfo.FLAG_DEBUGGABLE
         boolean debuggable;
         if((context.getApplicationInfo().flags & 2) != 0) {
            debuggable = true;
         } else {
            debuggable = false;
         }

         this.a(debuggable);
         String path;
         // Without a given path, the result is the documents path, then "/pushSdk/", then the
         // package name, e.g. ".../pushSdk/com.example.app".
         if(logPath != null) {
            path = logPath;
         } else {
            StringBuilder builder = new StringBuilder();
            builder.append(MzSystemUtils.getDocumentsPath(context));
            builder.append("/pushSdk/");
            builder.append(context.getPackageName());
            path = builder.toString();
         }

         // With BufferedLogger as delegate, this path becomes the tag its flush passes to the log
         // writer's open.
         this.a(path);
      }

   }
}
