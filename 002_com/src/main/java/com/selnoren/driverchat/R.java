package com.selnoren.driverchat;

public final class R {}
