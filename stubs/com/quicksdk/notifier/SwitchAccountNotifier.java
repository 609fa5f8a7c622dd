// Stand-in for the host framework that loads this adapter (com.quicksdk), which can't be had here.
package com.quicksdk.notifier;

/** A switch account ends like a login, so it takes the same three calls. */
public interface SwitchAccountNotifier extends LoginNotifier {
}
