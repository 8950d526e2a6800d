// Stand-in for Fragmentation-X (not served here): the members the app calls.
package me.yokeyword.fragmentation.helper;

public interface ExceptionHandler {
    void onException(Exception e);
}
