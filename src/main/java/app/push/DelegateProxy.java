/*
 * Holds a required default implementation and an optional override; getDelegate returns the
 * override whenever one is set, so assigning overrideDelegate redirects callers.
 */
package app.push;

public class DelegateProxy<T> {
   public T defaultDelegate;
   public T overrideDelegate;

   public DelegateProxy(T defaultImpl) {
      // A null default is rejected so getDelegate never returns null while no override is set.
      if(defaultImpl == null) {
         throw new RuntimeException("proxy must be has a default implementation");
      } else {
         this.defaultDelegate = defaultImpl;
      }
   }

   public T getDelegate() {
      T delegate;
      if(this.overrideDelegate != null) {
         delegate = this.overrideDelegate;
      } else {
         delegate = this.defaultDelegate;
      }

      return delegate;
   }
}
