/*
 * Wraps an earlier RxJava error handler so that errors whose class, or the class of any error in
 * their cause chain, exactly matches one of the given types are dropped. All other errors go to
 * the wrapped handler, or are rethrown when there is none.
 */
package com.xiaojinzi.component.support;

import androidx.annotation.NonNull;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Consumer;

/**
 * RxJava 的异常处理,包装了 {@link io.reactivex.plugins.RxJavaPlugins#getErrorHandler()} 所返回的处理者
 * <p>
 * 所做的优化就是忽略一些跟项目没有关系的错误上报
 */
public class RxErrorConsumer<T extends Throwable> implements Consumer<T> {

    /**
     * 我们所忽略掉的一些异常类型
     */
    private final Class[] ignoredTypes;

    /**
     * 我们原有的异常的处理者
     */
    private Consumer delegate;

    public RxErrorConsumer(Consumer<T> delegate, Class[] ignoredTypes) {
        this.delegate = delegate;
        this.ignoredTypes = ignoredTypes;
    }

    /**
     * Matching compares exact classes rather than using instanceof, so a subclass of an ignored
     * type does not match that type. A null array ignores nothing.
     */
    public boolean isIgnore(@NonNull Throwable e) {
        if (ignoredTypes != null) {
            Throwable temp = e;
            while (temp != null) {
                for (Class ignoredType : ignoredTypes) {
                    if (temp.getClass() == ignoredType) {
                        return true;
                    }
                }
                temp = temp.getCause();
            }
        }
        return false;
    }

    @Override
    public void accept(T t) throws Exception {
        if (isIgnore(t)) {
            return;
        }
        Consumer delegate = this.delegate;
        if (delegate != null) {
            delegate.accept(t);
        } else {
            // With no delegate, any Exception is rethrown as is, while an Error or other Throwable
            // is wrapped in OnErrorNotImplementedException.
            if (t instanceof Exception) {
                throw (Exception) t;
            } else {
                throw new OnErrorNotImplementedException(t);
            }
        }
    }

}
