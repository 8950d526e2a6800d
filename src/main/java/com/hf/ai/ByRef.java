/*
 * Holder whose public value field native calls fill as an output.
 */
package com.hf.ai;

//用于从本地方法带回输出值
class ByRef<T> {
    public T value;
}
