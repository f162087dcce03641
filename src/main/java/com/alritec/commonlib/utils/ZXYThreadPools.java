package com.alritec.commonlib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * description: 公共的线程池
 */
public class ZXYThreadPools {
    /**
     * 获取 cpu 核心数
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * 线程池的线程数，取 cpu 数量减一，并限制在 2 到 4 之间
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    /**
     * 线程池对象
     */
    private ExecutorService executor;

    /**
     * 构造方法
     */
    private ZXYThreadPools() {
        // 创建固定大小的线程池
        executor = Executors.newFixedThreadPool(CORE_POOL_SIZE);
    }

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static ZXYThreadPools getInstance() {
        return SingleTon.zxyThreadPools;
    }

    /**
     * 提交任务
     *
     * @param runnable 任务
     */
    public void submit(Runnable runnable) {
        executor.execute(runnable);
    }


    private static class SingleTon {
        private static ZXYThreadPools zxyThreadPools = new ZXYThreadPools();
    }
}
