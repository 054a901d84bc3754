/*
 * Declares one method that performs member injection into a given VideoPlayActivity.
 */
package com.bralazo.wk.video;

public interface VideoPlayActivity_GeneratedInjector {
  void injectVideoPlayActivity(VideoPlayActivity videoPlayActivity);
}
