package com.selnoren.groupchat;

public final class R {}
