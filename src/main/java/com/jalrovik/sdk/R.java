package com.jalrovik.sdk;

public final class R {}
