// Stand-in for React Native (com.facebook.react): the host is not rebuilt; no JavaScript engine runs here.
package com.facebook.react;

/** The new-architecture host; this app runs the old architecture, so nothing is asked of it. */
public interface ReactHost {}
