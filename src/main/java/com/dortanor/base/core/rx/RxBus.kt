package com.dortanor.base.core.rx

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

/**
 * App-wide event bus: post hands an event to every current subscriber of its type; nothing is
 * kept for later subscribers.
 */
object RxBus {
    private val bus: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> toFlowable(eventType: Class<T>): Flowable<T> = bus.ofType(eventType)

    inline fun <reified T : Any> toFlowable(): Flowable<T> = toFlowable(T::class.java)
}
