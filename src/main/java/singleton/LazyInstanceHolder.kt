package singleton

class LazyInstanceHolder{

    companion object {
        /**
         * Built on the first read of lazyInstance.value, by only one thread.
         */
        val lazyInstance = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LazyInstanceHolder() }
    }

}
