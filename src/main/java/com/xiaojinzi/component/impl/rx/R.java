package com.xiaojinzi.component.impl.rx;

public final class R {}
