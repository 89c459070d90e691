// Stand-in for YPY Productions' network library: an empty marker interface the activities implement.
package com.ypyproductions.net.task;

public interface IDBConstantURL {
}
