/*
 * Stand-in for the native libraries soundtouch and soundstretch, which are not here.
 * AudioRecorder.init only loads them; no native method is called. The build compiles this
 * empty source into libsoundtouch.so and libsoundstretch.so.
 */
