// Stand-in for YPY Productions' network library: the steps of a DBTask (method names spelled as the
// callers use them).
package com.ypyproductions.net.task;

public interface IDBTaskListener {
    void onPreExcute();

    void onDoInBackground();

    void onPostExcute();
}
