package com.cytaria.hemaiwuliu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
