// Stand-in for the xiaojinzi Component router's RxJava2 extension (not served here).
package com.xiaojinzi.component.impl

import android.content.Intent
import com.xiaojinzi.component.error.ignore.ActivityResultException
import io.reactivex.Single

/** Opens the page for a result; emits its Intent when the result code is [expectedResultCode]. */
fun Navigator.intentResultCodeMatchCall(expectedResultCode: Int): Single<Intent> = Single.create { emitter ->
    navigateForResult({ code, data ->
        if (code == expectedResultCode && data != null) emitter.onSuccess(data)
        else emitter.tryOnError(ActivityResultException("result code $code, expected $expectedResultCode"))
    }, { emitter.tryOnError(it) })
}
